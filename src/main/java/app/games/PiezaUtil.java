package app.games;

import app.jallelor.Datos.Movimiento;
import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Tablero;

/**
 * Clase utilitaria para obtener la pieza que se mueve
 * en un movimiento.
 */
public final class PiezaUtil {

    /**
     * Dado un movimiento y un objeto tablero
     * que contiene todas las posiciones de las
     * piezas en un momento concreto, devuelve
     * la pieza que se mueve en ese movimiento.
     */
    public static Pieza obtenerPieza(Movimiento movimiento, Tablero tablero) {
        // This reads the starting square, so the board must hold the position from before the move
        // is applied.
        return tablero.getCasilla(movimiento.getPosicionInicial()).getPieza();
    }
}
