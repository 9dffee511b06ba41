/*
 * Lists one step forward, both forward diagonals and, from the starting rows, a two-step advance.
 * The colour that getEsBlanca reports sets the direction.
 */
package app.jallelor.Datos.Piezas;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;

import java.util.ArrayList;

public class Peon extends Pieza {
    public Peon(boolean color) {
        super(color);
    }
    @Override
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicion) {
        ArrayList<Posicion> listaPosicionesPeon = new ArrayList<>();
        // White moves toward lower rows and black toward higher ones. The diagonals are always
        // listed, whether or not anything stands there.
        if(getEsBlanca()){
            if(posicion.getFila() > 0){
                listaPosicionesPeon.add(new Posicion(posicion.getFila() - 1, posicion.getColumna()));
            }
            if(posicion.getColumna() < 7){
                listaPosicionesPeon.add(new Posicion(posicion.getFila() - 1, posicion.getColumna() + 1));
            }
            if(posicion.getColumna() > 0){
                listaPosicionesPeon.add(new Posicion(posicion.getFila() - 1, posicion.getColumna() - 1));
            }
            //Salto doble si aun está en la casilla de nacimiento
            if(posicion.getFila() < 6){
                // This early return leaves the two-step move to rows 6 and 7 only. A white piece
                // at (6,4) gets (5,4), (5,5), (5,3) and then (4,4).
                return listaPosicionesPeon;
            }
            //Solo se puede mover 2 casillas si está en la salida
            listaPosicionesPeon.add(new Posicion(posicion.getFila() - 2, posicion.getColumna()));
        }else{
            if(posicion.getFila() < 7){
                listaPosicionesPeon.add(new Posicion(posicion.getFila() + 1, posicion.getColumna()));
            }
            if(posicion.getColumna() < 7){
                listaPosicionesPeon.add(new Posicion(posicion.getFila() + 1, posicion.getColumna() + 1));
            }
            if(posicion.getColumna() > 0){
                listaPosicionesPeon.add(new Posicion(posicion.getFila() + 1, posicion.getColumna() - 1));
            }
            //Salto doble si aun está en la casilla de nacimiento
            if(posicion.getFila() > 1){
                // The black side mirrors this, so only rows 0 and 1 reach the two-step add. From
                // (1,0) the list is (2,0), (2,1) and (3,0), with no left diagonal at column 0.
                return listaPosicionesPeon;
            }
            //Solo se puede mover 2 casillas si está en la salida
            listaPosicionesPeon.add(new Posicion(posicion.getFila() + 2, posicion.getColumna()));
        }

        return listaPosicionesPeon;
    }
}
