/*
 * Shows a finished chess game move by move, read from three sources: a PGN text, a pipe-separated
 * code, or a game stored locally by ID. onCreate builds a Manager whose secondary list holds the
 * moves, tertiary list holds the promotions and extra field holds a board. It then fills the
 * player zones, sizes and colours the squares, attaches a MoveListAdapter, and sets
 * indiceMovimiento to the end of the game. The back and forward menu items move indiceMovimiento
 * between 0 and the move count. Each step calls actualizarVista, which redraws the board, the move
 * list scroll, the captured-piece strips and the menu. EventBus subscribers, registered only
 * between onResume and onPause, close the screen when this game is removed or becomes inactive.
 */
package app.jallelor.Activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.jallelor.Aplicacion;
import app.jallelor.Datos.Movimiento;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.PartidaPGN;
import app.jallelor.Datos.Perfil;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.R;

import app.adapter.BaseActivity;

import app.jallelor.callbacks.MultiCallback;
import app.jallelor.callbacks.OpenProfileListener;
import app.jallelor.callbacks.OwnProfileListener;

import events.ErrorEvent;
import events.GameRemovedEvent;
import events.GameStateEvent;

import app.games.MoveListAdapter;
import app.games.SquareNames;

import app.info.Manager;

import app.jallelor.util2.UiHelper;
import app.jallelor.util2.LocalStore;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Proporciona la actividad que muestra un historial de una partida
 * puede ser una partida guardada en local o una partida leída como código (PGN o formato propio)
 */
public class HistorialActivity extends BaseActivity {

    /**
     * Lower bound of indiceMovimiento; onPrepareOptionsMenu disables the back item when the index
     * equals it.
     */
    public static final int INDICE_CERO = 0;
    /**
     * Board controller, created after historialPartida exists; actualizarVista uses it to find
     * kings and repaint squares.
     */
    public SquareNames controlador;
    public RecyclerView listaMovimientos;
    /**
     * Built at the end of onCreate from historialPartida.secondary and tertiary; its lastIndex is
     * read by actualizarVista to pick the scroll direction.
     */
    public MoveListAdapter adaptadorMovimientos;

    /**
     * Only one pair of strips is used, chosen by pantallaVertical: the horizontal pair in
     * landscape, the vertical pair otherwise. The other pair is hidden in the square loop of
     * onCreate.
     */
    public ViewGroup piezasComidasRival;
    public ViewGroup piezasComidasPropias;
    public ViewGroup piezasComidasRivalVertical;
    public ViewGroup piezasComidasPropiasVertical;

    /**
     * Number of moves applied to the shown position, from 0 (initial board) to the size of
     * historialPartida.secondary (final position).
     */
    public int indiceMovimiento;

    /**
     * secondary holds the move list, tertiary the promotions and extra a board. The square colours
     * are read from extra, and replayMoves gives the board after a given number of moves.
     */
    public Manager historialPartida;
    public Perfil perfilPropio, perfilOponente;
    /**
     * When true the board and its coordinate labels are drawn from black's side.
     */
    public boolean tableroInvertido;
    /**
     * Set when UiHelper.computeAvailableHeightDp returns a negative value; it selects the vertical
     * captured-piece strips and a smaller square size.
     */
    public boolean pantallaVertical;
    public LinearLayout zonaOponente,zonaPropia;
    /**
     * Read from the CHAT_PROHIBIDO extra; when true the chat menu item is hidden even if the game
     * has chat.
     */
    public boolean chatProhibido;

    public final String tag = getClass().getSimpleName();
    /**
     * For a game read from a code this is a placeholder with ID -1 and hayChat 0. Code that checks
     * the ID (player zones, event handlers) relies on that -1.
     */
    public PartidaFinalizada partidaFinalizada;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int alturaDisponible = UiHelper.computeAvailableHeightDp(this);
        // The flag must be known before setContentView and before the strip and square sizes are
        // computed below.
        this.pantallaVertical = alturaDisponible < 0;
        setContentView(R.layout.historial_layout);
        int numRows = 8; // Filas del tablero
        int numCols = 8; // Columnas del tablero
        this.tableroInvertido = false;

        // recuperar argumentos
        Bundle bundle = getIntent().getExtras();
        // Bundle.getBoolean returns false when the key is absent, so chat is allowed unless the
        // caller sets it.
        this.chatProhibido = bundle.getBoolean("CHAT_PROHIBIDO");

        // Any non-null CODIGO_LEIDO extra takes the read-code path. Only its absence loads a
        // stored game by the ID extra.
        if (bundle.getString("CODIGO_LEIDO") != null) { // Codigo leido
            // A read game is stored nowhere (ID -1) and has no chat. It is seen from white's side, so
            // its white user is the viewer, whom the captured-piece strips compare with.
            this.partidaFinalizada = new PartidaFinalizada(-1, LocalStore.getString(this, "c"), "", "", "", "", 0, "", "", "");
            // A "[" anywhere in the code is taken as a PGN header and selects the PGN parser;
            // otherwise the pipe-separated format is used.
            if (bundle.getString("CODIGO_LEIDO").contains("[")) {
                // Formato: PGN
                // Obtener la partida
                String partidaFormatoPGN = bundle.getString("CODIGO_LEIDO");

                // Borrar comentarios previos
                partidaFormatoPGN = partidaFormatoPGN.replaceAll("([\n]|[\t]|\\{(.*?)\\})+", " ");

                //leer evento
                int inicioEvento = partidaFormatoPGN.indexOf("[Event \"");
                // Each header value is cut between its opening tag and the next quote-bracket. The
                // +8 skips the eight characters of the Event tag and its quote, so for [Event
                // "Casual"] the start is 0, the end is 14, and substring(8, 14) gives Casual.
                int finEvento = partidaFormatoPGN.indexOf("\"]", inicioEvento);
                String evento = "";
                if (inicioEvento != -1) {
                    // Headers are read before the bracket-stripping replaceAll below removes them;
                    // reversing that order would leave every field empty.
                    evento = partidaFormatoPGN.substring(inicioEvento + 8, finEvento);
                }

                //leer site
                int inicioSitio = partidaFormatoPGN.indexOf("[Site \"");
                int finSitio = partidaFormatoPGN.indexOf("\"]", inicioSitio);
                String sitio = "";
                if (inicioSitio != -1) {
                    // The Site and Date tags with their quote are seven characters, hence +7 here
                    // and for the date.
                    sitio = partidaFormatoPGN.substring(inicioSitio + 7, finSitio);
                }

                //leer fecha
                int inicioFecha = partidaFormatoPGN.indexOf("[Date \"");
                int finFecha = partidaFormatoPGN.indexOf("\"]", inicioFecha);
                String fecha = "";
                if (inicioFecha != -1) {
                    fecha = partidaFormatoPGN.substring(inicioFecha + 7, finFecha);
                }

                //leer ronda
                int inicioRonda = partidaFormatoPGN.indexOf("[Round \"");
                int finRonda = partidaFormatoPGN.indexOf("\"]", inicioRonda);
                String ronda = "";
                if (inicioRonda != -1) {
                    ronda = partidaFormatoPGN.substring(inicioRonda + 8, finRonda);
                }

                //leer jugador blancas
                int inicioBlancas = partidaFormatoPGN.indexOf("[White \"");
                int finBlancas = partidaFormatoPGN.indexOf("\"]", inicioBlancas);
                String blancas = "";
                if (inicioBlancas != -1) {
                    blancas = partidaFormatoPGN.substring(inicioBlancas + 8, finBlancas);
                }

                //leer jugador negras
                int inicioNegras = partidaFormatoPGN.indexOf("[Black \"");
                int finNegras = partidaFormatoPGN.indexOf("\"]", inicioNegras);
                String negras = "";
                if (inicioNegras != -1) {
                    negras = partidaFormatoPGN.substring(inicioNegras + 8, finNegras);
                }

                //leer resultado
                int inicioResultado = partidaFormatoPGN.indexOf("[Result \"");
                int finResultado = partidaFormatoPGN.indexOf("\"]", inicioResultado);
                String resultado = "";
                if (inicioResultado != -1) {
                    // The Result tag with its quote is nine characters, hence +9.
                    resultado = partidaFormatoPGN.substring(inicioResultado + 9, finResultado);
                }

                // Borrar cabeceras
                partidaFormatoPGN = partidaFormatoPGN.replaceAll("([\n]|[\t]|\\[(.*?)\\])+", " ");

                // Leer partida
                Tablero tableroAuxiliar = new Tablero();
                // The auxiliary board starts from an empty initial-board string. The PGN moves are
                // replayed on it, so its history and crowned pawns become the parsed game.
                tableroAuxiliar.inicializarTablero("");

                // leer la partida
                int indiceInicio = partidaFormatoPGN.indexOf("1.", -1);
                // A negative fromIndex is treated as 0 by indexOf, so these searches scan from the
                // start. indiceInicio marks "1." and indiceMedio marks the next move number.
                int indiceMedio = partidaFormatoPGN.indexOf("2.", -1);
                int finBucle = indiceMedio;
                // With no "2." the loop below is skipped and only the tail block after it parses
                // move 1.
                if (indiceMedio == -1) { // no hay segunda jugada
                    finBucle = partidaFormatoPGN.length();
                    indiceMedio = finBucle;
                }

                int finMovimientosBlancas, numeroJugada = 1;
                // Each pass handles one full move, the text from one move number up to the next.
                // The loop ends when no next number is found, leaving the final move for the block
                // after it.
                while (indiceMedio != partidaFormatoPGN.length()) {
                    finMovimientosBlancas = indiceMedio;
                    // The start offset skips the move number and its dot: for move 1 that is 1+1
                    // characters, for move 10 it is 1+2. For "1.e4 e5 2.Nf3 Nc6" the first slice
                    // is substring(2, 8), which trims and splits into e4 and e5.
                    String[] jugadas = partidaFormatoPGN.substring(indiceInicio + 1 + Integer.toString(numeroJugada).length(), finMovimientosBlancas).trim().split(" ");

                    // Generar movimiento de blancas
                    SquareNames.applyPgnMove(tableroAuxiliar, jugadas[0], true);
                    // Generar movimiento de negras
                    SquareNames.applyPgnMove(tableroAuxiliar, jugadas[1], false);

                    indiceInicio = indiceMedio;
                    numeroJugada++;
                    // The next boundary is searched from the current one, so for the example the
                    // search for "3." fails and the tail becomes "Nf3 Nc6".
                    indiceMedio = partidaFormatoPGN.indexOf((numeroJugada + 1) + ".", indiceMedio);
                    if (indiceMedio == -1) { // fin de la partida
                        finBucle = partidaFormatoPGN.length();
                        indiceMedio = finBucle;
                    }
                }

                // The last move may have only white's half, which is why black's half is guarded
                // by a length check.
                String[] jugadas = partidaFormatoPGN.substring(indiceInicio + 1 + Integer.toString(numeroJugada).length(), finBucle).trim().split(" ");

                // Generar movimiento de blancas
                SquareNames.applyPgnMove(tableroAuxiliar, jugadas[0], true);

                // Generar movimiento de negras, puede no hacerse
                if (jugadas.length > 1) {
                    SquareNames.applyPgnMove(tableroAuxiliar, jugadas[1], false);
                }

                // The PGN object carries the replayed move history and crowned pawns; its headers
                // are only passed into it here.
                PartidaPGN partidaPGN = new PartidaPGN(evento,sitio,fecha,ronda,blancas,negras,resultado,tableroAuxiliar.getHistorialMovimientos(),tableroAuxiliar.getPeonesCoronados());
                // generar el manager
                this.historialPartida = new Manager(new ArrayList<String>(),partidaPGN.getPromociones(),"");
                // The Manager is built with an empty list, so the moves and promotions are written
                // into secondary and tertiary directly. actualizarVista and the adapter read them
                // from there.
                this.historialPartida.secondary = partidaPGN.getMovimientos(); // guardar los movimientos
                this.historialPartida.tertiary = partidaPGN.getPromociones(); // guardar las promociones

                // A fresh board in its initial state is kept in extra. onCreate reads square
                // colours from it and actualizarVista passes it for the captured-piece strips.
                this.historialPartida.extra = new Tablero();
                ((Tablero)this.historialPartida.extra).inicializarTablero((String)this.historialPartida.primary);
            } else { // Formato propio
                // Obtener la partida
                String partida = bundle.getString("CODIGO_LEIDO");
                assert partida != null;

                // Leer partida
                Tablero tableroAuxiliar = new Tablero();
                tableroAuxiliar.inicializarTablero("");

                // leer la partida
                String[] camposPartida = partida.split(Pattern.quote("|"));
                String evento = camposPartida[0];
                String ronda = camposPartida[1];
                String fecha = camposPartida[2];
                String blancas = camposPartida[3];
                String negras = camposPartida[4];
                // With six or fewer fields the promotions are taken as an empty string.
                if (camposPartida.length <= 6) {
                    SquareNames.loadMoves(camposPartida[5],"", tableroAuxiliar); // generar el tablero a partir de los códigos de movimientos
                } else {
                    SquareNames.loadMoves(camposPartida[5],camposPartida[6], tableroAuxiliar); // generar el tablero a partir de los códigos de movimientos
                }

                // This format carries no site or result, so a fixed site name and "*" are used.
                PartidaPGN partidaPGN = new PartidaPGN(evento,"nombreAplicacion",fecha,ronda,blancas,negras, "*" ,tableroAuxiliar.getHistorialMovimientos(),tableroAuxiliar.getPeonesCoronados());
                // generar el manager
                this.historialPartida = new Manager(new ArrayList<String>(),partidaPGN.getPromociones(),"");
                this.historialPartida.secondary = partidaPGN.getMovimientos(); // guardar los movimientos
                this.historialPartida.tertiary = partidaPGN.getPromociones(); // guardar las promociones
                this.historialPartida.extra = new Tablero();
                ((Tablero)this.historialPartida.extra).inicializarTablero((String)this.historialPartida.primary);
            }
        } else { // Cargar la partida guardada en local
            Tablero tableroPartida = new Tablero();

            // A finished game with this ID is looked up first. Only when none is found is an
            // ongoing game loaded and converted, with empty strings for the two fields it lacks.
            this.partidaFinalizada = LocalStore.getPartidaFinalizadaById(HistorialActivity.this,bundle.getInt("ID"));

            if (this.partidaFinalizada == null) {
                Partida partida = LocalStore.getPartidaById(HistorialActivity.this, bundle.getInt("ID"));

                this.partidaFinalizada = new PartidaFinalizada(partida.getID(),
                        partida.getUsuarioBlancas(),
                        partida.getUsuarioNegras(),
                        partida.getMovimientos(),
                        partida.getPromociones(),
                        partida.getTableroInicial(),
                        partida.getHayChat(),
                        "","",
                        partida.getUltimoMovimiento());
            }

            // cargar la partida
            if (!this.partidaFinalizada.getTableroInicial().isEmpty() && !this.partidaFinalizada.getTableroInicial().equals("")) {
                 tableroPartida.inicializarTablero(this.partidaFinalizada.getTableroInicial());
            } else {
                tableroPartida.inicializarTablero(this.partidaFinalizada.getTableroInicial());
            }

            // leer los movimientos
            SquareNames.loadMoves(this.partidaFinalizada.getMovimientos(), this.partidaFinalizada.getPeonesCoronados(), tableroPartida); //con esto el tablero ya contiene su historial de movimientos
            // The move history is turned into strings before the board is reset, because
            // reinitialising the board on the next step discards that history.
            ArrayList<String> movimientos = new ArrayList<>();
            for (Movimiento movimiento: tableroPartida.getHistorialMovimientos()) {
                movimientos.add(movimiento.toString());
            }

            // reinicializar el tablero uqe va con estado inicial, pero sin movimientos
            tableroPartida.inicializarTablero(this.partidaFinalizada.getTableroInicial());

            // generar el manager
            this.historialPartida = new Manager(movimientos,tableroPartida.getPeonesCoronados(), this.partidaFinalizada.getTableroInicial());

            // si somos negras se invierte el tablero
            if (LocalStore.getString(this,"c").equals(this.partidaFinalizada.getUsuarioNegras())) {
                // When the value stored under c equals black's user, the board is drawn from
                // black's side. The profile block below sets this flag again for stored games.
                this.tableroInvertido = true;
            }
        }

        // Inicializar el controlador del tablero
        this.controlador = new SquareNames(this, this);

        // Enlazar con la UI
        this.listaMovimientos = (RecyclerView) findViewById(R.id.listaMovimientos);
        // Player labels and flags are bound here but filled only for stored games.
        TextView nombreOponente = (TextView) findViewById(R.id.nombreOponente);
        TextView eloOponente = (TextView) findViewById(R.id.eloOponente);
        ImageView paisOponente = (ImageView) findViewById(R.id.paisOponente);
        TextView nombrePropio = (TextView) findViewById(R.id.nombrePropio);
        TextView eloPropio = (TextView) findViewById(R.id.eloPropio);
        ImageView paisPropio = (ImageView) findViewById(R.id.paisPropio);
        this.piezasComidasRival = (ViewGroup) findViewById(R.id.piezasComidasRivalLayout);
        this.piezasComidasPropias = (ViewGroup) findViewById(R.id.piezasComidasPropiasLayout);
        this.piezasComidasRivalVertical = (ViewGroup) findViewById(R.id.piezasComidasRivalVerticalLayout);
        this.piezasComidasPropiasVertical = (ViewGroup) findViewById(R.id.piezasComidasPropiasVerticalLayout);
        this.zonaOponente = (LinearLayout) findViewById(R.id.zonaOponente);
        this.zonaPropia = (LinearLayout) findViewById(R.id.zonaPropia);

        if (this.pantallaVertical) {
            // Each vertical strip takes one seventeenth of the screen width; the squares below
            // take the remaining fifteen seventeenths.
            this.piezasComidasRivalVertical.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 17;
            this.piezasComidasPropiasVertical.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 17;
        } else {
            // In landscape the strips sit above and below the board, so their height is set to one
            // fifteenth of the screen width.
            this.piezasComidasRival.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 15;
            this.piezasComidasPropias.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 15;
        }

        // Rellenar los datos de los jugadores si es el caso
        if (this.partidaFinalizada.getID() != -1) {
            this.perfilOponente = null;
            this.perfilPropio = null;

            String miNombre = LocalStore.getString(this, "c");
            // In the black branch perfilPropio holds white's profile and perfilOponente the local
            // one. For that reason the inversion test and the zone swap below compare IDs with the
            // value under c instead of relying on these names.
            if (this.partidaFinalizada.getUsuarioNegras().equals(miNombre)) { // somos negras
                this.perfilOponente = LocalStore.getPerfil(this);
                this.perfilPropio = LocalStore.getPerfilById(HistorialActivity.this, this.partidaFinalizada.getUsuarioBlancas());
            } else { // somos blancas
                this.perfilPropio = LocalStore.getPerfil(this);
                this.perfilOponente = LocalStore.getPerfilById(HistorialActivity.this, this.partidaFinalizada.getUsuarioNegras());
            }

            // The board is inverted whenever the profile held in perfilPropio does not belong to
            // the value under c, which is the case in the black branch above.
            this.tableroInvertido = !this.perfilPropio.getID().equals(miNombre);

            //pintar los que sea en la zona del oponente y propia
            Perfil perfilZListaOponente = this.perfilPropio;
            Perfil perfilZListaPropia = this.perfilOponente;
            if (LocalStore.getString(this, "c").equals(this.perfilPropio.getID())) {
                perfilZListaOponente = this.perfilOponente;
                perfilZListaPropia = this.perfilPropio;
            }

            UiHelper.postTextViewText(nombreOponente, perfilZListaOponente.getID());
            int eloZListOponente;
            // mostrar el elo del chess o el elo fantasia si la partida es fantasia.
            if (this.partidaFinalizada.getTableroInicial().isEmpty()) {
                //si no está inicializado es chess vanila
                eloZListOponente = perfilZListaOponente.getElo();
            } else { //si esta inicailziadao es fantasia
                eloZListOponente = perfilZListaOponente.getPuntosFantasia();
            }
            UiHelper.postTextViewText(eloOponente, "(" + Integer.toString(eloZListOponente) + ")");
            String countryCode = perfilZListaOponente.getPais();
            // The code and flag arrays are paired by index. Every matching code sets the flag, and
            // no match leaves the image unchanged.
            String[] codigosPaises = getResources().getStringArray(R.array.codigos_paises);
            TypedArray banderasPaises = getResources().obtainTypedArray(R.array.banderas_paises);
            for (int i = 0; i < codigosPaises.length; i++) {
                if (codigosPaises[i].equals(countryCode)) {
                    UiHelper.postImageDrawable(paisOponente, banderasPaises.getDrawable(i));
                }
            }


            countryCode = perfilZListaPropia.getPais();
            UiHelper.postTextViewText(nombrePropio, perfilZListaPropia.getID());
            //poner el elo del chess vanilla o fantasy depnde del tipo de partida
            int eloZListaPropia;
            if (this.partidaFinalizada.getTableroInicial().isEmpty()) {
                eloZListaPropia =  perfilZListaPropia.getElo();
            } else {
                eloZListaPropia = perfilZListaPropia.getPuntosFantasia();
            }
            UiHelper.postTextViewText(eloPropio, "(" + Integer.toString(eloZListaPropia) + ")");
            for (int i = 0; i < codigosPaises.length; i++) {
                if (codigosPaises[i].equals(countryCode)) {
                    UiHelper.postImageDrawable(paisPropio, banderasPaises.getDrawable(i));
                }
            }
            // The TypedArray is recycled only after both flag loops, since the second loop still
            // reads drawables from it.
            banderasPaises.recycle();

            // Both zone listeners receive the value under c; the top zone opens the other player's
            // profile listener and the bottom zone the own-profile one.
            this.zonaOponente.setOnClickListener(new OpenProfileListener(this,miNombre));
            this.zonaPropia.setOnClickListener(new OwnProfileListener(this,miNombre));
        } else {
            // Games read from a code have no players' profiles, so the player zones are hidden.
            this.zonaOponente.setVisibility(View.GONE);
            this.zonaPropia.setVisibility(View.GONE);
        }

        // Colorear las casillas y ajustar su tamaño
        int blanco = getResources().getColor(R.color.colorGray);
        int negro = getResources().getColor(R.color.colorGrayDark);
        // Each of the 64 squares is found by the resource name SquareNames.squareId returns. Its
        // parent layout is coloured from the board in extra, and the square is resized to fit the
        // orientation.
        for (int filas = 0; filas < numRows; filas++) {
            for (int columnas = 0; columnas < numCols; columnas++) {
                String casilla = SquareNames.squareId(filas, columnas);
                ImageView imageView = (ImageView) findViewById(getResources().getIdentifier(casilla, "id", getPackageName()));
                if ( ((Tablero) this.historialPartida.extra).getCasilla(filas, columnas).getEsBlanca() ) {
                    ((RelativeLayout) imageView.getParent()).setBackgroundColor(blanco);
                } else {
                    ((RelativeLayout) imageView.getParent()).setBackgroundColor(negro);
                }

                ((TextView) findViewById(R.id.clara1)).setTextColor(blanco);
                ((TextView) findViewById(R.id.clara3)).setTextColor(blanco);
                ((TextView) findViewById(R.id.clara5)).setTextColor(blanco);
                ((TextView) findViewById(R.id.clara7)).setTextColor(blanco);
                ((TextView) findViewById(R.id.claraa)).setTextColor(blanco);
                ((TextView) findViewById(R.id.clarac)).setTextColor(blanco);
                ((TextView) findViewById(R.id.clarae)).setTextColor(blanco);
                ((TextView) findViewById(R.id.clarag)).setTextColor(blanco);
                ((TextView) findViewById(R.id.oscura2)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscura4)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscura6)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscura8)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscurab)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscurad)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscuraf)).setTextColor(negro);
                ((TextView) findViewById(R.id.oscurah)).setTextColor(negro);

                // Si se ha invertido el tablero, cambiar también las letra y el número correspondiente
                if (this.tableroInvertido) {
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

                int dimensionesCasillas;
                if (this.pantallaVertical) {
                    // Vertical layout: for a 1080-pixel width, 1080*15/17 is 952 and /8 gives
                    // 119-pixel squares. The two 63-pixel strips then fill the rest.
                    dimensionesCasillas = (getResources().getDisplayMetrics().widthPixels*15/17)/8;
                    UiHelper.postHideView(this.piezasComidasRival);
                    UiHelper.postHideView(this.piezasComidasPropias);
                } else {
                    // Landscape layout: the board spans the full width, so a 1080-pixel width
                    // gives 135-pixel squares.
                    dimensionesCasillas = getResources().getDisplayMetrics().widthPixels/8;
                    UiHelper.postHideView(this.piezasComidasRivalVertical);
                    UiHelper.postHideView(this.piezasComidasPropiasVertical);
                }

                imageView.getLayoutParams().height = dimensionesCasillas;
                imageView.getLayoutParams().width = dimensionesCasillas;
            }
        }

        // Configurar el RecyclerView de la lista de movimientos
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.listaMovimientos.setLayoutManager(llm);
        // The adapter receives the move and promotion lists plus the initial-board string, and a
        // MultiCallback so rows can call back into this activity.
        this.adaptadorMovimientos = new MoveListAdapter(
                this,
                (ArrayList<Movimiento>)this.historialPartida.secondary,
                (ArrayList<Integer>)this.historialPartida.tertiary,
                this.partidaFinalizada.getTableroInicial(),
                new MultiCallback(this)
        );
        this.listaMovimientos.setAdapter(this.adaptadorMovimientos);

        //calcular el indice
        this.indiceMovimiento = ((ArrayList<String>)this.historialPartida.secondary).size();
        // The index starts at the move count, so the screen first shows the final position with
        // the forward item disabled.
        this.actualizarVista();
    }

    /**
     * Se encarga de pintar el panel hasta el turno especificado
     */
    public final void actualizarVista() {
        // Mover la lista de movimientos si se ha avanzado
        int ultimoAntiguo = this.adaptadorMovimientos.lastIndex;
        // lastIndex is read before setCurrentMove changes it, so the comparison below tells
        // whether the user stepped forward or back.
        this.adaptadorMovimientos.setCurrentMove(this.indiceMovimiento);
        if (ultimoAntiguo < indiceMovimiento) {
            // The argument is half the index when moving forward and half minus one otherwise. For
            // index 5 that gives 2 going forward and 1 going back. Going back to index 0 or 1
            // gives the first row.
            this.listaMovimientos.scrollToPosition(this.indiceMovimiento/2);
        } else {
            this.listaMovimientos.scrollToPosition(Math.max(0, this.indiceMovimiento/2 - 1));
        }

        //obtener el último movimiento
        Movimiento ultimoMovimiento = null;
        // At index 0 no move is highlighted; otherwise the highlighted move is the one at index-1,
        // the last move applied.
        if (this.indiceMovimiento > 0) {
            ultimoMovimiento = (Movimiento) ((ArrayList)this.historialPartida.secondary).get(this.indiceMovimiento - 1);
        }

        ((Tablero)this.historialPartida.replayMoves(this.indiceMovimiento)).comprobarJaque();
        // replayMoves is asked for the board after indiceMovimiento moves. comprobarJaque is
        // called on it before the check flags are read, so the king search below uses the state
        // for that position.
        Posicion posicionReyEnJaque = null;
        if (((Tablero)this.historialPartida.replayMoves(this.indiceMovimiento)).isBlancasEnJaque()) {
            // posicionReyEnJaque holds whichever king is in check. White is
            // checked first.
            posicionReyEnJaque = this.controlador.findKing((Tablero)this.historialPartida.replayMoves(this.indiceMovimiento),true);
        } else if ( ((Tablero)this.historialPartida.replayMoves(this.indiceMovimiento)).isNegrasEnJaque()) {
            posicionReyEnJaque = this.controlador.findKing((Tablero)this.historialPartida.replayMoves(this.indiceMovimiento),false);
        }

        // Refrescar las casillas
        this.controlador.refreshBoard((Tablero) this.historialPartida.replayMoves(this.indiceMovimiento), posicionReyEnJaque, ultimoMovimiento, null,null, this.tableroInvertido);

        // Actualizar las piezas comidas
        UiHelper.postTableroUpdate(this, true, this.partidaFinalizada.getUsuarioBlancas(), (Tablero)this.historialPartida.extra, this.pantallaVertical, this.pantallaVertical ? this.piezasComidasRivalVertical : this.piezasComidasRival, this.pantallaVertical ? this.piezasComidasPropiasVertical : this.piezasComidasPropias);
        // Both calls pass the white user and the board in extra, one for each side (true, then
        // false), with the strip pair matching the orientation.
        UiHelper.postTableroUpdate(this, false, this.partidaFinalizada.getUsuarioBlancas(), (Tablero)this.historialPartida.extra, this.pantallaVertical, this.pantallaVertical ? this.piezasComidasRivalVertical : this.piezasComidasRival, this.pantallaVertical ? this.piezasComidasPropiasVertical : this.piezasComidasPropias);

        // Forces onPrepareOptionsMenu to run again, so the back and forward items follow the new
        // index.
        invalidateOptionsMenu();
    }

    /**
     * Infla los eventos del menú (si hay)
     * @param menu Menú
     * @return Si el menú está creado
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menú; esto añade items a la barra de acciones si está presente.
        getMenuInflater().inflate(R.menu.menu_historial, menu);
        return true;
    }

    /**
     * Gestiona los eventos que se generan cuando el usuario pulsa en los botones del menú
     * @param item Item del menú pulsado
     * @return Evento gestionado
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back and forward change the index by one only inside 0 to the move count, so
        // actualizarVista never replays past either end.
        switch (item.getItemId()) {
            case R.id.action_atras:
                if (this.indiceMovimiento > 0) {
                    this.indiceMovimiento--;
                    this.actualizarVista();
                }
                return true;
            case R.id.action_adelante:
                if (this.indiceMovimiento < ((ArrayList<String>)this.historialPartida.secondary).size()) {
                    this.indiceMovimiento++;
                    this.actualizarVista();
                }
                return true;
            case R.id.action_chat:
                // Chat opens with the game ID and PUEDE_ESCRIBIR set to false, so the history
                // screen only shows the conversation.
                Intent intentChat = new Intent(this, ChatActivity.class);
                Bundle datosAEnviar = new Bundle();
                datosAEnviar.putInt("ID", this.partidaFinalizada.getID());
                datosAEnviar.putBoolean("PUEDE_ESCRIBIR", false);
                intentChat.putExtras(datosAEnviar);
                startActivity(intentChat);
                return true;
            default:
                // Si llega aquí, no se ha identificado el evento
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Actualiza el menú cuando hay cambios
     * @param menu Menú
     * @return Menú
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Elementos siempre disponibles
        int i = 0;
        // Every item is re-enabled and shown first, because the menu keeps the state set on the
        // previous preparation.
        while (i < menu.size()) {
            menu.getItem(i).setEnabled(true); // Habilitar el ítem
            menu.getItem(i).setVisible(true); // Mostrar el ítem si es posible
            i++;
        }

        // Asignar la imagen del botón anterior
        if (this.indiceMovimiento == INDICE_CERO) {
            // Items are addressed by position: 0 is treated as back, 1 as forward and 2 as chat. A
            // disabled arrow is tinted dark grey and an active one white, through SRC_IN.
            menu.getItem(0).setEnabled(false); // Deshabilitar el ítem
            menu.getItem(0).getIcon().setColorFilter(getResources().getColor(R.color.colorGrayDark), PorterDuff.Mode.SRC_IN);
        } else {
            menu.getItem(0).getIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        }

        // Asignar la imagen del botón siguiente
        if (this.indiceMovimiento == ((ArrayList<String>)this.historialPartida.secondary).size()) {
            menu.getItem(1).setEnabled(false); // Deshabilitar el ítem
            menu.getItem(1).getIcon().setColorFilter(getResources().getColor(R.color.colorGrayDark), PorterDuff.Mode.SRC_IN);
        } else {
            menu.getItem(1).getIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        }

        Log.e(tag,"chat prohibido: " + this.chatProhibido + " partida hay chat: " + this.partidaFinalizada.getHayChat());

        //ocultar el chat si hay que hacerlo
        if (this.chatProhibido || this.partidaFinalizada.getHayChat() == 0) {
            menu.getItem(2).setVisible(false);
        }

        return true;
    }

    /**
     * Gestiona la recepción de un evento
     * @param event Evento recibido
     */
    @Subscribe
    public void onEventoRecibido(ErrorEvent event) {
        // Mostrar el diálogo
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message, getString(R.string.ok_button));
        // Besides showing the message, the value under key x is cleared.
        LocalStore.putString(this, "x", "");
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps the pairing EventBus needs, so
        // events reach this screen only while it is in the foreground.
        super.onResume();
        // Activar el bus de eventos
        EventBus.getDefault().register(this);

        ((Aplicacion) getApplication()).currentScreen = "historial";
        ((Aplicacion) getApplication()).currentGameId = -1;
        // The screen reports itself as historial with game ID -1 before stale notifications are
        // dismissed.
        UiHelper.dismissStaleNotifications(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Gestiona la recepción de un evento
     * @param event Evento recibido
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameRemovedEvent event) {
        // Salir de la pantalla si el evento es de esta partida
        if (event.gameId == this.partidaFinalizada.getID()) {
            // A read game has ID -1, so it closes only on an event that carries -1.
            finish();
        }
    }

    /**
     * Gestiona la recepción de un evento
     * @param event Evento recibido
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameStateEvent event) {
        if (event.gameId == this.partidaFinalizada.getID()) {
            // An event for this game that reports it inactive closes the screen; an active state
            // leaves it open.
            if (!event.active) {
                finish();
            }
        }
    }
}
