/*
 * Lists the squares an L-shaped jump reaches from a given square on an 8x8 board. Each of the
 * eight jumps gets its own bounds check, and what stands on the target square is not considered.
 */
package app.jallelor.Datos.Piezas;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;

import java.util.ArrayList;

public class Caballo extends Pieza {
    public Caballo(boolean color) {
        super(color);
    }
    @Override
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicion){
        // Each block below tests both coordinates of one jump against 0 and 7 before adding it.
        // The list therefore keeps this fixed order and holds between 2 and 8 squares.
        ArrayList<Posicion> listaPosicionesCaballo = new ArrayList<>();
        // The four jumps toward lower rows come first, then the four toward higher rows. From
        // (0,0) only (2,1) and (1,2) pass; from (4,4) all eight do.
        if(posicion.getFila() - 2 >= 0){
            if(posicion.getColumna() - 1 >= 0){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() - 2, posicion.getColumna() - 1));
            }
        }
        if(posicion.getFila() - 1 >= 0){
            if(posicion.getColumna() - 2 >= 0){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() - 1, posicion.getColumna() - 2));
            }
        }
        if(posicion.getFila() - 2 >= 0){
            if(posicion.getColumna() + 1 < 8){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() - 2, posicion.getColumna() + 1));
            }
        }
        if(posicion.getFila() - 1 >= 0){
            if(posicion.getColumna() + 2 < 8){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() - 1, posicion.getColumna() + 2));
            }
        }
        if(posicion.getFila() + 2 < 8){
            if(posicion.getColumna() - 1 >= 0){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() + 2, posicion.getColumna() - 1));
            }
        }
        if(posicion.getFila() + 1 < 8){
            if(posicion.getColumna() - 2 >= 0){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() + 1, posicion.getColumna() - 2));
            }
        }
        if(posicion.getFila() + 2 < 8){
            if(posicion.getColumna() + 1 < 8){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() + 2, posicion.getColumna() + 1));
            }
        }
        if(posicion.getFila() + 1 < 8){
            if(posicion.getColumna() + 2 < 8){
                listaPosicionesCaballo.add(new Posicion(posicion.getFila() + 1, posicion.getColumna() + 2));
            }
        }

        // A new list is built on every call, so the caller may change it without affecting later
        // calls.
        return listaPosicionesCaballo;
    }
}
