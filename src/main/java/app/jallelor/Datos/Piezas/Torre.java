/*
 * Lists every other square in the same row and column as a given square of an 8x8 board.
 */
package app.jallelor.Datos.Piezas;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;

import java.util.ArrayList;
import java.util.Collections;

public class Torre extends Pieza {
    public Torre(boolean color) {
        super(color);
    }
    @Override
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicion){
        ArrayList<Posicion> listaPosicionesTorre = new ArrayList<>();
        // The start square is added twice, once from each line. removeAll drops every equal copy,
        // so the 16 entries shrink to 14.
        for(int k = 0; k < 8; k++){
            listaPosicionesTorre.add(new Posicion(posicion.getFila(), k));
            listaPosicionesTorre.add(new Posicion(k, posicion.getColumna()));
        }
        //Eliminamos el duplicado de la posición actual
        listaPosicionesTorre.removeAll(Collections.singleton(posicion));
        return listaPosicionesTorre;
    }
}
