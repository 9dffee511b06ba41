/*
 * Shows and sends the chat messages of one game, whose id arrives in the launching intent's extras
 * under "ID". onCreate works out the local player's colour and the opponent from the stored active
 * game, or from the stored finished game if there is no active one. It then fills the list either
 * from the locally stored chat string through loadMessages or, when that string is empty and the
 * game has chat, from an "obtener_chat" server request handled by ChatResponseHandler. The
 * activity is registered on the EventBus only between onResume and onPause, so incoming chat,
 * move, removal and state events reach it only while it is in the foreground.
 */
package app.jallelor.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.games.ChatAdapter;
import androidx.appcompat.app.AlertDialog;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Mensaje;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.DatosServidor.Peticiones.P_EnviarChat;
import app.jallelor.DatosServidor.Peticiones.P_ObtenerChat;
import app.jallelor.R;
import app.adapter.BaseActivity;
import app.jallelor.callbacks.ChatDialogCallback;
import app.jallelor.callbacks.ChatDialogSetter;
import app.jallelor.callbacks.ChatResponseHandler;
import app.jallelor.callbacks.ChatSendCallback;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;
import app.jallelor.util2.ViewVisibilityTask;

import com.google.gson.Gson;

import events.ChatMessageEvent;
import events.ErrorEvent;
import events.GameRemovedEvent;
import events.GameStateEvent;
import events.MoveReceivedEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Actividad destinada a la visualizacion y envio de mensajes entre los usuarios de una partida.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Index of the first entry produced by splitting the stored chat string, used to tell whether
     * any stored messages exist at all.
     */
    public static final int INDICE_CERO = 0;

    public TextView missingMessagesText;
    public EditText messageInput;
    public Button sendButton;
    public View emptyView;
    public ListView messageList;
    public ChatAdapter chatAdapter;

    /**
     * Stays false when neither an active nor a finished game is stored for gameId, so loadMessages
     * then treats messages as if the local player had black.
     */
    public boolean isWhitePlayer;
    /**
     * Read from the "ID" extra with -1 as the default; every event handler compares incoming ids
     * with this value to ignore other games.
     */
    public int gameId;

    public AlertDialog dialog;

    // Metodo principal de la clase
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String oponente;
        boolean contieneChat;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_layout);

        // Obtenemos el identificador de la partida
        Bundle extras = getIntent().getExtras();
        // Written to the field before anything else, because the lookups, the stored chat key and
        // the send request below all depend on it.
        gameId = extras.getInt("ID", -1);

        Partida currentGame = LocalStore.getPartidaById(this, gameId);

        if(currentGame != null) {
            // Comprobamos que jugador es el nuestro y  que hay chat
            isWhitePlayer = currentGame.getUsuarioBlancas().equals(LocalStore.getString(this, "c"));
            contieneChat = (currentGame.getHayChat() != 0);
            oponente = (isWhitePlayer ? currentGame.getUsuarioNegras() : currentGame.getUsuarioBlancas());
        }
        else {
            // Fallback for games that are no longer active, so a finished game's chat can still be
            // opened with the right title and colour.
            PartidaFinalizada partidaFinalizada = LocalStore.getPartidaFinalizadaById(this, gameId);

            if(partidaFinalizada == null) {
                // With no record of either kind, the title shows no name and no server fetch is
                // attempted.
                oponente = "";
                contieneChat = false;
            }
            else {
                // Comprobamos que jugador es el nuestro y  que hay chat
                isWhitePlayer = partidaFinalizada.getUsuarioBlancas().equals(LocalStore.getString(this, "c"));
                contieneChat = (partidaFinalizada.getHayChat() != 0);
                oponente = (isWhitePlayer ? partidaFinalizada.getUsuarioNegras() : partidaFinalizada.getUsuarioBlancas());
            }
        }

        // Decides below whether the send listeners are installed or the input and button are
        // hidden; a missing extra reads as false.
        boolean puedeEscribir = extras.getBoolean("PUEDE_ESCRIBIR");

        // Ponemos el nombre del usuario como titulo de la actividad
        setTitle(String.format(Locale.getDefault(),"%s %s", getString(R.string.chat_con), oponente));

        // Inicializacion de los componentes graficos
        emptyView = findViewById(R.id.vistaVacia);
        missingMessagesText = findViewById(R.id.faltanMensajes);
        messageInput = findViewById(R.id.textIntroducirMensaje);
        sendButton = findViewById(R.id.botonEnviarMensaje);
        messageList = findViewById(R.id.listaMensajes);
        chatAdapter = new ChatAdapter(this);
        messageList.setAdapter(chatAdapter);

        // The stored chat is kept under the game id as a string key, so each game has its own
        // entry.
        String cadMensajesChat = LocalStore.getString(this, Integer.toString(gameId));

        // The server is asked only when nothing is stored locally and the game says it has chat;
        // otherwise even an empty stored string goes to loadMessages, which then adds nothing.
        if(cadMensajesChat.equals("") && contieneChat) {
            UiHelper.postDialogCreated(this, new ChatDialogSetter(this));
            // Obtencion del chat desde el servidor
            P_ObtenerChat p = new P_ObtenerChat(this, gameId);
            Gson gson = new Gson();
            String jsonPeticion = gson.toJson(p);

            ServerConnection.sendRequest(this, "obtener_chat", jsonPeticion, new ChatResponseHandler(this, gson));
        }
        else {
            loadMessages(cadMensajesChat);
        }

        // Eventos de clics y del teclado
        if(puedeEscribir) {
            // Scroll de los mensajes hacia la ultima posicion
            final View rootView = findViewById(R.id.vistaRaiz);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The gap between the window's root height and this layout's height grows when
                    // the on-screen keyboard shrinks the layout.
                    int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                    if (heightDiff > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics())) {// if more than 200 dp, it's probably a keyboard...
                        // Scrolling to the adapter's count brings the latest message into view
                        // above the keyboard.
                        messageList.smoothScrollToPosition(chatAdapter.getCount());
                    }
                }
            });

            // Evento de pulsacion del boton
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Comprobamos que hay conexion
                    if(ServerConnection.isNetworkAvailable(ChatActivity.this)) {
                        // Kept final so the anonymous callback construction below can use it after
                        // the input field is cleared.
                        final String msgEnviado = messageInput.getText().toString();

                        // Only whitespace counts as empty, so a message of spaces shows an error
                        // instead of being sent.
                        if (msgEnviado.trim().length() > 0) {
                            // Vaciamos el campo del mensaje
                            messageInput.getText().clear();
                            // Dialogo de espera
                            UiHelper.postDialogCreated(ChatActivity.this, new ChatDialogCallback(ChatActivity.this));
                            // Peticion de envio del chat al servidor
                            P_EnviarChat p = new P_EnviarChat(ChatActivity.this, gameId, AppHelpers.urlEncode(msgEnviado.trim()));
                            Gson gson = new Gson();
                            String jsonPeticion = gson.toJson(p);

                            ServerConnection.sendRequest(ChatActivity.this, "enviar_chat", jsonPeticion, new ChatSendCallback(ChatActivity.this, gson, msgEnviado.trim()));
                        } else {
                            UiHelper.postActivityText(ChatActivity.this, getString(R.string.error_enviar_mensaje));
                        }
                    }
                    else {
                        // Shown instead of sending when no network is available, and the typed
                        // text is left in the field.
                        UiHelper.showAlertDialog(ChatActivity.this,
                                getString(R.string.titulo_error_generico),
                                getString(R.string.error_conexion),
                                getString(R.string.ok));
                    }
                }
            });
        }
        else {
            // Without PUEDE_ESCRIBIR no listeners are set; the input and button only go through
            // postHideView.
            UiHelper.postHideView(messageInput);
            UiHelper.postHideView(sendButton);
        }
    }

    @Subscribe
    public void onEventoRecibido(ChatMessageEvent event) {
        // Incoming chat events always produce a message with the second flag false, the same value
        // loadMessages uses for entries written by the opponent's colour.
        Mensaje chatMessage;

        // Si el evento pertenece a la partida actual
        if (event.gameId == gameId) {
            UiHelper.postHideView(missingMessagesText);
            // Anadimos el mensaje a la lista
            chatMessage = new Mensaje(AppHelpers.urlDecode(event.message), false);
            UiHelper.postMessageBind(chatAdapter, messageList, chatMessage);
            // Ponemos a false la variable de tieneMensajesPorLeer
            Partida partida = LocalStore.getPartidaById(this, gameId);
            partida.setTieneChatPorLeer(false);
            GameDataStore.savePartida(this, partida);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Clears the unread-chat flag each time the screen comes to the front; a finished game has
        // no active record, so the null check skips it.
        Partida partida = LocalStore.getPartidaById(this, gameId);
        if(partida != null) {
            partida.setTieneChatPorLeer(false);
            GameDataStore.savePartida(this, partida);
        }
        // Registering here and unregistering in onPause keeps exactly one registration while the
        // activity is visible.
        EventBus.getDefault().register(this);

        ((Aplicacion) getApplication()).currentScreen = "chat";
        ((Aplicacion) getApplication()).currentGameId = gameId;
        // Runs after the current screen and game id are recorded in the application object.
        UiHelper.dismissStaleNotifications(this);
    }

    @Subscribe
    public void onEventoRecibido(ErrorEvent event){
        // Dialogo de error al usuario
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message, getString(R.string.ok_button));

        // Limpiamos el valor de esa clave
        LocalStore.putString(ChatActivity.this, "x", "");
    }

    @Subscribe
    public void onEventoRecibido(MoveReceivedEvent event) {
        // Si la partida esta finalizada
        if(event.partida.getID() == gameId) {
            // The stored game is reloaded rather than read from the event, so the state checked is
            // the one saved locally.
            Partida partida = LocalStore.getPartidaById(this, gameId);

            // Any of these five states ends the game, after which writing is no longer allowed.
            if(partida.getEstado().equals("jaque_mate") || partida.getEstado().equals("tablas") || partida.getEstado().equals("ahogado") || partida.getEstado().equals("rendido") || partida.getEstado().equals("fin_tiempo")) {
                // This subscriber uses EventBus's default posting thread, so all view changes are
                // posted to the main looper instead of being made directly.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new ViewVisibilityTask(emptyView, 2));

                UiHelper.postHideView(messageInput);
                UiHelper.postHideView(sendButton);
            }
        }
    }

    /**
     * Delivered on the main thread, so finish can be called straight from the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameRemovedEvent event) {
        // Cerramos el chat
        if(event.gameId == gameId) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameStateEvent event) {
        // Cerramos el chat
        if((event.gameId == gameId) && !event.active) {
            finish();
        }
    }

    /**
     * Splits the stored chat on '|' into entries whose first character is a colour letter and
     * whose text, after the first two characters, is URL-encoded. An entry starting with 'b' gets
     * the flag true when the local player has white and false otherwise; for a black player the
     * mapping is reversed. For example, with isWhitePlayer true, an entry beginning with 'b' is
     * added with true and any other entry with false. An empty input splits into one empty entry,
     * so the missing-messages text stays visible and nothing is added.
     */
    public final void loadMessages(final String chatEnCurso) {
        Mensaje chatMessage;

        String[] cadMensajes = chatEnCurso.split("\\|");

        if(!cadMensajes[INDICE_CERO].isEmpty())
            UiHelper.postHideView(missingMessagesText);

        // Empty entries, such as those left between two consecutive separators, are skipped.
        for (String cadMensaje : cadMensajes) {
            // Si es una cadena vacia, no hacemos nada
            if (cadMensaje.length() > 0) {
                // Si el usuario esta jugando con blancas
                if (isWhitePlayer) {
                    if (cadMensaje.charAt(0) == 'b') {
                        chatMessage = new Mensaje(AppHelpers.urlDecode(cadMensaje.substring(2)), true);
                    } else {
                        chatMessage = new Mensaje(AppHelpers.urlDecode(cadMensaje.substring(2)), false);
                    }
                }
                // Si el usuario esta jugando con negras
                else {
                    if (cadMensaje.charAt(0) == 'b') {
                        chatMessage = new Mensaje(AppHelpers.urlDecode(cadMensaje.substring(2)), false);
                    } else {
                        chatMessage = new Mensaje(AppHelpers.urlDecode(cadMensaje.substring(2)), true);
                    }
                }
                // Anadimos el mensaje a la lista de mensajes
                UiHelper.postMessageBind(chatAdapter, messageList, chatMessage);
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops events from reaching the activity once it is no
        // longer in the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
