/*
 * Converts between board squares, algebraic names, view ids and the one-character code used for
 * stored moves, and replays games onto a Tablero. Stored games go through aplicarMovimientos and
 * PGN text goes through applyPgnMove. Both record the capture, move the piece, crown a pawn and
 * then switch the turn, in that order. checkGame replays a finished game on a fresh board, tests
 * the end it claims and reports the result to the server through enviar. dibujarTablero uses the
 * Context and Activity given at construction. The English-named methods only forward to their
 * Spanish counterparts.
 */
package app.games;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import app.jallelor.Datos.Movimiento;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Piezas.Rey;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.DatosServidor.Peticiones.P_ConfirmarFinal;
import app.jallelor.DatosServidor.Peticiones.P_MovimientoInvalido;
import app.jallelor.R;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Casillas del tablero: sus nombres, el código de un carácter con el que se guardan y envían los
 * movimientos (dos caracteres por jugada, origen y destino), la reproducción de partidas sobre un
 * Tablero, el dibujo del tablero en las 64 ImageView de las pantallas de juego e historial y los
 * avisos al servidor de un final o una partida no válida.
 */
public class SquareNames {

    // The square (fila, columna) is the character at fila * 8 + columna: "a" is a8, "h" is h8 and
    // "_" is h1.
    public static final String CODIGO_CASILLAS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_";

    /**
     * Supplies the package name, the resources and the stored "s" setting that dibujarTablero
     * reads.
     */
    public final Context context;
    /**
     * The Activity whose current layout holds the 64 casilla_ ImageViews that dibujarTablero looks
     * up.
     */
    public final Activity activity;

    public SquareNames(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Nombre algebraico de la casilla, p. ej. "e4".
     */
    public static String nombreCasilla(Posicion posicion) {
        // Row 0 is rank 8, so the rank is 8 - fila. For example, fila 4, columna 4 gives 'a' + 4 =
        // 'e' and 8 - 4 = 4, which is "e4". The leading "" makes the char join as text instead of
        // being added as a number.
        return "" + (char) ('a' + posicion.getColumna()) + (8 - posicion.getFila());
    }

    /**
     * Alias of nombreCasilla(Posicion).
     */
    public static String getName(Posicion posicion) {
        return nombreCasilla(posicion);
    }

    /**
     * Nombre del id de la ImageView de la casilla (fila, columna) de la vista, p. ej. "casilla_07".
     */
    public static String nombreCasilla(int fila, int columna) {
        // Takes view coordinates, not board ones, so on a turned board this id names the view, not
        // the board square it shows. Row and column are joined as digits, so 0 and 7 give
        // "casilla_07".
        return "casilla_" + fila + columna;
    }

    /**
     * Alias of nombreCasilla(int, int).
     */
    public static String squareId(int fila, int columna) {
        return nombreCasilla(fila, columna);
    }

    public static Posicion posicionDesdeCaracter(char caracter) {
        // The index is fila * 8 + columna, so index 36 gives (4, 4), which is e4. A character
        // outside CODIGO_CASILLAS gives -1, and Java's truncating / and % turn that into (0, -1),
        // a square off the board.
        int indice = CODIGO_CASILLAS.indexOf(caracter);
        return new Posicion(indice / 8, indice % 8);
    }

    /**
     * Alias of posicionDesdeCaracter.
     */
    public static Posicion toPosicion(char caracter) {
        return posicionDesdeCaracter(caracter);
    }

    public static String movimientoACadena(Movimiento movimiento) {
        // Writes the origin character, then the destination character. For example, e2 is (6, 4),
        // index 52, character '0', and e4 is (4, 4), index 36, character 'K', so e2-e4 is stored
        // as "0K".
        return "" + caracter(movimiento.getPosicionInicial()) + caracter(movimiento.getPosicionFinal());
    }

    /**
     * Alias of movimientoACadena.
     */
    public static String toNotation(Movimiento movimiento) {
        return movimientoACadena(movimiento);
    }

    private static char caracter(Posicion posicion) {
        // Inverse of posicionDesdeCaracter. An off-board square gives an index outside 0..63, and
        // charAt then throws StringIndexOutOfBoundsException.
        return CODIGO_CASILLAS.charAt(posicion.getFila() * 8 + posicion.getColumna());
    }

    /**
     * Aplica al tablero los movimientos guardados (dos caracteres por jugada) y, en orden, una
     * letra de promociones (T/C/A/D o R/N/B/Q) por cada peón que corona.
     */
    public static void aplicarMovimientos(String movimientos, String promociones, Tablero tablero) {
        // Index of the next unused promotion letter. Letters are matched to crowning pawns
        // strictly in order.
        int promocion = 0;
        // Steps two characters at a time. A trailing odd character is ignored, and an empty string
        // leaves the board untouched.
        for (int i = 0; i + 1 < movimientos.length(); i += 2) {
            Posicion origen = posicionDesdeCaracter(movimientos.charAt(i));
            Posicion destino = posicionDesdeCaracter(movimientos.charAt(i + 1));
            // The capture is recorded before the move changes the board.
            tablero.piezaComida(origen, destino);
            tablero.moverPieza(origen, destino);
            // When a pawn crowns but no letters remain, coronarPeon is not called and the counter
            // does not move.
            if (tablero.getPeonCoronado() && promocion < promociones.length()) {
                tablero.coronarPeon(destino, promociones.charAt(promocion++));
            }
            // Switching the turn after every move keeps the side to move correct for later checks
            // such as tieneMovimientosPosibles(isTurnoBlancas()).
            tablero.cambiarTurno();
        }
    }

    /**
     * Alias of aplicarMovimientos.
     */
    public static void loadMoves(String movimientos, String promociones, Tablero tablero) {
        aplicarMovimientos(movimientos, promociones, tablero);
    }

    /**
     * Alias of aplicarMovimientos.
     */
    public static void applyMoves(String movimientos, String promociones, Tablero tablero) {
        aplicarMovimientos(movimientos, promociones, tablero);
    }

    /**
     * Aplica una jugada PGN (p. ej. "Nbd7", "exd5", "O-O", "e8=Q+") del color dado. Un resultado
     * (1-0, 0-1, 1/2-1/2, *) o un texto vacío no mueve nada.
     */
    public static void applyPgnMove(Tablero tablero, String jugada, boolean blancas) {
        // Check, mate and annotation marks carry no square data, so "e8=Q+" becomes "e8=Q".
        String san = jugada.replaceAll("[+#!?]", "");
        // Result tokens and empty items can sit between moves in PGN text. They leave both the
        // board and the turn unchanged.
        if (san.isEmpty() || san.equals("1-0") || san.equals("0-1") || san.equals("1/2-1/2") || san.equals("*")) {
            return;
        }
        // The king's home row is row 7 (rank 1) for white and row 0 (rank 8) for black, in column
        // 4, the e-file.
        int filaRey = blancas ? 7 : 0;
        Posicion origen;
        Posicion destino;
        char promocion = 0;
        // Castling is given only as the king's move from column 4: to column 6 for exactly "O-O",
        // and to column 2 for any longer text such as "O-O-O".
        if (san.startsWith("O-O")) {
            origen = new Posicion(filaRey, 4);
            destino = new Posicion(filaRey, san.equals("O-O") ? 6 : 2);
        } else {
            // Keeps the letter after '=' as the promotion piece and cuts off that suffix, so the
            // last two characters are again the target square.
            if (san.indexOf('=') >= 0) {
                promocion = san.charAt(san.indexOf('=') + 1);
                san = san.substring(0, san.indexOf('='));
            }
            // Turns the rank digit into a row and the file letter into a column. For example,
            // "Nbd7" gives ('8' - '7', 'd' - 'a') = (1, 3).
            destino = new Posicion('8' - san.charAt(san.length() - 1), san.charAt(san.length() - 2) - 'a');
            // What is left before the destination: the piece letter, then the file or rank that
            // tells two such pieces apart.
            String resto = san.substring(0, san.length() - 2).replace("x", "");
            // A move with no leading capital letter is a pawn move, as in "exd5", which leaves
            // resto "e".
            char tipo = 'P';
            if (!resto.isEmpty() && Character.isUpperCase(resto.charAt(0))) {
                tipo = resto.charAt(0);
                resto = resto.substring(1);
            }
            // -1 tells buscarPosicionPieza that the origin file or rank is unknown. "Nbd7" leaves
            // resto "b", so columnaOrigen is 1 and filaOrigen stays -1.
            int filaOrigen = -1;
            int columnaOrigen = -1;
            for (char c : resto.toCharArray()) {
                if (c >= 'a' && c <= 'h') {
                    columnaOrigen = c - 'a';
                } else if (c >= '1' && c <= '8') {
                    filaOrigen = '8' - c;
                }
            }
            // Finding the origin is left to Tablero. It is given the colour, the known file and
            // rank (or -1), the target square and the piece letter.
            origen = tablero.buscarPosicionPieza(blancas, filaOrigen, columnaOrigen, destino.getFila(), destino.getColumna(), tipo);
        }
        // Same order as aplicarMovimientos: the capture is recorded before the board changes, then
        // come the move, the promotion and the turn switch.
        tablero.piezaComida(origen, destino);
        tablero.moverPieza(origen, destino);
        // 0 means no '=' part was read.
        if (promocion != 0) {
            tablero.coronarPeon(destino, promocion);
        }
        tablero.cambiarTurno();
    }

    /**
     * Posición del rey del color dado, o null si no hay ninguno.
     */
    public Posicion posicionRey(Tablero tablero, boolean blancas) {
        // Scans row by row from row 0 (rank 8) and returns the first king of that colour it finds.
        for (int fila = 0; fila < 8; fila++) {
            for (int columna = 0; columna < 8; columna++) {
                Pieza pieza = tablero.getCasilla(fila, columna).getPieza();
                if (pieza instanceof Rey && pieza.getEsBlanca() == blancas) {
                    return new Posicion(fila, columna);
                }
            }
        }
        return null;
    }

    /**
     * Alias of posicionRey.
     */
    public Posicion findKing(Tablero tablero, boolean blancas) {
        return posicionRey(tablero, blancas);
    }

    /**
     * Pone en cada casilla su pieza (drawable "pieza_<tipo>_<blanca|negra>") y marca con color el
     * último movimiento, el rey en jaque, las casillas resaltadas y la seleccionada (en ese orden,
     * la última gana). El color propio de la casilla es el del fondo de su padre. Las casillas
     * resaltadas solo se marcan con la opción de posibles movimientos ("s") activada.
     */
    public void dibujarTablero(Tablero tablero, Posicion jaque, Movimiento ultimo, ArrayList<Posicion> resaltadas, Posicion seleccionada, boolean invertido) {
        // getIdentifier needs the package name to look up view ids and drawables by name.
        String paquete = context.getPackageName();
        // Highlighted squares are shown unless the stored "s" flag is false. The flag defaults to
        // true.
        boolean mostrarPosibles = LocalStore.getBooleanOrDefault(context, "s", true);
        for (int fila = 0; fila < 8; fila++) {
            for (int columna = 0; columna < 8; columna++) {
                // A turned board shows board square (7 - fila, 7 - columna) on view square (fila, columna).
                Posicion posicion = invertido ? new Posicion(7 - fila, 7 - columna) : new Posicion(fila, columna);
                // The view is found by its view coordinates, while the piece comes from the board
                // square, which may be turned.
                ImageView casilla = activity.findViewById(context.getResources().getIdentifier(nombreCasilla(fila, columna), "id", paquete));
                Pieza pieza = tablero.getCasilla(posicion).getPieza();
                // Resource id 0 clears the image of an empty square. The drawable name comes from
                // the lowercased class name, so a white Rey looks up "pieza_rey_blanca".
                casilla.setImageResource(pieza == null ? 0 : context.getResources().getIdentifier("pieza_" + pieza.getClass().getSimpleName().toLowerCase(Locale.ROOT) + (pieza.getEsBlanca() ? "_blanca" : "_negra"), "drawable", paquete));
                // 0 means no mark. Each later test overwrites the colour, so a selected square
                // that is also in check shows yellow.
                int color = 0;
                if (ultimo != null && (posicion.equals(ultimo.getPosicionInicial()) || posicion.equals(ultimo.getPosicionFinal()))) {
                    color = R.color.colorSilver;
                }
                if (posicion.equals(jaque)) {
                    color = R.color.colorRed;
                }
                if (mostrarPosibles && resaltadas != null && resaltadas.contains(posicion)) {
                    color = R.color.colorTocaMover;
                }
                if (posicion.equals(seleccionada)) {
                    color = R.color.colorYellow;
                }
                // A transparent background lets the parent's square colour show through.
                casilla.setBackgroundColor(color == 0 ? Color.TRANSPARENT : context.getResources().getColor(color));
            }
        }
    }

    /**
     * Alias of dibujarTablero.
     */
    public void refreshBoard(Tablero tablero, Posicion jaque, Movimiento ultimo, ArrayList<Posicion> resaltadas, Posicion seleccionada, boolean invertido) {
        dibujarTablero(tablero, jaque, ultimo, resaltadas, seleccionada, invertido);
    }

    /**
     * Forwards to TiempoUtil.isTiempoAcabado.
     */
    public static boolean comprobarTiempo(Context context, Partida partida, boolean turnoRival) {
        return TiempoUtil.isTiempoAcabado(context, partida, turnoRival);
    }

    /**
     * Fecha y hora actuales en el formato en que se guarda el último movimiento.
     */
    public static String fechaActual() {
        // Locale.US keeps the digits ASCII. The pattern must match the one TiempoUtil parses, or
        // the time left falls back to the full allowance.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Alias of fechaActual.
     */
    public static String currentTime() {
        return fechaActual();
    }

    /**
     * Comprueba sobre el tablero el final (jaque_mate, ahogado o tablas) con el que llega una
     * partida y se lo confirma al servidor. Devuelve false si el final no se cumple; la partida se
     * borra entonces. Una partida sin final devuelve true sin enviar nada.
     */
    public static boolean checkGame(Context context, Partida partida, int diferenciaPuntosUsuario, int diferenciaPuntosOponente) {
        // Any other state skips both the replay and the server call.
        String estado = partida.getEstado();
        if (!estado.equals("jaque_mate") && !estado.equals("ahogado") && !estado.equals("tablas")) {
            return true;
        }
        // Uses a fresh board built from the game's initial position, so the check does not depend
        // on any board already on screen.
        Tablero tablero = new Tablero();
        tablero.inicializarTablero(partida.getTableroInicial());
        aplicarMovimientos(partida.getMovimientos(), partida.getPromociones(), tablero);
        boolean jaque = tablero.isBlancasEnJaque() || tablero.isNegrasEnJaque();
        // Legal moves are tested for the side whose turn it is after the replay.
        boolean sinMovimientos = !tablero.tieneMovimientosPosibles(tablero.isTurnoBlancas());
        boolean cumple;
        if (estado.equals("jaque_mate")) {
            cumple = jaque && sinMovimientos;
        } else if (estado.equals("ahogado")) {
            cumple = !jaque && sinMovimientos;
        } else {
            // Draws that are claimed (50 moves, threefold) or automatic (material, 75, fivefold).
            cumple = !tablero.hayPiezasValidas() || tablero.cumpleRegla50Movimientos() || tablero.cumpleReglaRepeticion3(partida.getTableroInicial());
        }
        // Sends the result to the server as "si" or "no", with both point differences passed
        // through unchanged.
        confirmEnd(context, partida.getID(), cumple ? "si" : "no", diferenciaPuntosUsuario, diferenciaPuntosOponente);
        return cumple;
    }

    public static void confirmEnd(Context context, int idPartida, String resultado, int diferenciaPuntosUsuario, int diferenciaPuntosOponente) {
        // Wraps the values in a P_ConfirmarFinal and posts it to "confirmar_final".
        enviar(context, "confirmar_final", new P_ConfirmarFinal(context, idPartida, resultado, diferenciaPuntosUsuario, diferenciaPuntosOponente));
    }

    public static void handleInvalidGame(Context context, Partida partida) {
        // Reports only the game id to "movimiento_invalido".
        enviar(context, "movimiento_invalido", new P_MovimientoInvalido(context, partida.getID()));
    }

    /**
     * Turns the request into JSON with a new Gson and sends it. endpoint is final so that the
     * anonymous callback can capture it for its log lines.
     */
    private static void enviar(Context context, final String endpoint, Object peticion) {
        // The server answers what follows with push messages, so the reply itself is only logged.
        ServerConnection.sendRequest(context, endpoint, new Gson().toJson(peticion), new ServerConnection.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("SquareNames", endpoint + ": " + response);
            }

            @Override
            public void onError(String error) {
                Log.e("SquareNames", endpoint + ": " + error);
            }
        });
    }
}
