/*
 * Lists every square one step away from a given square. When the column is 4, it also adds the two
 * squares two columns away along the same row.
 */
package app.jallelor.Datos.Piezas;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;

import java.util.ArrayList;

public class Rey extends Pieza {
    public Rey(boolean color) {
        super(color);
    }
    @Override
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicion){
        ArrayList<Posicion> listaPosicionesRey = new ArrayList<>();
        // Neighbours are added row by row, starting with the row above, and each column is guarded
        // against 0 and 7. From corner (0,0) the list is (0,1), (1,0), (1,1).
        if(posicion.getFila() > 0){
            listaPosicionesRey.add(new Posicion(posicion.getFila() - 1, posicion.getColumna()));
            if(posicion.getColumna() > 0){
                listaPosicionesRey.add(new Posicion(posicion.getFila() - 1, posicion.getColumna() - 1));
            }
            if(posicion.getColumna() < 7){
                listaPosicionesRey.add(new Posicion(posicion.getFila() - 1, posicion.getColumna() + 1));
            }
        }

        if(posicion.getColumna() > 0){
            listaPosicionesRey.add(new Posicion(posicion.getFila(), posicion.getColumna() - 1));
        }
        if(posicion.getColumna() < 7){
            listaPosicionesRey.add(new Posicion(posicion.getFila(), posicion.getColumna() + 1));
        }

        if(posicion.getFila() < 7){
            listaPosicionesRey.add(new Posicion(posicion.getFila() + 1, posicion.getColumna()));
            if(posicion.getColumna() > 0){
                listaPosicionesRey.add(new Posicion(posicion.getFila() + 1, posicion.getColumna() - 1));
            }
            if(posicion.getColumna() < 7){
                listaPosicionesRey.add(new Posicion(posicion.getFila() + 1, posicion.getColumna() + 1));
            }
        }

        // Only the column is tested here, so any row with column 4 gets both column 2 and column
        // 6. Both stay on the board, since 4 minus 2 and 4 plus 2 lie within 0 to 7.
        if(posicion.getColumna() == 4){
            listaPosicionesRey.add(new Posicion(posicion.getFila(), posicion.getColumna() - 2));
            listaPosicionesRey.add(new Posicion(posicion.getFila(), posicion.getColumna() + 2));
        }
        return listaPosicionesRey;
    }
}
