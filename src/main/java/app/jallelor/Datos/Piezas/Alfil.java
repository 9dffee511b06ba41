/*
 * Lists every square on the four diagonals through a given square of an 8x8 board. It works from
 * the coordinates alone, so other pieces play no part in the result.
 */
package app.jallelor.Datos.Piezas;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;

import java.util.ArrayList;

public class Alfil extends Pieza {
    public Alfil(boolean color) {
        super(color);
    }
    @Override
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicion){
        ArrayList<Posicion> listaPosicionesAlfil = new ArrayList<>();
        // Distance k starts at 1, so the start square is never added. Each pass adds up to four
        // squares at that distance, so (3,3) yields 13 squares and (0,0) yields only (1,1) to
        // (7,7).
        for(int k = 1; k < 8; k++){
            if(posicion.getColumna() + k < 8){
                if(posicion.getFila() + k < 8){
                    listaPosicionesAlfil.add(new Posicion(posicion.getFila() + k, posicion.getColumna() + k));
                }
                if(posicion.getFila() - k >= 0){
                    listaPosicionesAlfil.add(new Posicion(posicion.getFila() - k, posicion.getColumna() + k));
                }
            }
            if(posicion.getColumna() - k >= 0){
                if(posicion.getFila() + k < 8){
                    listaPosicionesAlfil.add(new Posicion(posicion.getFila() + k, posicion.getColumna() - k));
                }
                if(posicion.getFila() - k >= 0){
                    listaPosicionesAlfil.add(new Posicion(posicion.getFila() - k, posicion.getColumna() - k));
                }
            }
        }
        return listaPosicionesAlfil;
    }
}
