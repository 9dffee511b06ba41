/*
 * Unit tests of Tablero's chess rules. Positions are built either by replaying moves from the
 * start or by placing pieces on an empty board, and the tests then check legal moves, check, mate,
 * stalemate and draw rules. p turns a square name into a Posicion, codigo turns from-to pairs into
 * the stored move code, and jugar applies that code through SquareNames, so every move takes the
 * same path as in a real game. posicion sets the turn and calls comprobarJaque itself, so the
 * check state matches the placed pieces.
 */
package app.jallelor.Datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.games.SquareNames;
import app.jallelor.Datos.Piezas.Alfil;
import app.jallelor.Datos.Piezas.Caballo;
import app.jallelor.Datos.Piezas.Dama;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Piezas.Rey;
import app.jallelor.Datos.Piezas.Torre;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules of the board, driven as the game screen and the push service drive it: moves go
 * through SquareNames' stored-move code (piezaComida, moverPieza, coronarPeon, cambiarTurno).
 */
public class TableroTest {

    private static Posicion p(String casilla) {
        // Rows count down from rank 8 and columns from file a, so "e2" gives row 6, column 4.
        return new Posicion('8' - casilla.charAt(1), casilla.charAt(0) - 'a');
    }

    /** "e2e4 e7e5" in the stored code, one pair of characters a move. */
    private static String codigo(String jugadas) {
        StringBuilder codigo = new StringBuilder();
        for (String jugada : jugadas.split(" ")) {
            // Each word is a from-square and to-square pair: "e2e4" becomes a Movimiento from
            // p("e2") to p("e4") and then its stored characters.
            codigo.append(SquareNames.movimientoACadena(new Movimiento(p(jugada.substring(0, 2)), p(jugada.substring(2)))));
        }
        return codigo.toString();
    }

    private static void jugar(Tablero tablero, String jugadas) {
        // The second argument lists promotion letters. None is given here, so jugar is only used
        // for sequences without a promotion.
        SquareNames.aplicarMovimientos(codigo(jugadas), "", tablero);
    }

    private static Tablero partida(String jugadas) {
        Tablero tablero = new Tablero();
        tablero.inicializarTablero("");
        jugar(tablero, jugadas);
        return tablero;
    }

    /** An empty board with the given pieces ("e1", piece, ...); black moves first if asked. */
    private static Tablero posicion(boolean negrasMueven, Object... piezas) {
        Tablero tablero = new Tablero();
        for (int i = 0; i < piezas.length; i += 2) {
            // Arguments come in pairs of square and piece, so an odd count reads past the array.
            tablero.getCasilla(p((String) piezas[i])).setPieza((Pieza) piezas[i + 1]);
        }
        if (negrasMueven) {
            // One cambiarTurno from the fresh board's turn makes it black's move.
            tablero.cambiarTurno();
        }
        tablero.comprobarJaque();
        return tablero;
    }

    private static boolean puede(Tablero tablero, String desde, String hasta) {
        // The true argument keeps only legal moves. The pinned test below shows that false also
        // returns moves that would leave the king in check.
        return tablero.posiblesMovimientos(p(desde), true).contains(p(hasta));
    }

    @Test
    public void storedMovesReplayToFoolsMate() {
        Tablero tablero = new Tablero();
        tablero.inicializarTablero("");
        // f2f3 e7e5 g2g4 d8h4, as the game stores it
        SquareNames.aplicarMovimientos("1TmC2MdN", "", tablero);

        // After the fourth move it is white's turn, white is in check and has no moves, which is
        // mate. The last move encodes back to its stored two characters.
        assertTrue(tablero.getCasilla(p("h4")).getPieza() instanceof Dama);
        assertTrue(tablero.isTurnoBlancas());
        assertTrue(tablero.isBlancasEnJaque());
        assertFalse(tablero.tieneMovimientosPosibles(true));
        assertEquals("dN", SquareNames.movimientoACadena(tablero.getUltimoMovimiento()));
    }

    @Test
    public void checkLeavesOnlyMovesThatAnswerIt() {
        // After Qh5 the queen checks along the h5-e8 diagonal that f6 opened. Only g6 blocks it,
        // and a6 leaves the king in check.
        Tablero tablero = partida("e2e4 f7f6 d1h5");

        assertTrue(tablero.isNegrasEnJaque());
        assertTrue(puede(tablero, "g7", "g6"));
        assertFalse(puede(tablero, "a7", "a6"));
        assertTrue(tablero.tieneMovimientosPosibles(false));
    }

    @Test
    public void pinnedPieceHasNoMoveAndPgnPicksTheFreeOne() {
        // The rook on e8 pins the white knight on e2 against the king on e1.
        Tablero clavado = posicion(false, "e1", new Rey(true), "e2", new Caballo(true), "e8", new Torre(false), "h8", new Rey(false));
        assertTrue(clavado.posiblesMovimientos(p("e2"), true).isEmpty());
        assertFalse(clavado.posiblesMovimientos(p("e2"), false).isEmpty());

        // Black's knight on e7 is pinned, so "Nc6" is the knight from a5.
        Tablero tablero = posicion(true, "e8", new Rey(false), "e7", new Caballo(false), "a5", new Caballo(false), "e1", new Torre(true), "h1", new Rey(true));
        SquareNames.applyPgnMove(tablero, "Nc6", false);
        assertTrue(tablero.getCasilla(p("c6")).getPieza() instanceof Caballo);
        assertNull(tablero.getCasilla(p("a5")).getPieza());
        assertTrue(tablero.getCasilla(p("e7")).getPieza() instanceof Caballo);
    }

    @Test
    public void stalemate() {
        // The queen on c7 covers a7, b7 and b8 but does not attack a8, and black has no other
        // piece.
        Tablero tablero = posicion(true, "a8", new Rey(false), "c7", new Dama(true), "h1", new Rey(true));

        assertFalse(tablero.isNegrasEnJaque());
        assertFalse(tablero.tieneMovimientosPosibles(false));
    }

    @Test
    public void castlingMovesTheRookAndIsLostWithIt() {
        // After e4 e5 Nf3 Nc6 Bc4 Nf6 the squares between the white king and the h1 rook are
        // empty, so e1 to g1 is offered. Making that move also puts the rook on f1.
        Tablero tablero = partida("e2e4 e7e5 g1f3 b8c6 f1c4 g8f6");
        assertTrue(puede(tablero, "e1", "g1"));
        jugar(tablero, "e1g1");
        assertTrue(tablero.getCasilla(p("f1")).getPieza() instanceof Torre);
        assertNull(tablero.getCasilla(p("h1")).getPieza());

        // The rook goes to g1 and back to h1: it stands on its square again, but having moved
        // removes the right.
        Tablero torreMovida = partida("e2e4 e7e5 g1f3 b8c6 f1c4 g8f6 h1g1 a7a6 g1h1 a6a5");
        assertFalse(puede(torreMovida, "e1", "g1"));

        // The h1 rook taken where it stands: the king side is lost, the queen side stays.
        Tablero torreComida = posicion(true, "e1", new Rey(true), "h1", new Torre(true), "a1", new Torre(true), "a2", new Peon(true), "e8", new Rey(false), "d5", new Alfil(false));
        // The bishop takes on h1, white plays a2a3, and the bishop leaves again. The a1 rook and
        // its right are untouched throughout.
        jugar(torreComida, "d5h1 a2a3 h1d5");
        assertFalse(puede(torreComida, "e1", "g1"));
        assertTrue(puede(torreComida, "e1", "c1"));
    }

    @Test
    public void aCopyKeepsItsOwnCapturedPieces() {
        Tablero tablero = partida("e2e4 d7d5 e4d5");
        // The copy must own its captured-piece lists. The queen's capture made on the copy is
        // recorded there and not in the original.
        Tablero copia = new Tablero(tablero);
        assertEquals(1, copia.getPiezasComidasNegras().size());
        jugar(copia, "d8d5");
        assertEquals(1, copia.getPiezasComidasBlancas().size());
        assertTrue(tablero.getPiezasComidasBlancas().isEmpty());
    }

    @Test
    public void enPassantOnlyRightAfterTheDoubleStep() {
        // After the double step d7d5 beside the pawn on e5, e5 to d6 is legal. It removes the pawn
        // on d5, which counts as one captured black piece.
        Tablero tablero = partida("e2e4 a7a6 e4e5 d7d5");
        assertTrue(puede(tablero, "e5", "d6"));
        jugar(tablero, "e5d6");
        assertNull(tablero.getCasilla(p("d5")).getPieza());
        assertEquals(1, tablero.getPiezasComidasNegras().size());

        // d5 has stood there a while; the last move merely started on d7.
        assertFalse(puede(partida("e2e4 d7d5 e4e5 b8d7 g1f3 d7b6"), "e5", "d6"));

        // Taking en passant would open the rank to the rook.
        Tablero clavado = posicion(true, "a5", new Rey(true), "b5", new Peon(true), "h5", new Torre(false), "c7", new Peon(false), "h8", new Rey(false));
        jugar(clavado, "c7c5");
        assertFalse(puede(clavado, "b5", "c6"));
        assertTrue(puede(clavado, "b5", "b6"));

        // Taking en passant removes the pawn that gives check.
        Tablero jaque = posicion(true, "f4", new Rey(true), "d5", new Peon(true), "e7", new Peon(false), "a8", new Rey(false));
        jugar(jaque, "e7e5");
        assertTrue(jaque.isBlancasEnJaque());
        assertTrue(puede(jaque, "d5", "e6"));
    }

    @Test
    public void promotionTakesTheStoredLetter() {
        Tablero tablero = posicion(false, "e1", new Rey(true), "a7", new Peon(true), "h6", new Rey(false));
        SquareNames.aplicarMovimientos(codigo("a7a8"), "C", tablero);

        assertTrue(tablero.getCasilla(p("a8")).getPieza() instanceof Caballo);
        assertTrue(tablero.getCasilla(p("a8")).getPieza().getEsBlanca());
        assertEquals(Arrays.asList(1), tablero.getPeonesCoronados());
    }

    @Test
    public void fiftyMovesAndThreefoldRepetitionCountFromTheStart() {
        String vuelta = "g1f3 g8f6 f3g1 f6g8";
        // Seven moves bring back the start position only twice, counting the initial one. The
        // eighth move makes it three.
        assertFalse(partida("g1f3 g8f6 f3g1 f6g8 g1f3 g8f6 f3g1").cumpleReglaRepeticion3(""));
        assertTrue(partida(vuelta + " " + vuelta).cumpleReglaRepeticion3(""));

        StringBuilder jugadas = new StringBuilder(vuelta);
        // Twenty-five laps of four plies are 100 plies, fifty moves each with no capture or pawn
        // move. Cutting the last word, " f6g8", leaves 99 plies, one short.
        for (int i = 1; i < 25; i++) {
            jugadas.append(' ').append(vuelta);
        }
        assertTrue(partida(jugadas.toString()).cumpleRegla50Movimientos());
        assertFalse(partida(jugadas.substring(0, jugadas.length() - 5)).cumpleRegla50Movimientos());
    }

    @Test
    public void insufficientMaterial() {
        // A lone bishop with the kings counts as too little material. Bishops on c1 and c8, which
        // stand on opposite colours, or a rook, count as enough.
        assertFalse(posicion(false, "e1", new Rey(true), "e8", new Rey(false), "c1", new Alfil(true)).hayPiezasValidas());
        assertTrue(posicion(false, "e1", new Rey(true), "e8", new Rey(false), "c1", new Alfil(true), "c8", new Alfil(false)).hayPiezasValidas());
        assertTrue(posicion(false, "e1", new Rey(true), "e8", new Rey(false), "a1", new Torre(true)).hayPiezasValidas());
    }
}
