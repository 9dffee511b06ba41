/*
 * Immutable board coordinate compared by value, so it works with equals checks, List.contains and
 * hash-based collections.
 */
package app.jallelor.Datos;

/*
 * Casilla del tablero: fila 0 es la fila 8 del tablero y columna 0 la columna a. Se aceptan valores
 * fuera del tablero, que solo sirven para quitarlos de listas.
 */
public class Posicion {

    private final int fila;
    private final int columna;

    public Posicion(int fila, int columna) {
        this.fila = fila;
        this.columna = columna;
    }

    public int getFila() {
        return fila;
    }

    public int getColumna() {
        return columna;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Posicion)) return false;
        Posicion p = (Posicion) o;
        return fila == p.fila && columna == p.columna;
    }

    @Override
    public int hashCode() {
        // Matches equals. For example, (1, 3) hashes to 34, and off-board values such as (0, -1)
        // hash the same way.
        return fila * 31 + columna;
    }
}
