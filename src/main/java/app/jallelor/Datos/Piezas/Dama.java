/*
 * Lists the squares reachable along the row, the column and both diagonals through a given square.
 * One loop over 0 to 7 builds all four lines, and the start square is dropped afterwards.
 */
package app.jallelor.Datos.Piezas;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;

import java.util.ArrayList;
import java.util.Collections;

public class Dama extends Pieza {
    public Dama(boolean color) {
        super(color);
    }
    @Override
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicion){
        ArrayList<Posicion> listaPosicionesDama = new ArrayList<>();
        // Because k starts at 0, the row and column passes each add the start square once, and the
        // four diagonal checks add it four more times at k = 0. From (0,0) the loop yields 27
        // entries, six of them (0,0), leaving 21 after removal.
        for(int k = 0; k < 8; k++){
            //Movimientos de Torre
            listaPosicionesDama.add(new Posicion(posicion.getFila(), k));
            listaPosicionesDama.add(new Posicion(k, posicion.getColumna()));
            //Movimientos de Alfil
            if(posicion.getColumna() + k < 8){
                if(posicion.getFila() + k < 8){
                    listaPosicionesDama.add(new Posicion(posicion.getFila() + k, posicion.getColumna() + k));
                }
                if(posicion.getFila() - k >= 0){
                    listaPosicionesDama.add(new Posicion(posicion.getFila() - k, posicion.getColumna() + k));
                }
            }
            if(posicion.getColumna() - k >= 0){
                if(posicion.getFila() + k < 8){
                    listaPosicionesDama.add(new Posicion(posicion.getFila() + k, posicion.getColumna() - k));
                }
                if(posicion.getFila() - k >= 0){
                    listaPosicionesDama.add(new Posicion(posicion.getFila() - k, posicion.getColumna() - k));
                }
            }
        }
        //Eliminamos el duplicado de la posición actual
        listaPosicionesDama.removeAll(Collections.singleton(posicion));
        return listaPosicionesDama;
    }

}
