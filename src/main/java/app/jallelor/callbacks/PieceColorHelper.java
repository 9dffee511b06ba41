/*
 * Tells whether the piece on a square is white; the square must hold a piece.
 */
package app.jallelor.callbacks;

import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;

public final class PieceColorHelper {
    public static boolean isWhitePieceAt(Tablero board, Posicion square) {
        return board.getCasilla(square).getPieza().getEsBlanca();
    }
}
