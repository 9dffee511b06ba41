/*
 * Runs the screen for one chess game between two players, chosen by the "ID" intent extra. It
 * rebuilds the board from the stored initial position plus the game's move and promotion strings,
 * draws it through SquareNames, and wires each square to a BoardSquareClickListener. Moves made
 * here go to the server through enviarMovimiento, whose reply rewrites the stored game list.
 * Opponent moves, draw offers and state changes arrive as EventBus events, which are only received
 * between onResume and onPause. comprobarEstado derives mate, stalemate and draw states from the
 * board, and mostrarFinPartida turns a final state into an archived game and an end dialog. The
 * fields partida, tablero, the two profiles and enviando are shared by all these paths, and
 * cargarPartida must run before any of them is read.
 */
package app.jallelor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdContext;
import app.ad.view.AdGlobals;
import app.ad.view.AdListener2;
import app.ad.view.AdSessionUtil;
import app.ad.view.Interstitial;
import ads.InterstitialRequestTask;
import app.ad.view.Zone;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Movimiento;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.DatosServidor.Peticiones.P_EliminarDesafio;
import app.jallelor.DatosServidor.Peticiones.P_EliminarOfrecimientoDeTablas;
import app.jallelor.DatosServidor.Peticiones.P_EnviarMovimiento;
import app.jallelor.DatosServidor.Respuestas.R_EnviarMovimiento;
import app.jallelor.R;
import app.adapter.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import app.jallelor.callbacks.ActivityDialogBinder;
import app.jallelor.callbacks.BoardSquareClickListener;
import app.jallelor.callbacks.CancelarDesafioCallback;
import app.jallelor.callbacks.DrawOfferListener;
import app.jallelor.callbacks.GameDialogAction;
import app.jallelor.callbacks.GameDialogSetter;
import app.jallelor.callbacks.GameDrawResponseHandler;
import app.jallelor.callbacks.GameSurrenderListener;
import app.jallelor.callbacks.MultiTaskAction;
import app.jallelor.callbacks.ProfileViewClickListener;
import app.jallelor.callbacks.RunnableTask;
import app.jallelor.callbacks.TimeoutListener;
import events.ChatMessageEvent;
import events.ErrorEvent;
import events.GameRemovedEvent;
import events.DrawOfferRemovedEvent;
import events.GameStateEvent;
import events.MoveReceivedEvent;
import app.games.SquareNames;
import app.games.PawnPromotion;
import app.info.Logger;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.TripleChoiceAlertTask;
import app.jallelor.util2.UiHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.RejectedExecutionException;

/**
 * Most fields are public because the listener and callback classes built in this file receive the
 * activity itself (new TimeoutListener(this), new BoardSquareClickListener(this, pos, this) and so
 * on) and read or change its state directly.
 */
public class JuegoActivity extends BaseActivity {

    /**
     * Log tag for the error lines written by cargarPartida, the move handler, comprobarEstado and
     * the end dialog.
     */
    public final String tag = getClass().getSimpleName();
    public static final int ZERO = 0;
    /**
     * The game shown. It is replaced as a whole by cargarPartida, by the stored copy after a
     * received move, and by a freshly built Partida after a move is accepted by the server, so
     * never keep a reference to it across those calls.
     */
    public Partida partida;
    /**
     * Board rebuilt by cargarPartida from the game's initial board string and its move and
     * promotion strings; moves are applied to it directly, before the server confirms them.
     */
    public Tablero tablero;
    /**
     * Passed to SquareNames.dibujarTablero and then replaced by an empty list right after each
     * full redraw.
     */
    public ArrayList<Posicion> casillasResaltadas;
    /**
     * Game id from the "ID" extra, defaulting to ZERO; every event handler except GameRemovedEvent
     * filters on it.
     */
    public int partidaId;
    /**
     * Chooses the layout: when true the captured-piece strips are the narrow vertical ones beside
     * the board and the squares shrink to make room; when false the horizontal strips above and
     * below are used.
     */
    public boolean pantallaPequena;
    /**
     * Lets the first onResume after onCreate skip a second cargarPartida, since onCreate has just
     * loaded the game.
     */
    public boolean primeraCarga;
    public boolean seleccionActiva;
    /**
     * Set while a pawn-promotion choice is open; onPause and reenviarMovimientoUltimo clear it.
     */
    public boolean promocionPendiente;
    /**
     * Set while a draw-claim dialog holds back the move just made; cleared when the move is sent.
     */
    public boolean drawDialogShown;
    /**
     * Id of the device user, read from local key "c"; compared against profile ids to tell which
     * side the user plays.
     */
    public String idUsuario;
    /**
     * True from the moment a request to the server is started until its answer or error arrives.
     * While it is set, onOptionsItemSelected ignores every menu item, so a second request cannot
     * start on top of the first.
     */
    public boolean enviando;
    /**
     * Despite its name this holds the white player's profile (cargarPartida assigns it from
     * getUsuarioBlancas when the user plays black), and perfilRival the black player's. Code that
     * needs the user's own profile compares ids with idUsuario.
     */
    public Perfil perfilUsuario;
    public Perfil perfilRival;
    /**
     * True when the user plays black; the board, coordinate labels and square-to-position mapping
     * are then turned by 180 degrees.
     */
    public boolean tableroInvertido;
    /**
     * Whether the user may move now, as returned by actualizarTurnoVisual; false during a pending
     * draw offer even on the user's turn.
     */
    public boolean turnoPropio;
    public TextView nombreOponente;
    public TextView eloOponente;
    public ImageView banderaOponente;
    public TextView nombrePropio;
    public TextView eloPropio;
    public ImageView banderaPropia;
    public ViewGroup piezasRivalLayout;
    public ViewGroup piezasPropiasLayout;
    public ViewGroup piezasRivalVerticalLayout;
    public ViewGroup piezasPropiasVerticalLayout;
    /**
     * King square to mark as in check, set by comprobarEstado; null when no king is in check.
     */
    public Posicion posicionJaque;
    public LinearLayout zonaOponente;
    public LinearLayout zonaPropia;
    public RelativeLayout zonaBanners;
    public Posicion casillaSeleccionada;
    public SquareNames squareNames;
    /**
     * Waiting dialog captured when enviarMovimiento's dialog is shown, and handed back to UiHelper
     * when the answer or error arrives.
     */
    public androidx.appcompat.app.AlertDialog dialogoEspera;

    public AdView adView;
    public TappxBanner tappxBanner;

    /**
     * Ready interstitials, or null. mostrarFinPartida prefers the first non-null one in this
     * order, and picks randomly when the first two are both set.
     */
    public InterstitialAd admobInterstitial = null;
    public Interstitial adColonyInterstitial = null;
    public TappxInterstitial tappxInterstitial = null;

    /**
     * Only the first banner network to report a load gets shown: each flag is checked by the other
     * network's listener before it takes the banner slot.
     */
    public boolean admobCargado = false;
    public boolean tappxCargado = false;
    public PawnPromotion promotionDialog;

    /**
     * Set just before an interstitial is shown from the "play again" button; the Tappx dismissal
     * listener then opens a new game. abrirNuevaPartida clears it.
     */
    public boolean mostrarPartidaTrasAnuncio = false;

    /** Loads the AdMob interstitial; its full-screen callback reaches the game through it. */
    public abstract class AdCallback extends InterstitialAdLoadCallback {
        /**
         * Lets code holding only the load callback, such as the FullScreenAdCallback built with
         * it, reach the activity.
         */
        public final JuegoActivity activity = JuegoActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user id must be read first: cargarPartida and the profile comparisons below depend
        // on it.
        idUsuario = LocalStore.getString(this, "c");

        // The height threshold depends on whether LocalStore.isAdFree is true. Example: an
        // available height of 40 dp gives true (40 < 50) in that case. Otherwise the threshold is
        // 0, so only a negative result selects the small layout.
        pantallaPequena = LocalStore.isAdFree(this) ? UiHelper.computeAvailableHeightDp(this) < 50 : UiHelper.computeAvailableHeightDp(this) < 0;

        setContentView(R.layout.juego_layout);
        // Keeps the display awake while the game screen is in the foreground.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = this.getIntent().getExtras();
        // With no "ID" extra the id is 0, and cargarPartida then finds no stored game unless one
        // has id 0.
        this.partidaId = extras.getInt("ID", ZERO);

        promotionDialog = null;

        // No request is outstanding when the screen is created.
        enviando = false;

        nombreOponente = (TextView) findViewById(R.id.nombreOponente);
        eloOponente = (TextView) findViewById(R.id.eloOponente);
        banderaOponente = (ImageView) findViewById(R.id.paisOponente);
        nombrePropio = (TextView) findViewById(R.id.nombrePropio);
        eloPropio = (TextView) findViewById(R.id.eloPropio);
        banderaPropia = (ImageView) findViewById(R.id.paisPropio);
        piezasRivalLayout = (ViewGroup) findViewById(R.id.piezasComidasRivalLayout);
        piezasPropiasLayout = (ViewGroup) findViewById(R.id.piezasComidasPropiasLayout);
        piezasRivalVerticalLayout = (ViewGroup) findViewById(R.id.piezasComidasRivalVerticalLayout);
        piezasPropiasVerticalLayout = (ViewGroup) findViewById(R.id.piezasComidasPropiasVerticalLayout);
        zonaOponente = (LinearLayout) findViewById(R.id.zonaOponente);
        zonaPropia = (LinearLayout) findViewById(R.id.zonaPropia);
        zonaBanners = (RelativeLayout) findViewById(R.id.zona_banners);
        adView = (AdView) findViewById(R.id.admob_banner);
        tappxBanner = (TappxBanner) findViewById(R.id.tappx_banner);

        if (pantallaPequena) {
            // The two vertical strips each take 1/17 of the screen width, which is why the squares
            // below get the remaining 15/17. Example: at 1080 px each strip is 63 px wide.
            piezasRivalVerticalLayout.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 17;
            piezasPropiasVerticalLayout.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 17;
        } else {
            // The horizontal strips get a height of width/15. Example: at 1080 px they are 72 px
            // high.
            piezasRivalLayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 15;
            piezasPropiasLayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 15;
        }

        //Creamos nuevo nombre de casillas
        squareNames = new SquareNames(this, this);

        // Both flags are cleared before cargarPartida, which draws the board with them.
        this.seleccionActiva = false;
        this.promocionPendiente = false;
        // cargarPartida must run before primeraCarga is set and before tablero and the profiles
        // are used below, since it creates them.
        cargarPartida();
        this.primeraCarga = true;

        //Datos movimientos
        tableroInvertido = !perfilUsuario.getID().equals(idUsuario);

        // The first draw takes place while casillasResaltadas still holds whatever cargarPartida
        // left there; the list is reset to empty right after.
        squareNames.dibujarTablero(tablero, posicionJaque, tablero.getUltimoMovimiento(), casillasResaltadas, casillaSeleccionada, tableroInvertido);

        casillasResaltadas = new ArrayList<>();

        // Colours the turn indicators and records whether the user may move.
        turnoPropio = actualizarTurnoVisual();

        // Custom square colours from preferences file "datos", keys "t" (light) and "u" (dark); 0
        // means not set.
        int colorBlanco = getSharedPreferences("datos", Context.MODE_PRIVATE).getInt("t", 0);
        int colorNegro = getSharedPreferences("datos", Context.MODE_PRIVATE).getInt("u", 0);

        // Only the light value is tested: when it is 0 both colours fall back to the brown pair,
        // even if a dark value was stored.
        if (colorBlanco == 0) {
            colorBlanco = getResources().getColor(R.color.colorBrown);
            colorNegro = getResources().getColor(R.color.colorBrownDark);
        }

        // Visits all 64 board views once, by view row and column.
        for (int fila = 0; fila < 8; fila++) {
            for (int columna = 0; columna < 8; columna++) {

                String casillaNombre = SquareNames.nombreCasilla(fila, columna);

                // Each square's view id is looked up by the name SquareNames.nombreCasilla gives,
                // so the layout must define one id per square with exactly those names.
                int resID = getResources().getIdentifier(casillaNombre, "id", getPackageName());

                // The square's parent RelativeLayout is what gets the square colour below; the
                // ImageView itself only holds the piece.
                ImageView casillaView = (ImageView) findViewById(resID);

                //se colorean las casillas correspondientes
                if (tablero.getCasilla(fila, columna).getEsBlanca()) {
                    ((RelativeLayout) casillaView.getParent()).setBackgroundColor(colorBlanco);
                } else {
                    ((RelativeLayout) casillaView.getParent()).setBackgroundColor(colorNegro);
                }

                TextView textView;

                // Coordinate labels on light squares take the light colour and those on dark
                // squares the dark colour, so each label is drawn in its square's colour.
                textView = (TextView) findViewById(R.id.clara1);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.clara3);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.clara5);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.clara7);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.claraa);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.clarac);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.clarae);
                textView.setTextColor(colorBlanco);
                textView = (TextView) findViewById(R.id.clarag);
                textView.setTextColor(colorBlanco);

                textView = (TextView) findViewById(R.id.oscura2);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscura4);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscura6);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscura8);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscurab);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscurad);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscuraf);
                textView.setTextColor(colorNegro);
                textView = (TextView) findViewById(R.id.oscurah);
                textView.setTextColor(colorNegro);

                // For the flipped board the rank labels are set to read 8 down to 1 and the file
                // labels h down to a, matching the turned squares.
                if (tableroInvertido) {
                    ((TextView) findViewById(R.id.clara1)).setText("8");
                    ((TextView) findViewById(R.id.oscura2)).setText("7");
                    ((TextView) findViewById(R.id.clara3)).setText("6");
                    ((TextView) findViewById(R.id.oscura4)).setText("5");
                    ((TextView) findViewById(R.id.clara5)).setText("4");
                    ((TextView) findViewById(R.id.oscura6)).setText("3");
                    ((TextView) findViewById(R.id.clara7)).setText("2");
                    ((TextView) findViewById(R.id.oscura8)).setText("1");

                    ((TextView) findViewById(R.id.claraa)).setText("h");
                    ((TextView) findViewById(R.id.oscurab)).setText("g");
                    ((TextView) findViewById(R.id.clarac)).setText("f");
                    ((TextView) findViewById(R.id.oscurad)).setText("e");
                    ((TextView) findViewById(R.id.clarae)).setText("d");
                    ((TextView) findViewById(R.id.oscuraf)).setText("c");
                    ((TextView) findViewById(R.id.clarag)).setText("b");
                    ((TextView) findViewById(R.id.oscurah)).setText("a");
                }

                int alturaYAncho;

                // Square side in pixels. Example at 1080 px width: small layout 1080 * 15 / 17 / 8
                // = 119 px, normal 1080 / 8 = 135 px. The strips of the layout not in use are
                // hidden.
                if (pantallaPequena) {
                    alturaYAncho = (getResources().getDisplayMetrics().widthPixels * 15 / 17 / 8);
                    UiHelper.postHideView(piezasRivalLayout);
                    UiHelper.postHideView(piezasPropiasLayout);
                } else {
                    alturaYAncho = (getResources().getDisplayMetrics().widthPixels / 8);
                    UiHelper.postHideView(piezasRivalVerticalLayout);
                    UiHelper.postHideView(piezasPropiasVerticalLayout);
                }

                casillaView.getLayoutParams().height = alturaYAncho;
                casillaView.getLayoutParams().width = alturaYAncho;

                // The listener receives the board coordinate, not the view coordinate: on a
                // flipped board the view at row 0, column 0 maps to board position (7, 7).
                Posicion pos = new Posicion(fila, columna);

                if (tableroInvertido) {
                    pos = new Posicion(7 - fila, 7 - columna);
                }

                casillaView.setOnClickListener(new BoardSquareClickListener(this, pos, this));
            }
        }

        // Tapping a player's area opens a profile view; 0 selects the opponent's area and 1 the
        // user's own.
        zonaOponente.setOnClickListener(new ProfileViewClickListener(this, 0));
        zonaPropia.setOnClickListener(new ProfileViewClickListener(this, 1));

        // A "DESTINO" extra of "chat" opens the game's chat at once on top of the board; any other
        // value is ignored.
        if (this.getIntent().getExtras().getString("DESTINO") != null) {
            switch (getIntent().getExtras().getString("DESTINO")) {
                case "chat":
                    abrirChat();
                    break;
            }
        }

        // The banners and interstitials are only set up when LocalStore.isAdFree returns true;
        // otherwise the whole banner zone is hidden.
        if (LocalStore.isAdFree(this)) {

            AdRequest adRequest = new AdRequest.Builder().build();

            // Shows the Google banner only if the Tappx banner has not loaded first, and hides the
            // Tappx view.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    if(!tappxCargado) {
                        admobCargado = true;
                        adView.setVisibility(View.VISIBLE);
                        tappxBanner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }
            });

            adView.loadAd(adRequest);

            // On load the interstitial is kept and given a full-screen callback built from this
            // AdCallback; on failure the field is reset to null, so the end dialog falls back to
            // another network.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new AdCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                            admobInterstitial = interstitialAd;

                            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            admobInterstitial = null;
                        }
                    });

            // Solicitud de intersticial de AdColony para la zona configurada
            AdListener2 adColonyListener = new AdListener2() {};
            // The AdColony request is only made once AdGlobals reports that the SDK is configured;
            // otherwise just a log line is written.
            if (!AdGlobals.configured) {
                Logger.log(0, 1, "Ignoring call to AdColony.requestInterstitial as AdColony has not yet been configured.", false);
            } else {
                Bundle zoneBundle = new Bundle();
                zoneBundle.putString("zone_id", "ADCOLONY_ZONE_ID");
                // When the zone is throttled no request is made; otherwise the request task runs
                // on AdSessionUtil's executor.
                if (AdContext.isThrottled(1, zoneBundle)) {
                    Zone zone = AdGlobals.getController().zones.get("ADCOLONY_ZONE_ID");
                } else {
                    InterstitialRequestTask requestTask = new InterstitialRequestTask(adColonyListener, "ADCOLONY_ZONE_ID");
                    try {
                        AdSessionUtil.executor.execute(requestTask);
                    } catch (RejectedExecutionException e) {
                        // If the executor refuses the task, the listener is told the request was
                        // not filled, so it still gets an answer.
                        AdSessionUtil.notifyRequestNotFilled(adColonyListener, "ADCOLONY_ZONE_ID");
                    }
                }
            }

            // Mirror of the Google banner listener: Tappx takes the slot only if the Google banner
            // has not loaded first.
            tappxBanner.setListener(new TappxBannerListener() {
                @Override
                public void onBannerLoaded(TappxBanner banner) {
                    if(!admobCargado) {
                        tappxCargado = true;
                        tappxBanner.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBannerLoadFailed(TappxBanner banner, TappxAdError error) {

                }

                @Override
                public void onBannerClicked(TappxBanner banner) {

                }

                @Override
                public void onBannerExpanded(TappxBanner banner) {

                }

                @Override
                public void onBannerCollapsed(TappxBanner banner) {

                }
            });

            // The Tappx interstitial is created and loaded here and released in onDestroy.
            tappxInterstitial = new TappxInterstitial(this, "TAPPX_APP_KEY");

            tappxInterstitial.setListener(new TappxInterstitialListener() {
                @Override
                public void onInterstitialLoaded(TappxInterstitial ad) {

                }

                @Override
                public void onInterstitialLoadFailed(TappxInterstitial ad, TappxAdError error) {

                }

                @Override
                public void onInterstitialShown(TappxInterstitial ad) {

                }

                @Override
                public void onInterstitialClicked(TappxInterstitial ad) {

                }

                @Override
                public void onInterstitialDismissed(TappxInterstitial ad) {
                    // Dismissing the ad opens a new game only when the "play again" button showed
                    // it; after the "close" button nothing follows.
                    if(mostrarPartidaTrasAnuncio) {
                        abrirNuevaPartida(JuegoActivity.this);
                    }
                }
            });

            tappxInterstitial.loadAd();

        } else {
            // With no ads, the banner zone is removed so the board can use the space.
            adView.setVisibility(View.GONE);
            tappxBanner.setVisibility(View.GONE);
            zonaBanners.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the game as having chat with unread messages and rebuilds the menu, so
     * onPrepareOptionsMenu tints the chat icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(ChatMessageEvent event) {
        if (event.gameId == partidaId) {
            partida.setHayChat(1);
            partida.setTieneChatPorLeer(true);
            invalidateOptionsMenu();
        }
    }

    /**
     * Items are matched by id here, while onPrepareOptionsMenu hides them by position.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Swallows every menu item while a request is outstanding, so no second request can be
        // started.
        if (enviando) {
            return true;
        }

        switch (item.getItemId()) {

            case R.id.action_ganador_tiempo:
                UiHelper.showChoiceDialog(this, getString(R.string.action_ganador_tiempo), getString(R.string.confirmacionGanadorTiempo), getString(R.string.boton_aceptar), getString(R.string.boton_cancelar), new TimeoutListener(this));
                return true;
            case R.id.action_cancelar_invitacion:
                // The flag is set before the request so the menu stays locked until
                // CancelarDesafioCallback handles the answer; that callback gets the same Gson to
                // parse it.
                enviando = true;
                UiHelper.postDialogCreated(this, new GameDialogSetter(this));
                P_EliminarDesafio peticion = new P_EliminarDesafio(this, partidaId);
                final Gson gson = new Gson();
                String cadena = gson.toJson(peticion);
                ServerConnection.sendRequest(this, "eliminar_desafio", cadena, new CancelarDesafioCallback(this, gson));
                return true;
            case R.id.action_ofrecer_tablas:
                UiHelper.showChoiceDialog(this, getString(R.string.ofrecer_tablas), getString(R.string.confirmacionTablas), getString(R.string.ok_button), getString(R.string.boton_cancelar), new DrawOfferListener(this));
                return true;
            case R.id.action_decidir_tablas:
                mostrarOfertaTablas();
                return true;
            case R.id.action_cancelar_tablas:
                cancelarOfrecimientoTablas();
                return true;
            // The game history opens with chat disabled.
            case R.id.action_historial:
                Intent intent = new Intent(this, HistorialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ID", partida.getID());
                bundle.putBoolean("CHAT_PROHIBIDO", true);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            case R.id.action_chat:
                abrirChat();
                return true;
            case R.id.action_rendirse:
                UiHelper.showChoiceDialog(this, getString(R.string.action_rendirse), getString(R.string.confirmacionRendirse), getString(R.string.ok_button), getString(R.string.boton_cancelar), new GameSurrenderListener(this));
                return true;
        }

        // Items not handled above, such as the home button, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPrepareOptionsMenu addresses items by index, so the order of items in menu_partida is part
     * of the contract.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_partida, menu);
        return true;
    }

    @Override
    public void onPause() {
        // Unregistering here means events posted while the screen is paused are not delivered to
        // this activity; onResume reloads the stored game instead.
        EventBus.getDefault().unregister(this);
        if (promotionDialog != null) {
            promotionDialog.dismissAllowingStateLoss();
            promotionDialog = null;
            // The half-made move is dropped: onResume reloads the stored game.
            promocionPendiente = false;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // Only unfinished games are reloaded and re-checked. A game whose end has already been
        // shown keeps its current object, and so does one whose move is still on its way to the
        // server or held back by a draw-claim dialog: the answer stores it.
        if (!partida.haVistoFinal() && !enviando && !drawDialogShown) {
            // onCreate already loaded the game, so only later resumes reload it from storage.
            if (primeraCarga) {
                primeraCarga = false;
            } else {
                cargarPartida();
            }

            // Called once with each value of the boolean flag, for the two captured-piece strips
            // of the layout in use.
            UiHelper.postTableroUpdate(this, true, partida.getUsuarioBlancas(), tablero, pantallaPequena, pantallaPequena ? piezasRivalVerticalLayout : piezasRivalLayout, pantallaPequena ? piezasPropiasVerticalLayout : piezasPropiasLayout);
            UiHelper.postTableroUpdate(this, false, partida.getUsuarioBlancas(), tablero, pantallaPequena, pantallaPequena ? piezasRivalVerticalLayout : piezasRivalLayout, pantallaPequena ? piezasPropiasVerticalLayout : piezasPropiasLayout);

            // The re-checked game is saved before mostrarFinPartida, which may archive and remove
            // it when the state is final.
            GameDataStore.savePartida(this, partida);

            mostrarFinPartida(partida.getEstado(), true);
        }

        // Runs on every resume, whether or not the game was reloaded.
        partida.setTeHanRechazadoTablas(false);

        // A pending offer made by the user prompts a withdrawal question; one made by the opponent
        // opens the accept, reject or later dialog. Example: "ofrece_tablas_negras" with the black
        // profile (perfilRival) equal to the user is the user's own offer.
        if ((partida.getEstado().equals("ofrece_tablas_negras") && perfilRival.getID().equals(idUsuario)) || (partida.getEstado().equals("ofrece_tablas_blancas") && perfilUsuario.getID().equals(idUsuario))) {
            cancelarOfrecimientoTablas();
        } else if ((partida.getEstado().equals("ofrece_tablas_negras") && perfilUsuario.getID().equals(idUsuario)) || (partida.getEstado().equals("ofrece_tablas_blancas") && perfilRival.getID().equals(idUsuario))) {
            mostrarOfertaTablas();
        }

        invalidateOptionsMenu();

        ((Aplicacion) getApplication()).currentScreen = "tablero";
        ((Aplicacion) getApplication()).currentGameId = partida.getID();

        // Records this screen and game on the Application object and clears notifications no
        // longer relevant to them.
        UiHelper.dismissStaleNotifications(this);
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event; the
     * message text comes from the event and local key "x" is emptied.
     */
    @Subscribe
    public void onEventoRecibido(ErrorEvent event) {
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message, getString(R.string.ok_button));
        LocalStore.putString(this, "x", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(MoveReceivedEvent event) {
        // Events for other games are ignored; the rating changes are copied before the move is
        // applied.
        if (event.partida.getID() == partidaId) {

            partida.setDiferenciaPuntosOponente(event.partida.getDiferenciaPuntosOponente());
            partida.setDiferenciaPuntosUsuario(event.partida.getDiferenciaPuntosUsuario());

            String moviStr = event.movimiento;
            String promStr = event.promocion;
            String estado = event.partida.getEstado();

            Perfil[] nuevosPerfiles = event.perfiles;

            // Each received profile replaces the one with the same id as the white profile, and
            // any other id replaces the black one, keeping the white and black roles of the two
            // fields.
            for (int i = ZERO; i < nuevosPerfiles.length; i++) {
                if (nuevosPerfiles[i].getID().equals(perfilUsuario.getID())) {
                    perfilUsuario = nuevosPerfiles[i];
                } else {
                    perfilRival = nuevosPerfiles[i];
                }
            }

            // A non-empty move string holds two characters, origin then destination, each decoded
            // to a square by SquareNames.posicionDesdeCaracter.
            if (!moviStr.isEmpty()) {
                Posicion origen = SquareNames.posicionDesdeCaracter(moviStr.charAt(ZERO));
                Posicion destino = SquareNames.posicionDesdeCaracter(moviStr.charAt(1));

                // A move from an empty square is only logged: the board, the stored game and the
                // end check are all skipped, though the players and menu are still refreshed.
                if (tablero.getCasilla(origen).getPieza() == null) {
                    Log.e(tag, "ERROR: Movimiento recibido no válido");
                } else {

                    // Only a destination among the origin piece's legal moves is applied;
                    // otherwise the board is left alone, but the end-of-game check below still
                    // runs with the event's state.
                    if (tablero.posiblesMovimientos(origen, true).contains(destino)) {

                        // The capture test must run before moverPieza changes the squares it looks
                        // at.
                        boolean piezaComida = tablero.piezaComida(origen, destino);

                        tablero.moverPieza(origen, destino);

                        if (piezaComida) {
                            boolean esUsuario = perfilUsuario.getID().equals(idUsuario);
                            UiHelper.postTableroUpdate(this, esUsuario, partida.getUsuarioBlancas(), tablero, pantallaPequena, pantallaPequena ? piezasRivalVerticalLayout : piezasRivalLayout, pantallaPequena ? piezasPropiasVerticalLayout : piezasPropiasLayout);
                        }

                        // Promotion letters map to piece codes T to 0, C to 1, A to 2 and D to 3,
                        // the reverse of the mapping enviarMovimiento uses; any other letter
                        // leaves the pawn as moved.
                        if (!promStr.isEmpty()) {
                            switch (promStr) {
                                case "T":
                                    tablero.coronarPeon(destino, 0);
                                    break;
                                case "A":
                                    tablero.coronarPeon(destino, 2);
                                    break;
                                case "C":
                                    tablero.coronarPeon(destino, 1);
                                    break;
                                case "D":
                                    tablero.coronarPeon(destino, 3);
                                    break;
                            }
                        }

                        // The turn passes only after the move and any promotion are on the board.
                        tablero.cambiarTurno();

                        // The game object is reloaded from the stored list by id before the turn
                        // display and state checks, so both work on the stored game.
                        partida = LocalStore.getPartidaById(this, partida.getID());

                        turnoPropio = actualizarTurnoVisual();

                        comprobarEstado();

                        Handler handler = new Handler(Looper.getMainLooper());
                        // Work posted to the main looper runs after this handler returns, once the
                        // board and game are updated.
                        handler.post(new RunnableTask(this));
                    }

                    // Uses the state from the event, not the one comprobarEstado just computed.
                    mostrarFinPartida(estado, true);
                }
            } else {
                // An empty move means the event only changes state, such as a draw offer, a
                // resignation or a time-out.
                if (estado.equals("ofrece_tablas_negras") || estado.equals("ofrece_tablas_blancas")) {
                    mostrarOfertaTablas();
                }
                partida.setEstado(estado);
                // The stored turn names the winner of a resign or a time-out.
                partida.setTurno(event.partida.getTurno());
                // revisado is true because the state came from the server.
                mostrarFinPartida(estado, true);
            }

            // Names, ratings and flags are refreshed in every case, since the event may carry new
            // profiles.
            actualizarJugadores();

            invalidateOptionsMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameRemovedEvent event) {
        // Compares with the loaded game's id rather than partidaId; a match closes the screen.
        if (event.gameId == partida.getID()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameStateEvent event) {
        if (event.gameId == partidaId) {
            // An active game only takes the new state; an inactive one closes the screen.
            if (event.active) {
                partida.setEstado(event.estado);
                invalidateOptionsMenu();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(DrawOfferRemovedEvent event) {
        if (event.gameId == partidaId) {
            // A withdrawn or removed offer returns the game to normal play.
            partida.setEstado("jugando");
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Every item is first made visible; each rule below only hides, so a hide from any rule
        // stands. Example: with 29 moves in history, items 0 to 3 stay hidden whatever the draw
        // state.
        for (int i = ZERO; i < menu.size(); i++) {
            menu.getItem(i).setVisible(true);
        }

        // A game whose end has been shown hides items 0 to 3.
        if (partida.haVistoFinal()) {
            menu.getItem(ZERO).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
            menu.getItem(3).setVisible(false);
        }

        if (tablero.getHistorialMovimientos().size() < 30) {
            menu.getItem(ZERO).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
            menu.getItem(3).setVisible(false);
        } else if ((partida.getEstado().equals("ofrece_tablas_blancas") && perfilUsuario.getID().equals(idUsuario)) || (partida.getEstado().equals("ofrece_tablas_negras") && perfilRival.getID().equals(idUsuario))) {
            menu.getItem(ZERO).setVisible(false);
            menu.getItem(2).setVisible(false);
            menu.getItem(3).setVisible(false);
            menu.getItem(4).setVisible(false);
        } else if ((partida.getEstado().equals("ofrece_tablas_blancas") && perfilRival.getID().equals(idUsuario)) || (partida.getEstado().equals("ofrece_tablas_negras") && perfilUsuario.getID().equals(idUsuario))) {
            menu.getItem(ZERO).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(3).setVisible(false);
            menu.getItem(4).setVisible(false);
        } else if (partida.getEstado().equals("jugando")) {
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }

        // Item 5 is only offered while the game is still a challenge.
        if (!partida.getEstado().equals("desafian_blancas") && !partida.getEstado().equals("desafian_negras")) {
            menu.getItem(5).setVisible(false);
        }

        // Item 4 is hidden whenever SquareNames.comprobarTiempo returns false for this game.
        if (!SquareNames.comprobarTiempo(this, partida, true)) {
            menu.getItem(4).setVisible(false);
        }

        // The chat icon is only ever tinted here; no branch removes the tint.
        if (partida.tieneChatPorLeer()) {
            menu.findItem(R.id.action_chat).getIcon().setColorFilter(getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_IN);
        }

        return true;
    }

    /**
     * The unread flag is only cleared here for finished games; writing is allowed only for games
     * that are neither finished nor still a challenge.
     */
    public final void abrirChat() {
        if (partida.haVistoFinal()) {
            partida.setTieneChatPorLeer(false);
            invalidateOptionsMenu();
        }

        Intent intent;
        Bundle bundle;
        intent = new Intent(this, ChatActivity.class);
        bundle = new Bundle();
        bundle.putInt("ID", partidaId);
        bundle.putBoolean("PUEDE_ESCRIBIR", !partida.haVistoFinal() && !partida.getEstado().equals("desafian_blancas") && !partida.getEstado().equals("desafian_negras"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Posting to the main looper builds the dialog on the main thread whichever thread calls this.
     * Only the accept action is supplied here; the other two buttons get labels only.
     */
    public final void mostrarOfertaTablas() {
        String title = getString(R.string.tablas_ofrecidas_oponente);
        String message = getString(R.string.decidirTablas);

        String pButton = getString(R.string.boton_aceptar);
        UiHelper.DrawOfferDialogListener pbListener = new GameDialogCallbacks() {
            // Overrides the abstract callback declared by GameDialogCallbacks.
            @Override
            public void callback() {
                // The accept button (DrawOfferClickListener) calls this: the server is told, and its
                // answer ends the game.
                partida.setEstado("aceptar_tablas");
                // An empty move string makes enviarMovimiento send move number 0 and the state
                // just set.
                enviarMovimiento("", "");
            }
        };

        String nButton = getString(R.string.boton_rechazar);
        String maybeLaterButton = getString(R.string.boton_decidir_mas_tarde);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new TripleChoiceAlertTask(this, title, message, pButton, pbListener, nButton, maybeLaterButton));
    }

    public final void cancelarOfrecimientoTablas() {
        // The state is checked again at the moment of the tap, because an event may have ended the
        // offer while the dialog was open.
        UiHelper.DialogListener listener = new UiHelper.DialogListener() {
            @Override
            public void onConfirm() {
                if (partida.getEstado().equals("ofrece_tablas_blancas") || partida.getEstado().equals("ofrece_tablas_negras")) {
                    // Locks the menu until GameDrawResponseHandler handles the server's answer,
                    // which is parsed with the same Gson.
                    enviando = true;

                    UiHelper.postDialogCreated(JuegoActivity.this, new ActivityDialogBinder(JuegoActivity.this));

                    P_EliminarOfrecimientoDeTablas peticion = new P_EliminarOfrecimientoDeTablas(JuegoActivity.this, partidaId);
                    final Gson gsonEliminarOfrecimientoTablas = new Gson();
                    String cadenaJsonEliminarOfrecimientoTablas = gsonEliminarOfrecimientoTablas.toJson(peticion);

                    ServerConnection.sendRequest(JuegoActivity.this, "eliminar_ofrecimiento_tablas", cadenaJsonEliminarOfrecimientoTablas, new GameDrawResponseHandler(JuegoActivity.this, gsonEliminarOfrecimientoTablas));
                }
            }

            @Override
            public void onDecline() {

            }
        };

        UiHelper.showChoiceDialog(this, getString(R.string.action_cancelar_tablas), getString(R.string.decidirCancelarTablas), getString(R.string.yes_button), getString(R.string.no_button), listener);
    }

    /**
     * The stored games live as a JSON array under local key "g"; the first one whose id equals
     * partidaId is used.
     */
    public final void cargarPartida() {

        String partidasAlmacenadas;
        Partida[] arrayPartidas;
        Gson gsonPartidas;
        gsonPartidas = new Gson();

        partidasAlmacenadas = LocalStore.getString(this, "g");
        arrayPartidas = gsonPartidas.fromJson(partidasAlmacenadas, Partida[].class);
        partida = null;

        for (Partida partidaAlmacenada : arrayPartidas) {
            if (partidaAlmacenada.getID() == partidaId) {
                partida = partidaAlmacenada;
                break;
            }
        }

        // If no stored game matches, only a log line is written and the earlier board and profiles
        // are left in place.
        if (partida == null) {
            Log.e(tag, "ERROR: No se encontro la partida");
            return;
        }

        //Perfiles
        if (partida.getUsuarioNegras().equals(idUsuario)) {
            // The profile from LocalStore.getPerfil goes to the side the user plays, and the other
            // player's profile is looked up by id, so perfilUsuario ends up white and perfilRival
            // black either way.
            this.perfilRival = LocalStore.getPerfil(this);
            this.perfilUsuario = LocalStore.getPerfilById(this, partida.getUsuarioBlancas());
        } else {
            this.perfilUsuario = LocalStore.getPerfil(this);
            this.perfilRival = LocalStore.getPerfilById(this, partida.getUsuarioNegras());
        }

        String movimientos = partida.getMovimientos();
        String promociones = partida.getPromociones();

        // The board starts from the game's initial board string and then replays every stored move
        // and promotion; an empty initial string marks a normal game elsewhere in this file.
        tablero = new Tablero();
        String tableroInicial = partida.getTableroInicial();
        tablero.inicializarTablero(tableroInicial);
        SquareNames.aplicarMovimientos(movimientos, promociones, tablero);

        actualizarJugadores();

        // comprobarEstado needs the replayed board and the game state, so it must follow the
        // replay.
        comprobarEstado();

        //Datos movimientos
        tableroInvertido = !perfilUsuario.getID().equals(idUsuario);

        // Redraw with the check square comprobarEstado found, then reset the highlight list.
        squareNames.dibujarTablero(tablero, posicionJaque, tablero.getUltimoMovimiento(), casillasResaltadas, casillaSeleccionada, tableroInvertido);

        casillasResaltadas = new ArrayList<>();

        turnoPropio = actualizarTurnoVisual();

        // These states name a draw offer by the other colour, so the user is asked to decide.
        // Example: "ofrecio_tablas_blancas" while the user plays black (perfilRival) is the
        // opponent's offer.
        if (((partida.getEstado().equals("ofrecio_tablas_blancas") && perfilRival.getID().equals(idUsuario)) || (partida.getEstado().equals("ofrecio_tablas_negras") && perfilUsuario.getID().equals(idUsuario)))) {
            mostrarOfertaTablas();
        }
    }

    public final void enviarMovimiento(final String promStr, final String cadena) {

        // Set first so the menu and onResume leave the game alone until the answer arrives.
        enviando = true;

        UiHelper.postDialogCreated(this, new UiHelper.DialogShowListener() {
            @Override
            public void onDialogShown(androidx.appcompat.app.AlertDialog dialogo) {
                dialogoEspera = dialogo;
            }
        });

        int numMovimiento;

        // Moves are stored two characters each, so the number of the move being sent is half the
        // stored length plus one. Example: 4 stored characters mean two moves, and this is move 3.
        // An empty move string sends 0.
        if (cadena.length() > ZERO) {
            numMovimiento = partida.getMovimientos().length() / 2 + 1;
        } else {
            numMovimiento = ZERO;
        }

        // The request carries the game's current state, so a state set just before the call (such
        // as "aceptar_tablas") reaches the server with it.
        P_EnviarMovimiento peticion = new P_EnviarMovimiento(this, partidaId, cadena, numMovimiento, promStr, partida.getEstado());
        final Gson gsonEnvio = new Gson();
        String cadenaJson = gsonEnvio.toJson(peticion);

        ServerConnection.sendRequest(this, "enviar_movimiento", cadenaJson, new MoveResponseCallback() {

            @Override
            public void onSuccess(String response) {

                // The flag is cleared and the waiting dialog released before the answer is parsed,
                // so even an error answer unlocks the menu.
                enviando = false;
                UiHelper.postActivityDialog(JuegoActivity.this, dialogoEspera);

                final R_EnviarMovimiento respuesta = gsonEnvio.fromJson(response, R_EnviarMovimiento.class);

                // Only an answer with state "OK" updates the stored game; any other answer leaves
                // board, game and storage as they were and shows a message.
                if (respuesta.getEstado().equalsIgnoreCase("OK")) {

                    StringBuilder promociones = new StringBuilder();

                    // Rebuilds the promotion string from every promotion on the board, in order: 3
                    // to D, 0 to T, 2 to A, 1 to C; an unknown code adds nothing.
                    ArrayList<Integer> promocionArray = tablero.getPeonesCoronados();

                    for (int i = ZERO; i < promocionArray.size(); i++) {

                        String promStr = "";

                        switch (promocionArray.get(i)) {
                            case 3:
                                promStr = "D";
                                break;
                            case 0:
                                promStr = "T";
                                break;
                            case 2:
                                promStr = "A";
                                break;
                            case 1:
                                promStr = "C";
                                break;
                        }

                        promociones.append(promStr);
                    }

                    String estado;
                    StringBuilder movStr = new StringBuilder();
                    // The move string is rebuilt from the board's whole history, which already
                    // holds the move just sent.
                    ArrayList<Movimiento> movimientosArray = tablero.getHistorialMovimientos();

                    for (Movimiento movimiento : movimientosArray) {
                        movStr.append(SquareNames.movimientoACadena(movimiento));
                    }

                    String partidasAlmacenadas = LocalStore.getString(JuegoActivity.this, "g");
                    Gson gson = new Gson();

                    Perfil[] nuevosPerfiles = respuesta.getUsuarios();

                    // Each returned profile replaces the white or black field by id, is saved
                    // locally, and updates the matching name, rating and flag views.
                    for (Perfil perfil : nuevosPerfiles) {

                        if (perfil.getID().equals(perfilUsuario.getID())) {
                            perfilUsuario = perfil;
                        } else {
                            perfilRival = perfil;
                        }

                        // El nuevo perfil es el del rival
                        if (!perfil.getID().equals(idUsuario)) {

                            GameDataStore.savePerfil(JuegoActivity.this, perfil);

                            UiHelper.postTextViewText(nombreOponente, perfil.getID());
                            // A normal game, with an empty initial board, shows the Elo rating;
                            // any other shows the fantasy points.
                            UiHelper.postTextViewText(eloOponente, "(" + Integer.toString(partida.getTableroInicial().isEmpty() ? perfil.getElo() : perfil.getPuntosFantasia()) + ")");

                            String pais = perfil.getPais();
                            String[] codigosPaises = getResources().getStringArray(R.array.codigos_paises);
                            TypedArray banderasPaises = getResources().obtainTypedArray(R.array.banderas_paises);

                            // The country code and flag arrays are parallel: the flag at the
                            // matching index is used, and with no match the flag stays unchanged.
                            // The TypedArray is recycled once read.
                            for (int i = ZERO; i < codigosPaises.length; i++) {
                                if (codigosPaises[i].equals(pais)) {
                                    UiHelper.postImageDrawable(banderaOponente, banderasPaises.getDrawable(i));
                                }
                            }
                            banderasPaises.recycle();

                            // El nuevo perfil es el mio
                        } else {

                            GameDataStore.saveActiveProfile(JuegoActivity.this, perfil);

                            UiHelper.postTextViewText(nombrePropio, perfil.getID());
                            UiHelper.postTextViewText(eloPropio, "(" + Integer.toString(partida.getTableroInicial().isEmpty() ? perfil.getElo() : perfil.getPuntosFantasia()) + ")");

                            String pais = perfil.getPais();
                            String[] codigosPaises = getResources().getStringArray(R.array.codigos_paises);
                            TypedArray banderasPaises = getResources().obtainTypedArray(R.array.banderas_paises);

                            for (int i = ZERO; i < codigosPaises.length; i++) {
                                if (codigosPaises[i].equals(pais)) {
                                    UiHelper.postImageDrawable(banderaPropia, banderasPaises.getDrawable(i));
                                }
                            }
                            banderasPaises.recycle();
                        }
                    }


                    // A rejected draw is stored as plain play.
                    if (partida.getEstado().equals("rechazar_tablas")) {
                        estado = "jugando";
                    } else {
                        estado = partida.getEstado();
                    }

                    // The unread-chat flag is kept aside because the new Partida below is built
                    // without it.
                    boolean hasChat = partida.tieneChatPorLeer();

                    // A new game object with the rebuilt move and promotion strings, the current
                    // date and the kept rule-message flags replaces the old one; the rating
                    // changes from the answer are then set on it.
                    partida = new Partida(partida.getID(), partida.getUsuarioBlancas(), partida.getUsuarioNegras(), movStr.toString(), promociones.toString(), partida.getTableroInicial(), partida.getHayChat(), estado, partida.getTurno(), SquareNames.fechaActual(), partida.MostradoMensajeRegla50(), partida.MostradoMensajeReglaTripleRepeticion());
                    partida.setDiferenciaPuntosUsuario(respuesta.getDiferenciaPuntosUsuario());
                    partida.setDiferenciaPuntosOponente(respuesta.getDiferenciaPuntosOponente());
                    partida.setTieneChatPorLeer(hasChat);

                    // The stored list is the one read before this loop; the matching entry is
                    // replaced, and when none matches the list is written back unchanged.
                    Partida[] partidas = gson.fromJson(partidasAlmacenadas, Partida[].class);
                    for (int i = ZERO; i < partidas.length; i++) {
                        if (partidas[i].getID() == partidaId) {
                            partidas[i] = partida;
                            break;
                        }
                    }

                    LocalStore.putString(JuegoActivity.this, "g", gson.toJson(partidas));

                    // revisado is false: the state is the result of the user's own action.
                    mostrarFinPartida(partida.getEstado(), false);

                    invalidateOptionsMenu();
                } else {

                    // Server error codes pick the message. The GameDialogAction codes are passed
                    // on unchanged, and a code starting with "version" leads to the update dialog;
                    // any other code shows nothing.
                    switch (respuesta.getMensaje_error()) {
                        case "mantenimiento_servidor":
                            // this is the MoveResponseCallback, which gives GameDialogAction the
                            // activity through its juegoActivity field.
                            UiHelper.showConfirmDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_mantenimiento_servidor), getString(R.string.ok), new GameDialogAction(this, 2));
                            break;
                        case "usuario_no_encontrado":
                            UiHelper.showAlertDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_usuario_propio_no_encontrado), getString(R.string.ok));
                            break;
                        case "servidor":
                            UiHelper.showConfirmDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_servidor), getString(R.string.ok), new GameDialogAction(this, 3));
                            break;
                        case "usuario_expulsado":
                            UiHelper.showConfirmDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_usuario_propio_expulsado), getString(R.string.ok), new GameDialogAction(this, 4));
                            break;
                        case "oponente_no_encontrado":
                            UiHelper.showAlertDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_oponente_no_encontrado), getString(R.string.ok));
                            break;
                        case "oponente_expulsado":
                            UiHelper.showAlertDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_oponente_expulsado), getString(R.string.ok));
                            break;
                        default:
                            if (respuesta.getMensaje_error().startsWith("version")) {
                                UiHelper.showConfirmDialog(JuegoActivity.this, getString(R.string.error_actualizacion_titulo), getString(R.string.error_actualizacion_texto), getString(R.string.ok), new MultiTaskAction(this, respuesta));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors also clear the flag and release the waiting dialog; the board
                // keeps the move even though the server never received it.
                enviando = false;
                UiHelper.postActivityDialog(JuegoActivity.this, dialogoEspera);
                switch (error) {
                    case "mantenimiento_servidor":
                        // Only these four error strings show a message; any other error passes
                        // silently.
                        UiHelper.showConfirmDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_mantenimiento_servidor), getString(R.string.ok), new GameDialogAction(this, 0));
                        break;
                    case "error_conexion":
                        UiHelper.showAlertDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_conexion), getString(R.string.ok));
                        break;
                    case "error_servidor":
                        UiHelper.showAlertDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_servidor), getString(R.string.ok));
                        break;
                    case "servidor":
                        UiHelper.showConfirmDialog(JuegoActivity.this, getString(R.string.titulo_error_generico), getString(R.string.error_servidor), getString(R.string.ok), new GameDialogAction(this, 1));
                        break;
                }
            }
        });
    }

    /**
     * The check mark is cleared first, so it is only set when a king is found in check below.
     */
    public final void comprobarEstado() {

        posicionJaque = null;

        // The check flags read below are only valid after comprobarJaque has run.
        tablero.comprobarJaque();

        // Challenges, draw offers, surrenders, time-outs and agreed or claimed draws skip every rule
        // check, and their state is left as it is.
        if (!partida.getEstado().equals("desafian_blancas") && !partida.getEstado().equals("desafian_negras") && !partida.getEstado().equals("ofrecer_tablas") && !partida.getEstado().equals("ofrece_tablas_blancas") && !partida.getEstado().equals("ofrece_tablas_negras") && !partida.getEstado().equals("rendido")
                && !partida.getEstado().equals("fin_tiempo") && !partida.getEstado().equals("tablas") && !partida.getEstado().equals("aceptar_tablas")) {

            //Jaque
            if (tablero.isBlancasEnJaque()) {

                // In check with no legal move is mate and stops play on the board; in check with a
                // move left resets the state to plain play.
                if (!tablero.tieneMovimientosPosibles(true)) {
                    partida.setEstado("jaque_mate");
                    tablero.setJuegoAcabado(true);
                } else {
                    partida.setEstado("jugando");
                }

                // Records which king to mark for dibujarTablero.
                posicionJaque = squareNames.posicionRey(tablero, true);
            } else if (tablero.isNegrasEnJaque()) {

                // Same rule for black: no legal move while in check is mate, otherwise plain play.
                if (!tablero.tieneMovimientosPosibles(false)) {
                    partida.setEstado("jaque_mate");
                    tablero.setJuegoAcabado(true);
                } else {
                    partida.setEstado("jugando");
                }

                posicionJaque = squareNames.posicionRey(tablero, false);
            }
        } else {
            return;
        }

        // Mate is final, so the draw rules below are not checked.
        if (partida.getEstado().equals("jaque_mate")) {
            return;
        }

        // Later rules overwrite earlier ones: a position that is both stalemate and lacks mating
        // material ends up "tablas", not "ahogado".
        if (!tablero.tieneMovimientosPosibles(tablero.isTurnoBlancas())) {
            partida.setEstado("ahogado");
        }

        if (!tablero.hayPiezasValidas()) {
            partida.setEstado("tablas");
        }

        // Only the 75-move and fivefold-repetition rules end a game here; the 50-move and
        // threefold rules are only looked at in mostrarFinPartida to choose a title.
        if (tablero.cumpleRegla75Movimientos() || tablero.cumpleReglaRepeticion5(partida.getTableroInicial())) {
            Log.e(tag, "Cumple la regla");
            partida.setEstado("tablas");
        }
    }

    /**
     * revisado is true for states that come from storage or the server, and false right after the
     * user's own request succeeded. It decides whether the stored turn names the winner.
     */
    public final void mostrarFinPartida(String estado, boolean revisado) {

        String mensajeSuperior;
        String titulo = "";
        String mTurno;
        String botonCerrar;
        String botonVolverJugar;

        // esUsuario means the user plays white; turnoIgual means the stored turn names the user's
        // colour.
        boolean esUsuario = partida.getUsuarioBlancas().equals(idUsuario);
        boolean turnoIgual = ((esUsuario && partida.getTurno().equals("blancas")) || !esUsuario && partida.getTurno().equals("negras"));

        switchEstado:
        switch (estado) {

            case "jaque_mate":

                // For a state from the server, the stored turn decides the result. Example: user
                // white with turno "blancas" finishes with "blancas" and the victory title; with
                // "negras" the user lost.
                if (revisado) {
                    if (esUsuario) {
                        mTurno = "blancas";

                        if (turnoIgual) {
                            finalizarPartida(estado, mTurno);
                            titulo = getString(R.string.victoria_jaque_mate);
                        } else {
                            finalizarPartida(estado, "negras");
                            titulo = getString(R.string.derrota_jaque_mate);
                        }
                    } else {
                        mTurno = "negras";

                        if (turnoIgual) {
                            finalizarPartida(estado, mTurno);
                            titulo = getString(R.string.victoria_jaque_mate);
                        } else {
                            finalizarPartida(estado, "blancas");
                            titulo = getString(R.string.derrota_jaque_mate);
                        }
                    }

                    break switchEstado;
                }

                // After the user's own request the user is the winner, and the turn is set to the
                // user's colour.
                if (esUsuario) {
                    mTurno = "blancas";
                } else {
                    mTurno = "negras";
                }

                finalizarPartida(estado, mTurno);

                titulo = getString(R.string.victoria_jaque_mate);
                break;
            case "fin_tiempo":
                // Time-outs follow the same rule as mate: for server states the stored turn picks
                // the winner, and after the user's own request the user wins.
                if (revisado) {
                    if (esUsuario) {
                        mTurno = "blancas";
                        if (turnoIgual) {
                            finalizarPartida(estado, mTurno);
                            titulo = getString(R.string.victoria_tiempo);
                        } else {
                            finalizarPartida(estado, "negras");
                            titulo = getString(R.string.derrota_tiempo);
                        }
                    } else {
                        mTurno = "negras";
                        if (turnoIgual) {
                            finalizarPartida(estado, mTurno);
                            titulo = getString(R.string.victoria_tiempo);
                        } else {
                            finalizarPartida(estado, "blancas");
                            titulo = getString(R.string.derrota_tiempo);
                        }
                    }
                    break switchEstado;
                }

                if (esUsuario) {
                    mTurno = "blancas";
                } else {
                    mTurno = "negras";
                }

                finalizarPartida(estado, mTurno);

                titulo = getString(R.string.victoria_tiempo);
                break;
            case "ahogado":
                // Stalemate is recorded with turn "tablas", meaning no winner.
                finalizarPartida(estado, "tablas");

                titulo = getString(R.string.tablas_ahogado);

                break;
            case "tablas":

                // The game is finished before the title is chosen. The first rule that holds picks
                // the title, and when none holds the title stays empty, so no dialog appears even
                // though the game is archived.
                finalizarPartida(estado, "tablas");

                if (!tablero.hayPiezasValidas()) {
                    titulo = getString(R.string.tablas_falta_piezas);
                    break;
                }

                if (tablero.cumpleRegla75Movimientos()) {
                    titulo = getString(R.string.tablas_75_movimientos);
                    break;
                }

                if (tablero.cumpleReglaRepeticion5(partida.getTableroInicial())) {
                    titulo = getString(R.string.tablas_repeticion_5);
                    break;
                }

                if (tablero.cumpleRegla50Movimientos()) {
                    titulo = getString(R.string.tablas_50_movimientos);
                    break;
                }

                if (tablero.cumpleReglaRepeticion3(partida.getTableroInicial())) {
                    titulo = getString(R.string.tablas_repeticion_3);
                    break;
                }

                break;
            case "ofrecer_tablas":

                // An offer the user has just sent becomes the side-specific offer state and is
                // saved; no title is set, so no dialog follows.
                if (!revisado) {
                    estado = esUsuario ? "ofrece_tablas_blancas" : "ofrece_tablas_negras";

                    partida.setEstado(estado);
                    GameDataStore.savePartida(JuegoActivity.this, partida);
                }

                break;
            case "ofrecio_tablas_blancas":
            case "ofrecio_tablas_negras":
                // These states only finish the game when they come from the user's own request.
                if (!revisado) {
                    finalizarPartida(estado, "tablas");
                    titulo = getString(R.string.estado_tablas);
                }

                break;
            case "rendido":

                // Victory needs a server state whose turn names the user's colour; every other
                // case, including the user's own resignation, is shown as a defeat.
                if (revisado && turnoIgual) {
                    mTurno = esUsuario ? "blancas" : "negras";
                    finalizarPartida(estado, mTurno);
                    titulo = getString(R.string.victoria_renunciado);
                } else {
                    mTurno = esUsuario ? "negras" : "blancas";
                    finalizarPartida(estado, mTurno);
                    titulo = getString(R.string.derrota_renunciado);
                }

                break;
            case "aceptar_tablas":

                // A server state means the user's own offer was accepted; otherwise the user has
                // just accepted the opponent's offer. The stored state names who offered.
                if (revisado) {
                    estado = esUsuario ? "ofrecio_tablas_blancas" : "ofrecio_tablas_negras";
                    titulo = getString(R.string.tablas_ofrecidas_propias_aceptadas);
                } else {
                    estado = esUsuario ? "ofrecio_tablas_negras" : "ofrecio_tablas_blancas";
                    titulo = getString(R.string.tablas_ofrecidas_oponente_aceptadas);
                }

                finalizarPartida(estado, "tablas");
                break;
        }

        // States that are not final leave the title empty and end here without a dialog.
        if (titulo.equals("")) {
            return;
        }

        // The empty-initial-board test decides whether Elo or fantasy points are shown.
        mensajeSuperior = construirMensajeFin(titulo, partida.getTableroInicial().isEmpty());

        titulo = getString(R.string.titulo_fin_partida);
        botonCerrar = getString(R.string.boton_cerrar);
        botonVolverJugar = getString(R.string.boton_volver_jugar);

        // The positive button closes the screen's result and only shows an ad; the negative one
        // asks for a new game against the same opponent.
        UiHelper.showChoiceDialog(this, titulo, mensajeSuperior, botonCerrar, botonVolverJugar, new UiHelper.DialogListener() {
            @Override
            public void onConfirm() {

                if (LocalStore.isAdFree(JuegoActivity.this)) {
                    if (admobInterstitial != null) {
                        if (adColonyInterstitial != null) {
                            // Google's interstitial is preferred when loaded. If AdColony's is
                            // also loaded, a random boolean picks between them (false gives
                            // AdColony); otherwise AdColony, then a ready Tappx ad. With none,
                            // only a log line follows.
                            if (!new Random().nextBoolean()) {
                                adColonyInterstitial.show2();
                            } else {
                                admobInterstitial.show(JuegoActivity.this);
                            }
                        } else {
                            admobInterstitial.show(JuegoActivity.this);
                        }
                    } else if (adColonyInterstitial != null) {
                        adColonyInterstitial.show2();
                    } else {
                        if (tappxInterstitial != null && tappxInterstitial.isReady()) {
                            tappxInterstitial.show();
                        } else {
                            Log.e(tag, "No hay ningún intersticial disponible");
                        }
                    }
                }
            }


            @Override
            public void onDecline() {

                if (LocalStore.isAdFree(JuegoActivity.this)) {
                    if (admobInterstitial != null) {
                        if (adColonyInterstitial != null) {
                            if (!new Random().nextBoolean()) {
                                // The flag is set before showing the ad so dismissing it opens the
                                // new game.
                                mostrarPartidaTrasAnuncio = true;
                                adColonyInterstitial.show2();
                            } else {
                                mostrarPartidaTrasAnuncio = true;
                                admobInterstitial.show(JuegoActivity.this);
                            }
                        } else {
                            mostrarPartidaTrasAnuncio = true;
                            admobInterstitial.show(JuegoActivity.this);
                        }
                    } else if (adColonyInterstitial != null) {
                        mostrarPartidaTrasAnuncio = true;
                        adColonyInterstitial.show2();
                    } else {
                        if (tappxInterstitial != null && tappxInterstitial.isReady()) {
                            mostrarPartidaTrasAnuncio = true;
                            tappxInterstitial.show();
                        } else {
                            Log.e(tag, "No hay ningún intersticial disponible");
                            // With no ad to show, the new game opens at once, and also when ads
                            // are off.
                            abrirNuevaPartida(JuegoActivity.this);
                        }
                    }
                } else {
                    abrirNuevaPartida(JuegoActivity.this);
                }
            }
        });
    }

    /**
     * Static so ad callbacks holding only the activity can call it; the flag is cleared first so a
     * later ad dismissal does not open another game.
     */
    public static void abrirNuevaPartida(final JuegoActivity actividad) {

        actividad.mostrarPartidaTrasAnuncio = false;

        // The opponent is whichever of the two profiles is not the user.
        String idRival = actividad.idUsuario.equals(actividad.perfilUsuario.getID()) ? actividad.perfilRival.getID() : actividad.perfilUsuario.getID();

        // "n" is passed for a normal game, with an empty initial board, and "a" for any other.
        String tipoNuevaPartida = actividad.partida.getTableroInicial().isEmpty() ? "n" : "a";

        Bundle bundle = new Bundle();
        bundle.putString("TIPO_PARTIDA", tipoNuevaPartida);
        bundle.putString("ID_USUARIO", idRival);

        Intent intent = new Intent(actividad, PartidaPersonalizadaActivity.class);
        intent.putExtras(bundle);
        actividad.startActivity(intent);

        // The finished game's screen closes once the new-game screen is started.
        actividad.finish();
    }

    public final String construirMensajeFin(String tipoFin, boolean esNormal) {

        // The game's point differences are relative to the user, while perfilUsuario is the white
        // player. So when the user plays black, white's line gets the opponent's difference.
        // Example: a difference of 12 prints "+12", -8 prints "-8" and 0 prints "+0".
        boolean esUsuario = partida.getUsuarioBlancas().equals(idUsuario);

        int difUsuario = (esUsuario ? partida.getDiferenciaPuntosUsuario() : partida.getDiferenciaPuntosOponente());
        String difUsuarioStr = difUsuario >= ZERO ? "+" + difUsuario : Integer.toString(difUsuario);

        int difOponente = (esUsuario ? partida.getDiferenciaPuntosOponente() : partida.getDiferenciaPuntosUsuario());
        String difOponenteStr = difOponente >= ZERO ? "+" + difOponente : Integer.toString(difOponente);

        final String mensaje;

        // The message is the result title, then white's id and rating with its change, then
        // black's, separated by blank lines.
        if (esNormal) {
            mensaje = tipoFin + "\n\n" + perfilUsuario.getID() + ": " + perfilUsuario.getElo() + " (" + difUsuarioStr + ")\n\n" + perfilRival.getID() + ": " + perfilRival.getElo() + " (" + difOponenteStr + ")";
        } else {
            mensaje = tipoFin + "\n\n" + perfilUsuario.getID() + ": " + perfilUsuario.getPuntosFantasia() + " (" + difUsuarioStr + ")\n\n" + perfilRival.getID() + ": " + perfilRival.getPuntosFantasia() + " (" + difOponenteStr + ")";
        }

        return mensaje;
    }

    /**
     * turno is the winner's colour, or "tablas" for a draw. The game is archived before it is
     * removed from the active list.
     */
    public final void finalizarPartida(String finPartida, String turno) {
        partida.setHaVistoFinal(true);
        partida.setEstado(finPartida);
        partida.setTurno(turno);
        GameDataStore.archiveFinishedGame(JuegoActivity.this, partida);
        GameDataStore.removePartida(JuegoActivity.this, partida.getID());
    }

    public final boolean actualizarTurnoVisual() {

        // The side to move is white's profile when it is white's turn, so the result is whether
        // that side is the user; this local value shadows the field, which the caller assigns.
        boolean turnoPropio = ((tablero.isTurnoBlancas() ? perfilUsuario : perfilRival).getID().equals(idUsuario));

        // The user's strip and area take the turn colour when it is the user's move, and the
        // opponent's take it otherwise.
        UiHelper.postBackgroundColor(piezasPropiasVerticalLayout, turnoPropio ? getResources().getColor(R.color.colorTocaMover) : getResources().getColor(R.color.colorSilver));
        UiHelper.postBackgroundColor(piezasRivalVerticalLayout, turnoPropio ? getResources().getColor(R.color.colorSilver) : getResources().getColor(R.color.colorTocaMover));
        UiHelper.postBackgroundColor(zonaPropia, turnoPropio ? getResources().getColor(R.color.colorTocaMover) : getResources().getColor(R.color.colorSilver));
        UiHelper.postBackgroundColor(zonaOponente, turnoPropio ? getResources().getColor(R.color.colorSilver) : getResources().getColor(R.color.colorTocaMover));

        // During a draw offer the user may not move even on the user's turn, though the colours
        // still show whose turn it is.
        if (turnoPropio) {
            if (partida.getEstado().equals("ofrecer_tablas") || partida.getEstado().equals("ofrece_tablas_blancas") || partida.getEstado().equals("ofrece_tablas_negras")) {
                turnoPropio = false;
            }
        }

        return turnoPropio;
    }

    public final void actualizarJugadores() {

        // Starts with white as opponent and black as own, and swaps when the white id is the
        // user's.
        Perfil perfilOponente = perfilUsuario;
        Perfil perfilPropio = perfilRival;

        if (idUsuario.equals(perfilOponente.getID())) {
            perfilOponente = perfilRival;
            perfilPropio = perfilUsuario;
        }

        UiHelper.postTextViewText(nombreOponente, perfilOponente.getID());
        // Normal games, with an empty initial board, show Elo, and others show fantasy points.
        UiHelper.postTextViewText(eloOponente, "(" + Integer.toString(partida.getTableroInicial().isEmpty() ? perfilOponente.getElo() : perfilOponente.getPuntosFantasia()) + ")");

        String pais = perfilOponente.getPais();
        String[] codigosPaises = getResources().getStringArray(R.array.codigos_paises);
        TypedArray banderasPaises = getResources().obtainTypedArray(R.array.banderas_paises);

        // A flag is only set when the profile's country code is found; otherwise the view keeps
        // its previous image. The same TypedArray serves both players and is recycled after the
        // second loop.
        for (int i = ZERO; i < codigosPaises.length; i++) {
            if (codigosPaises[i].equals(pais)) {
                UiHelper.postImageDrawable(banderaOponente, banderasPaises.getDrawable(i));
            }
        }

        pais = perfilPropio.getPais();
        UiHelper.postTextViewText(nombrePropio, perfilPropio.getID());
        UiHelper.postTextViewText(eloPropio, "(" + Integer.toString(partida.getTableroInicial().isEmpty() ? perfilPropio.getElo() : perfilPropio.getPuntosFantasia()) + ")");

        for (int i = ZERO; i < codigosPaises.length; i++) {
            if (codigosPaises[i].equals(pais)) {
                UiHelper.postImageDrawable(banderaPropia, banderasPaises.getDrawable(i));
            }
        }
        banderasPaises.recycle();
    }

    public static void reenviarMovimientoUltimo(final JuegoActivity actividad, String promStr) {
        // Used after a promotion choice or a draw claim. It clears the pending flags and sends the
        // last move on the board.
        actividad.promocionPendiente = false;
        // Clearing the draw flag lets onResume reload the game again once the send has finished.
        actividad.drawDialogShown = false;
        // The move is already on the board; this only sends its two-character form with the chosen
        // promotion letter.
        actividad.enviarMovimiento(promStr, SquareNames.movimientoACadena(actividad.tablero.getUltimoMovimiento()));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Both Tappx objects are released here; the interstitial is null when ads were never set
        // up.
        super.onDestroy();

        if (tappxBanner != null) {
            tappxBanner.destroy();
        }

        if (tappxInterstitial != null) {
            tappxInterstitial.destroy();
        }
    }

    /** The reply to enviarMovimiento; the dialog actions it starts reach the game through it. */
    public abstract class MoveResponseCallback implements ServerConnection.ResponseCallback {
        /**
         * Lets code holding only this callback, such as the GameDialogAction and MultiTaskAction
         * built with it, reach the activity.
         */
        public final JuegoActivity juegoActivity = JuegoActivity.this;
    }

    /** The listener of the draw-offer dialog; its buttons reach the game through it. */
    public abstract class GameDialogCallbacks implements UiHelper.DrawOfferDialogListener {
        /**
         * Gives holders of the listener, such as the accept button, the activity the dialog
         * belongs to.
         */
        public final JuegoActivity juegoActivity = JuegoActivity.this;

        /**
         * Runs when the offer is accepted; mostrarOfertaTablas implements it to set
         * "aceptar_tablas" and send it.
         */
        public abstract void callback();
    }
}
