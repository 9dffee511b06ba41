/*
 * Handles incoming push messages for a turn-based board game. Each data payload becomes changes to
 * locally stored games, event-bus posts and system notifications. onMessageReceived does nothing
 * unless the string stored under "c" is non-empty. Topic messages only act on the "general" key.
 * Direct messages are checked against several keys in sequence (chat, move, draw-offer removal,
 * challenge actions, invalid move, end confirmation, general), so one payload can run more than
 * one branch. Stored games come from the JSON array under "g" and are written back through
 * GameDataStore. Notifications flow from notifyGameEvent through isChannelEnabled and
 * UiHelper.shouldNotify into showNotification.
 */
package app.jallelor.Fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Datos.NotificacionMostrada;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.DatosServidor.Peticiones.P_ActualizarToken;
import app.jallelor.DatosServidor.Peticiones.P_ObtenerChat;
import app.jallelor.R;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.jallelor.callbacks.ActualizarTokenCallback;
import app.jallelor.callbacks.ObtenerChatCallback;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import events.GameStateEvent;
import events.NewGameEvent;
import events.GameRemovedEvent;
import events.ChatMessageEvent;
import events.DrawOfferRemovedEvent;
import events.ErrorEvent;
import events.MoveReceivedEvent;

import app.games.SquareNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import app.jallelor.util.GameDataStore;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

/**
 * The platform calls onMessageReceived and onNewToken on this service. The class holds no fields,
 * so all state lives in LocalStore, GameDataStore and the shared preferences it reads.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Dispatches one push message by inspecting its data keys. Runtime exceptions from parsing
     * (for example a missing or non-numeric id) are not caught here, so they end processing of
     * that message partway through.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages that arrive while the "c" entry is empty are dropped entirely, not queued for
        // later.
        if (!LocalStore.getString(getApplicationContext(), "c").isEmpty()) {

            // The notification part of the payload is only logged; nothing in this method displays
            // it.
            if (remoteMessage.getNotification() != null) {
                Log.e("FirebaseMessaging", "Contenido de Notificación: Título: " + remoteMessage.getNotification().getTitle() +
                        ", Mensaje: " + remoteMessage.getNotification().getBody());
            }

            if (remoteMessage.getData().size() > 0) {
                Log.e("FirebaseMessaging", "Contenido de Datos: " + remoteMessage.getData());
                // A sender starting with "/topics/" marks a topic broadcast. For those, only the
                // "general" key is handled and every other key is ignored.
                if (remoteMessage.getFrom().startsWith("/topics/")) {
                    Log.e("FirebaseMessaging", "Mensaje recibido del Tema: " + remoteMessage.getFrom());
                    if (remoteMessage.getData().get("general") != null) {       // LLEGA MENSAJE GENERAL
                        String mensajeGeneral = remoteMessage.getData().get("general");

                        // The text is kept under "x" before the ErrorEvent is posted and the
                        // notification is built. The direct-message branch further down does the
                        // same three steps.
                        LocalStore.putString(MyFirebaseMessagingService.this, "x", mensajeGeneral);
                        EventBus.getDefault().post(new ErrorEvent(mensajeGeneral));
                        notifyGameEvent(null, "general", mensajeGeneral);
                    }
                } else {
                    // This one Gson instance is shared by the move, challenge, invalid-move and
                    // end-confirmation branches below.
                    Gson gson = new Gson();
                    String mensaje;

                    if (remoteMessage.getData().get("mensaje_chat") != null) {   // LLEGA MENSAJE CHAT
                        String mensajeChat;
                        // Integer.parseInt throws NumberFormatException when "id_partida" is
                        // absent or not a number, which aborts the rest of the handler.
                        int id = Integer.parseInt(remoteMessage.getData().get("id_partida"));
                        mensaje = remoteMessage.getData().get("mensaje_chat");
                        // Chat history for a game is kept under a key equal to the game id in
                        // decimal. An empty value means there is no local history yet.
                        String conversacion = LocalStore.getString(getApplicationContext(), Integer.toString(id));
                        boolean hayConversacion = !conversacion.isEmpty();

                        // When "g" is empty or missing, the loop's null check leaves partidaActual
                        // null and the chat is dropped. The loop stops at the first game whose id
                        // matches.
                        Partida[] partidas = new Gson().fromJson(LocalStore.getString(getApplicationContext(), "g"), Partida[].class);
                        Partida partidaActual = null;
                        for (int i = 0; partidas != null && i < partidas.length && partidaActual == null; i++) {
                            if (partidas[i].getID() == id) {
                                partidaActual = partidas[i];
                            }
                        }


                        if (partidaActual != null) {
                            // With no local history but the game flagged as having chat, the full
                            // conversation is requested from the server asynchronously and
                            // ObtenerChatCallback handles the reply. The incoming message is still
                            // appended now, starting from the empty string.
                            if (!hayConversacion && partidaActual.getHayChat() == 1) {
                                int idPartida = partidaActual.getID();
                                P_ObtenerChat p_obtenerChat = new P_ObtenerChat(getApplicationContext(), idPartida);
                                Gson gsonChat = new Gson();
                                ServerConnection.sendRequest(getApplicationContext(), "obtener_chat", gsonChat.toJson(p_obtenerChat), new ObtenerChatCallback(this, gsonChat, idPartida));

                            }
                            // Each entry is a side tag, a colon, the text and a terminating "|".
                            // When the "c" value is the white player, the message is tagged "n:",
                            // otherwise "b:". Example: history "b:hola|", white equal to "c",
                            // message "ok" gives "b:hola|n:ok|".
                            if (partidaActual.getUsuarioBlancas().equals(LocalStore.getString(getApplicationContext(), "c"))) {
                                mensajeChat = conversacion + "n:" + mensaje + "|";
                            } else {
                                mensajeChat = conversacion + "b:" + mensaje + "|";
                            }
                            LocalStore.putString(getApplicationContext(), Integer.toString(id), mensajeChat);
                            // Both flags are persisted by savePartida, so a later chat with empty
                            // history for this game will trigger the server fetch above.
                            partidaActual.setTieneChatPorLeer(true);
                            partidaActual.setHayChat(1);
                            Log.e("FirebaseMessaging", "Llega chat y pone haychat a 1");
                            GameDataStore.savePartida(getApplicationContext(), partidaActual);

                            // The event is posted after saving, so subscribers that reread the
                            // store see the appended message.
                            EventBus.getDefault().post(new ChatMessageEvent(id, mensaje));
                            notifyGameEvent(partidaActual, "mensaje_chat", mensaje);

                        }
                    }
                    if (remoteMessage.getData().get("movimiento") != null) {           // LLEGA MOVIMIENTO

                        Perfil[] partidaPerfiles;
                        String movimiento;
                        String promociones;
                        String estado;
                        String ultimoMovimiento;
                        String datosPartida;

                        // "id_partida", "movimiento", "estado" and both point differences are
                        // needed by the steps below. "num_movimiento" is optional and stays 0 when
                        // absent.
                        int idPartida = Integer.parseInt(remoteMessage.getData().get("id_partida"));
                        movimiento = remoteMessage.getData().get("movimiento");
                        int numMovimientosActual = 0;

                        if (remoteMessage.getData().get("num_movimiento") != null) {
                            String numMovimiento = remoteMessage.getData().get("num_movimiento");
                            numMovimientosActual = Integer.parseInt(numMovimiento);
                        }

                        // A missing "promocion" key is treated as no promotion, the empty string.
                        promociones = remoteMessage.getData().containsKey("promocion") ? remoteMessage.getData().get("promocion") : "";
                        estado = remoteMessage.getData().get("estado");
                        ultimoMovimiento = remoteMessage.getData().get("ultimo_movimiento");
                        datosPartida = remoteMessage.getData().get("usuarios");

                        int diferenciaPuntosUsuario = Integer.parseInt(remoteMessage.getData().get("diferencia_puntos_usuario"));
                        int diferenciaPuntosOponente = Integer.parseInt(remoteMessage.getData().get("diferencia_puntos_oponente"));

                        // Profiles are stored before the game lookup, so they are saved even when
                        // the move is later dropped.
                        partidaPerfiles = gson.fromJson(datosPartida, Perfil[].class);
                        GameDataStore.storeProfilePair(getBaseContext(), partidaPerfiles);

                        // The list is reread so the matching element can be changed in place
                        // through partidaIndex and then saved.
                        Partida[] partidas = gson.fromJson(LocalStore.getString(getApplicationContext(), "g"), Partida[].class);
                        int partidaIndex = -1;

                        for (int i = 0; partidas != null && i < partidas.length && partidaIndex == -1; i++) {
                            if (partidas[i].getID() == idPartida) {
                                partidaIndex = i;
                            }
                        }
                        // A move for a game not stored here is dropped.
                        if (partidaIndex == -1) {
                            Log.e("FirebaseMessaging", "ERROR PARTIDA NO ENCONTRADA");
                            return;
                        }

                        // Stored moves take two characters each, so the expected number of the
                        // incoming move is length/2 + 1. Example: six stored characters expect
                        // "num_movimiento" 4. A mismatch only rejects the listed states; others
                        // such as "fin_tiempo" or "rendido" continue. A missing count (0) never
                        // matches.
                        if (partidas[partidaIndex].getMovimientos().length() / 2 + 1 != numMovimientosActual) {
                            if (estado.equals("jugando") || estado.equals("desafian_blancas")
                                    || estado.equals("jaque_mate") || estado.equals("tablas")
                                    || estado.equals("ahogado")) {
                                Log.e("FirebaseMessaging", "ERROR NUM MOVIMIENTO");
                                return;
                            }
                        }
                        Context context = getApplicationContext();
                        //COMPROBAR MOVIMIENTO
                        boolean hayError;
                        Partida partida = partidas[partidaIndex];

                        // An empty move skips board validation and counts as valid, so status-only
                        // updates go straight to the state changes.
                        if (movimiento.length() == 0) {
                            hayError = false;
                        } else if (promociones.length() > 1) {
                            hayError = true;
                            Log.e("Utilidades Tablero", "ERROR PROMOCION: tamaño mayor de 1");
                        } else {
                            // Rebuilds the position by replaying every stored move from the game's
                            // initial board. Each move is checked against posiblesMovimientos, and
                            // stored promotions are applied in order, so the incoming move is
                            // judged on the current position.
                            Tablero tablero = new Tablero();
                            tablero.inicializarTablero(partida.getTableroInicial());
                            boolean corroborado = true;
                            hayError = false;
                            // seek indexes the stored promotion string. Each replayed pawn that
                            // lands on row 0 or 7 consumes the next character.
                            int seek = 0;
                            for (int i = 0; i < partida.getMovimientos().length() && !hayError; i += 2) {
                                // Each stored move is an origin character followed by a
                                // destination character, each mapped to a Posicion by
                                // SquareNames.toPosicion.
                                Posicion origen = SquareNames.toPosicion(partida.getMovimientos().charAt(i));
                                Posicion destino = SquareNames.toPosicion(partida.getMovimientos().charAt(i + 1));

                                if (tablero.getCasilla(origen).getPieza() == null) {
                                    Log.e("Utilidades Tablero", "ERROR PROMOCION: casilla de origen nula");
                                    hayError = true;
                                } else if (tablero.posiblesMovimientos(origen, corroborado).contains(destino)) {
                                    tablero.moverPieza(origen, destino);
                                    if (tablero.getCasilla(destino).getPieza() instanceof Peon) {
                                        // Rows 0 and 7 are the two end rows where a pawn must be
                                        // promoted.
                                        if (destino.getFila() == 0 || (destino.getFila() == 7)) {
                                            // If there are fewer stored promotions than pawns
                                            // reaching an end row, the history is inconsistent and
                                            // the replay stops with an error.
                                            if (partida.getPromociones().length() <= seek) {
                                                Log.e("Utilidades Tablero", "ERROR PROMOCION: contador promociones");
                                                hayError = true;
                                            } else {
                                                tablero.coronarPeon(destino, partida.getPromociones().charAt(seek));
                                                seek += 1;
                                            }
                                        }
                                    }
                                    // The turn is switched after each replayed move, so the next
                                    // move's possibilities are computed for the other side.
                                    tablero.cambiarTurno();
                                } else {
                                    Log.e("Utilidades Tablero", "ERROR PROMOCION: destino no es posible movimiento");
                                    hayError = true;
                                }
                            }
                            // The incoming move is applied so the code can tell whether a pawn
                            // ends on an end row. That decides which promotion rule below applies.
                            Posicion origen = SquareNames.toPosicion(movimiento.charAt(0));
                            Posicion destino = SquareNames.toPosicion(movimiento.charAt(1));
                            tablero.moverPieza(origen, destino);
                            // A pawn ending on row 0 or 7 needs exactly one promotion character;
                            // any other move must carry none. These checks only ever set hayError
                            // to true, so an error from the replay is kept.
                            if (tablero.getCasilla(destino).getPieza() instanceof Peon
                                    && (destino.getFila() == 0 || (destino.getFila() == 7))) {
                                if (promociones.length() != 1) {
                                    hayError = true;
                                } else if (promociones.contains("T") || promociones.contains("R") || promociones.contains("C") ||
                                        promociones.contains("N") || promociones.contains("A") || promociones.contains("B") ||
                                        promociones.contains("D") || promociones.contains("Q")) {
                                } else {
                                    hayError = true;
                                    Log.e("Utilidades Tablero", "ERROR PROMOCION: caracter promocion no valido");
                                    Log.e("Utilidades Tablero", "ERROR PROMOCION: caracter promocion leido: " + promociones);
                                }
                            } else {
                                if (promociones.length() != 0) {
                                    hayError = true;
                                    Log.e("Utilidades Tablero", "ERROR PROMOCION: no hay caracter de promocion cuando ha llegado un peon al final");
                                }
                            }
                        }

                        // For a rejected move, an ending state goes to SquareNames.confirmEnd with
                        // "no" and the point differences, and any other state goes to
                        // handleInvalidGame. In both cases the local game is removed further down.
                        if (hayError) {
                            if (estado.equals("jaque_mate") || estado.equals("tablas") || estado.equals("ahogado")) {
                                SquareNames.confirmEnd(context, partida.getID(), "no", diferenciaPuntosUsuario, diferenciaPuntosOponente);
                            } else {
                                SquareNames.handleInvalidGame(context, partida);
                            }

                        }
                        if (!hayError) {

                            partidas[partidaIndex].setDiferenciaPuntosUsuario(diferenciaPuntosUsuario);
                            partidas[partidaIndex].setDiferenciaPuntosOponente(diferenciaPuntosOponente);

                            // The move and its promotion string are appended to the stored
                            // histories; the promotion string is written with setPeonesCoronados.
                            partidas[partidaIndex].setMovimientos(partidas[partidaIndex].getMovimientos() + movimiento);
                            partidas[partidaIndex].setPeonesCoronados(partidas[partidaIndex].getPromociones() + promociones);

                            // Maps the server state to the stored state. A draw offer is stored as
                            // coming from the other colour: if the "c" value is white, it becomes
                            // "ofrece_tablas_negras". States not listed leave the stored estado
                            // unchanged.
                            switch (estado) {
                                case "jugando":
                                case "ahogado":
                                case "tablas":
                                case "jaque_mate":
                                case "fin_tiempo":
                                case "rendido":
                                case "desafian_blancas":
                                case "aceptar_tablas":
                                    partidas[partidaIndex].setEstado(estado);
                                    break;
                                case "ofrecer_tablas":
                                    if (partidas[partidaIndex].getUsuarioBlancas().equals(LocalStore.getString(getApplicationContext(), "c"))) {
                                        partidas[partidaIndex].setEstado("ofrece_tablas_negras");
                                    } else {
                                        partidas[partidaIndex].setEstado("ofrece_tablas_blancas");
                                    }
                                    break;
                                case "rechazar_tablas":
                                    // Play resumes, and the flag makes notifyGameEvent use the
                                    // rejected-draw text for this update.
                                    partidas[partidaIndex].setEstado("jugando");
                                    partidas[partidaIndex].setTeHanRechazadoTablas(true);
                                    break;
                            }
                            // Sets the turn from the server state, not the mapped one. On
                            // "fin_tiempo" the turn goes to the colour opposite the "c" player; on
                            // "rendido" it goes to the "c" player's own colour. Draw states set
                            // "tablas". "jaque_mate" and the draw-offer states keep the current
                            // turn.
                            switch (estado) {
                                case "fin_tiempo":
                                    if (partidas[partidaIndex].getUsuarioBlancas().equals(LocalStore.getString(getApplicationContext(), "c"))) {
                                        partidas[partidaIndex].setTurno("negras");
                                    } else {
                                        partidas[partidaIndex].setTurno("blancas");
                                    }
                                    break;
                                case "rendido":
                                    if (partidas[partidaIndex].getUsuarioBlancas().equals(LocalStore.getString(getApplicationContext(), "c"))) {
                                        partidas[partidaIndex].setTurno("blancas");
                                    } else {
                                        partidas[partidaIndex].setTurno("negras");
                                    }
                                    break;
                                case "desafian_blancas":
                                case "jugando":
                                    // Normal play flips the turn and records the server's
                                    // last-move value.
                                    partidas[partidaIndex].setTurno(partidas[partidaIndex].getTurno().equals("blancas") ? "negras" : "blancas");
                                    partidas[partidaIndex].setUltimoMovimiento(ultimoMovimiento);
                                    break;
                                case "aceptar_tablas":
                                case "ahogado":
                                case "tablas":
                                    partidas[partidaIndex].setTurno("tablas");
                                    break;

                            }

                            // When checkGame returns true, the game is saved, announced and
                            // notified; when it returns false, the game is removed locally
                            // instead.
                            if (SquareNames.checkGame(getApplicationContext(), partidas[partidaIndex], diferenciaPuntosUsuario, diferenciaPuntosOponente)) {
                                Log.e("FirebaseMessaging", "Estado partida a actualizar: " + partidas[partidaIndex].getEstado());
                                GameDataStore.savePartida(getApplicationContext(), partidas[partidaIndex]);

                                EventBus.getDefault().post(new MoveReceivedEvent(partidas[partidaIndex], partidaPerfiles, movimiento, promociones));
                                // notifyGameEvent switches on the already-mapped estado, so a draw
                                // offer reaches it as "ofrece_tablas_blancas" or
                                // "ofrece_tablas_negras".
                                notifyGameEvent(partidas[partidaIndex], "movimiento", "");
                            } else {
                                GameDataStore.removePartida(getApplicationContext(), partidas[partidaIndex].getID());
                            }
                        } else {
                            Log.e("FirebaseMessaging", "Error promociones");
                            // A move that fails validation removes the game from local storage
                            // after confirmEnd or handleInvalidGame has run.
                            GameDataStore.removePartida(getApplicationContext(), partidas[partidaIndex].getID());

                        }
                    }


                    if (remoteMessage.getData().get("eliminar_ofrecimiento_tablas") != null) {         // LLEGA ELIMINAR OFRECIMIENTO TABLAS
                        int idPartida = Integer.parseInt(remoteMessage.getData().get("id_partida"));
                        // A removal for a game that is not stored here is ignored.
                        Partida partida = LocalStore.getPartidaById(getApplicationContext(), idPartida);
                        // An offer removed from a game not stored here is dropped.
                        if (partida != null) {
                            partida.setEstado("jugando");
                            // The id matches the one showNotification gives the "ofrecer_tablas"
                            // type for games numbered below 100000000. Example: game 42 gives
                            // 400000042.
                            UiHelper.cancelNotification(getApplicationContext(), 400000000 + idPartida);
                            GameDataStore.savePartida(getApplicationContext(), partida);

                            EventBus.getDefault().post(new DrawOfferRemovedEvent(idPartida));
                        }
                    }
                    // The "desafio" key is tested by three consecutive blocks, each handling one
                    // action ("desafiar", "eliminado", "respuesta"), so only one of them acts on a
                    // given value.
                    if (remoteMessage.getData().get("desafio") != null) {               // LLEGA DESAFIO
                        String accion = remoteMessage.getData().get("desafio");
                        switch (accion) {
                            case "desafiar":
                                Partida partida = gson.fromJson(remoteMessage.getData().get("partida"), Partida.class);
                                Perfil[] partidaPerfiles = gson.fromJson(remoteMessage.getData().get("usuarios"), Perfil[].class);
                                // A challenge for a game id already stored is ignored completely:
                                // nothing is saved, posted or notified again.
                                Partida pRepetida = LocalStore.getPartidaById(getApplicationContext(), partida.getID());
                                if (pRepetida == null) {
                                    GameDataStore.savePartida(getApplicationContext(), partida);
                                    GameDataStore.storeProfilePair(getApplicationContext(), partidaPerfiles);

                                    EventBus.getDefault().post(new NewGameEvent(partida));
                                    notifyGameEvent(partida, "desafio", "");
                                }
                                break;
                        }
                    }

                    if (remoteMessage.getData().get("desafio") != null) {               // LLEGA ELIMINAR DESAFIO
                        String accion = remoteMessage.getData().get("desafio");
                        switch (accion) {
                            case "eliminado":
                                int idPartida = Integer.parseInt(remoteMessage.getData().get("id_partida"));
                                // The cancelled id matches the one showNotification gives the
                                // "desafio_recibido" type for the same game.
                                UiHelper.cancelNotification(getApplicationContext(), 600000000 + idPartida);
                                GameDataStore.removePartida(getBaseContext(), idPartida);

                                EventBus.getDefault().post(new GameRemovedEvent(idPartida));
                                break;
                        }
                    }
                    if (remoteMessage.getData().get("desafio") != null) {               // LLEGA RESPUESTA DESAFIO
                        String accion = remoteMessage.getData().get("desafio");
                        switch (accion) {
                            case "respuesta":
                                int idPartida = gson.fromJson(remoteMessage.getData().get("id_partida"), Integer.class);
                                String aceptada = remoteMessage.getData().get("aceptada");

                                // Any answer other than "si" removes the game and reports the
                                // challenge as not accepted.
                                switch (aceptada) {
                                    case "si":
                                        Partida partida = LocalStore.getPartidaById(getApplicationContext(), idPartida);
                                        // An acceptance only switches a game that is still in a
                                        // challenge state to "jugando"; otherwise it is ignored.
                                        if (partida != null && (partida.getEstado().equals("desafian_blancas") ||
                                                partida.getEstado().equals("desafian_negras"))) {
                                            partida.setEstado("jugando");

                                            GameDataStore.savePartida(getApplicationContext(), partida);

                                            EventBus.getDefault().post(new GameStateEvent(idPartida, true, partida.getEstado()));
                                            notifyGameEvent(partida, "aceptar_desafio", "");
                                        }
                                        break;
                                    default:
                                        GameDataStore.removePartida(getApplicationContext(), idPartida);

                                        EventBus.getDefault().post(new GameStateEvent(idPartida, false, ""));
                                        break;
                                }
                                break;
                        }
                    }
                    // Removes both the active copy and any finished copy of the game, with no
                    // event posted.
                    if (remoteMessage.getData().get("movimiento_invalido") != null) {        // LLEGA MOVIMIENTO INVALIDO
                        String accion = remoteMessage.getData().get("movimiento_invalido");
                        switch (accion) {
                            case "eliminar_partida":
                                int idPartida = gson.fromJson(remoteMessage.getData().get("id_partida"), Integer.class);
                                GameDataStore.removePartida(getApplicationContext(), idPartida);
                                GameDataStore.removeFinishedGame(getApplicationContext(), idPartida);
                                break;
                        }
                    }

                    // Same removal as the invalid-move branch, plus storing the final profiles
                    // sent with the message.
                    if (remoteMessage.getData().get("confirmar_final") != null) {        // LLEGA CONFIRMAR FINAL JUEGO
                        String accion = remoteMessage.getData().get("confirmar_final");
                        switch (accion) {
                            case "eliminar_partida":
                                int idPartida = gson.fromJson(remoteMessage.getData().get("id_partida"), Integer.class);
                                Perfil[] gsonPerfiles = gson.fromJson(remoteMessage.getData().get("usuarios"), Perfil[].class);
                                GameDataStore.removePartida(getApplicationContext(), idPartida);
                                GameDataStore.removeFinishedGame(getApplicationContext(), idPartida);
                                GameDataStore.storeProfilePair(getApplicationContext(), gsonPerfiles);
                                break;
                        }
                    }

                    // A direct "general" message is handled exactly like the topic branch above.
                    if (remoteMessage.getData().get("general") != null) {       // LLEGA MENSAJE GENERAL
                        String mensajeGeneral = remoteMessage.getData().get("general");

                        LocalStore.putString(MyFirebaseMessagingService.this, "x", mensajeGeneral);
                        EventBus.getDefault().post(new ErrorEvent(mensajeGeneral));
                        notifyGameEvent(null, "general", mensajeGeneral);
                    }
                }
            }
        }
    }

    /**
     * Sends a refreshed token to the server only while "c" is non-empty; otherwise the token is
     * not sent anywhere by this method.
     */
    @Override
    public void onNewToken(String token) {
        String usuario = LocalStore.getString(getApplicationContext(), "c");
        if (!usuario.equalsIgnoreCase("")) {
            P_ActualizarToken p_actualizarToken = new P_ActualizarToken(getApplicationContext(), token);
            Gson gsonAT = new Gson();
            ServerConnection.sendRequest(getApplicationContext(), "actualizar_token", gsonAT.toJson(p_actualizarToken), new ActualizarTokenCallback(this, token));
        }
    }

    /**
     * Reports whether notifications of a channel may be shown. On API 26 and later, a missing
     * channel is created first from the matching id, name and description resources, and the
     * result is false only when its importance is IMPORTANCE_NONE.
     */
    public final boolean isChannelEnabled(String idCanal) {
        boolean habilitado;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = notificationManager.getNotificationChannel(idCanal);
            if (mChannel == null) {
                if (idCanal.equals(getString(R.string.id_canal_notificaciones_movimientos))) {
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_movimientos), getString(R.string.nombre_canal_notificaciones_movimientos),
                            getString(R.string.descripcion_canal_notificaciones_movimientos));
                } else if (idCanal.equals(getString(R.string.id_canal_notificaciones_general))) {
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_general), getString(R.string.nombre_canal_notificaciones_general),
                            getString(R.string.descripcion_canal_notificaciones_general));
                } else if (idCanal.equals(getString(R.string.id_canal_notificaciones_fin_juego))) {
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_fin_juego), getString(R.string.nombre_canal_notificaciones_fin_juego),
                            getString(R.string.descripcion_canal_notificaciones_fin_juego));
                } else if (idCanal.equals(getString(R.string.id_canal_notificaciones_ofrecer_tablas))) {
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_ofrecer_tablas), getString(R.string.nombre_canal_notificaciones_ofrecer_tablas),
                            getString(R.string.descripcion_canal_notificaciones_ofrecer_tablas));
                } else if (idCanal.equals(getString(R.string.id_canal_notificaciones_aceptar_desafios))) {
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_aceptar_desafios), getString(R.string.nombre_canal_notificaciones_aceptar_desafios),
                            getString(R.string.descripcion_canal_notificaciones_aceptar_desafios));
                } else if (idCanal.equals(getString(R.string.id_canal_notificaciones_desafios))) {
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_desafios), getString(R.string.nombre_canal_notificaciones_desafios),
                            getString(R.string.descripcion_canal_notificaciones_desafios));
                } else {
                    // Any id not matched above creates the chat channel, so the importance checked
                    // is then the chat channel's.
                    mChannel = AppHelpers.createNotificationChannel(getApplicationContext(), getString(R.string.id_canal_notificaciones_chat), getString(R.string.nombre_canal_notificaciones_chat),
                            getString(R.string.descripcion_canal_notificaciones_chat));
                }
            }
            habilitado = (mChannel.getImportance() != NotificationManager.IMPORTANCE_NONE);
        } else {
            // Before API 26 there are no channels. Only the moves channel consults the "l"
            // preference in "datos", which defaults to true; everything else is always enabled.
            if (idCanal.equals(getString(R.string.id_canal_notificaciones_movimientos))) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("datos", Context.MODE_PRIVATE);
                habilitado = prefs.getBoolean("l", true);
            } else {
                habilitado = true;
            }
        }
        return habilitado;
    }

    /**
     * Builds and posts a notification that opens MenuPrincipalActivity, then appends a record of
     * it to the JSON list under "w". tipoActividad is both the type used to pick the id and route,
     * and the channel id passed to the builder.
     */
    public final void showNotification(String titulo, String mensaje, String tipoActividad, int idPartida, boolean esNormal) {

        String destino = "";
        // The id is the game id modulo 100000000 plus a per-type offset, so one game and type
        // always reuse the same id and a newer notification replaces the older one. Example: game
        // 123 with "movimiento_recibido" gives 100000123. An unmatched type keeps the bare
        // remainder and an empty destination.
        int idNot = idPartida % 100000000;
        switch (tipoActividad) {
            case "ofrecer_tablas":
                idNot += 400000000;
                destino = "partida";
                break;
            case "aceptar_desafio":
                idNot += 500000000;
                destino = "partida";
                break;
            case "movimiento_recibido":
                idNot += 100000000;
                destino = "partida";
                break;
            case "desafio_recibido":
                idNot += 600000000;
                destino = "menu";
                break;
            case "fin_juego":
                idNot += 300000000;
                destino = "partida";
                break;
            case "chat_recibido":
                idNot += 700000000;
                destino = "chat";
                break;
            case "general":
                // General notices share the fixed id 200000000, so each new one replaces the
                // previous notice.
                idNot = 200000000;
                destino = "home";
                break;
        }

        // The extras tell the activity which game and screen to open. NEW_TASK together with
        // CLEAR_TASK starts it in a fresh task.
        Intent intent = new Intent(this, MenuPrincipalActivity.class);
        Bundle extras = new Bundle();

        extras.putInt("ID", idPartida);
        extras.putBoolean("VIENE_DE_NOTIFICACION", true);
        extras.putBoolean("ES_NORMAL", esNormal);
        extras.putString("DESTINO", destino);

        Log.e("FirebaseMessaging", "Actividad destino: " + destino);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using idNot as the request code keeps one PendingIntent per notification id.
        // FLAG_ONE_SHOT lets it be used only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, idNot, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, tipoActividad);
        notBuilder.setWhen(System.currentTimeMillis());
        notBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        Drawable icono = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_launcher);
        // requireNonNull throws if the launcher icon cannot be loaded, before anything is posted.
        notBuilder.setLargeIcon(((BitmapDrawable) Objects.requireNonNull(icono)).getBitmap());
        notBuilder.setContentTitle(titulo);
        // The body text is URL-decoded, while the ticker uses the raw message.
        notBuilder.setContentText(AppHelpers.urlDecode(mensaje));
        notBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The LED blinks in the accent colour, 300 ms on and 1000 ms off.
        notBuilder.setLights(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), 300, 1000);
        notBuilder.setTicker(titulo + ": " + mensaje);
        notBuilder.setAutoCancel(true);
        notBuilder.setContentIntent(contentIntent);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(idNot, notBuilder.build());

        // A read-modify-write of the "w" array: an empty or missing value starts a new list. This
        // method only appends to it.
        NotificacionMostrada notificacionMostrada = new NotificacionMostrada(idNot, esNormal);
        Gson gson = new Gson();
        NotificacionMostrada[] notificacionesMostradas = gson.fromJson(LocalStore.getString(MyFirebaseMessagingService.this, "w"), NotificacionMostrada[].class);
        ArrayList<NotificacionMostrada> notificacionesArray = notificacionesMostradas != null ? new ArrayList<>(Arrays.asList(notificacionesMostradas)) : new ArrayList<>();
        notificacionesArray.add(notificacionMostrada);
        NotificacionMostrada[] notificacionMostradaGSON = new NotificacionMostrada[notificacionesArray.size()];
        notificacionesArray.toArray(notificacionMostradaGSON);
        LocalStore.putString(MyFirebaseMessagingService.this, "w", gson.toJson(notificacionMostradaGSON));

    }

    /**
     * Chooses the channel, title and text for an event and shows it when isChannelEnabled and
     * UiHelper.shouldNotify both allow. A null game is only valid with "general"; every other
     * activity reads the game. The opponent's name becomes the title, and an empty initial board
     * is passed as esNormal.
     */
    public final void notifyGameEvent(Partida partida, String actividad, String mensaje) {
        if (actividad.equals("general")) {
            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_general))) {
                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_general), -1, false)) {
                    showNotification(getString(R.string.titulo_atencion), mensaje,
                            getString(R.string.id_canal_notificaciones_general), -1, false);
                }
            }
        } else {
            String nickPartida;
            // When the "c" value is the white player the title is the black player's name,
            // otherwise the white player's.
            if (partida.getUsuarioBlancas().equals(LocalStore.getString(getApplicationContext(), "c"))) {
                nickPartida = partida.getUsuarioNegras();
            } else {
                nickPartida = partida.getUsuarioBlancas();
            }
            String temp = "";
            switch (actividad) {
                case "mensaje_chat":
                    // Chat notifications are suppressed while the game is still in a challenge
                    // state.
                    if (!(partida.getEstado().equals("desafian_blancas") || partida.getEstado().equals("desafian_negras"))) {
                        if (isChannelEnabled(getString(R.string.id_canal_notificaciones_chat))) {
                            if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_chat), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                showNotification(nickPartida, mensaje, getString(R.string.id_canal_notificaciones_chat), partida.getID(), partida.getTableroInicial().isEmpty());
                            }
                        }
                    }
                    break;
                case "aceptar_desafio":
                    temp = nickPartida + " " + getString(R.string.texto_notificacion_aceptar_desafio);
                    if (isChannelEnabled(getString(R.string.id_canal_notificaciones_aceptar_desafios))) {
                        if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_aceptar_desafios), partida.getID(), partida.getTableroInicial().isEmpty())) {
                            showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_aceptar_desafios), partida.getID(), partida.getTableroInicial().isEmpty());

                        }
                    }
                    break;
                case "movimiento":
                    // Switches on the stored estado after the move branch has mapped it. States
                    // not listed here, such as the challenge states, produce no notification.
                    switch (partida.getEstado()) {
                        case "ahogado":
                            temp = nickPartida + " " + getString(R.string.texto_notificacion_ahogado);
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_fin_juego))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                        case "aceptar_tablas":
                        case "tablas":
                            temp = nickPartida + " " + getString(R.string.texto_notificacion_tablas);
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_fin_juego))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                        case "jaque_mate":
                            temp = nickPartida + " " + getString(R.string.texto_notificacion_jaque_mate);
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_fin_juego))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                        case "fin_tiempo":
                            temp = nickPartida + " " + getString(R.string.texto_notificacion_fin_tiempo);
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_fin_juego))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                        case "rendido":
                            temp = nickPartida + " " + getString(R.string.texto_notificacion_renunciado);
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_fin_juego))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_fin_juego), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                        case "jugando":
                            // Uses the rejected-draw text when that flag was set by a
                            // "rechazar_tablas" update; otherwise it uses the ordinary move text.
                            if (partida.teHanRechazadoTablas()) {
                                temp = nickPartida + " " + getString(R.string.texto_notificacion_rechazar_tablas);
                            } else {
                                temp = nickPartida + " " + getString(R.string.texto_notificacion_movimiento);
                            }
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_movimientos))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_movimientos), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_movimientos), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                        case "ofrece_tablas_blancas":
                        case "ofrece_tablas_negras":
                            temp = nickPartida + " " + getString(R.string.texto_notificacion_ofrecer_tablas);
                            if (isChannelEnabled(getString(R.string.id_canal_notificaciones_ofrecer_tablas))) {
                                if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_ofrecer_tablas), partida.getID(), partida.getTableroInicial().isEmpty())) {
                                    showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_ofrecer_tablas), partida.getID(), partida.getTableroInicial().isEmpty());
                                }
                            }
                            break;
                    }
                    break;
                case "desafio":
                    // New challenges use the challenges channel; showNotification routes the
                    // result by the channel id it receives.
                    temp = nickPartida + " " + getString(R.string.texto_notificacion_desafio);
                    if (isChannelEnabled(getString(R.string.id_canal_notificaciones_desafios))) {
                        if (UiHelper.shouldNotify(MyFirebaseMessagingService.this, getString(R.string.id_canal_notificaciones_desafios), partida.getID(), partida.getTableroInicial().isEmpty())) {
                            showNotification(nickPartida, temp, getString(R.string.id_canal_notificaciones_desafios), partida.getID(), partida.getTableroInicial().isEmpty());
                        }
                    }
                    break;
            }
        }
    }
}
