/*
 * Base type for a chess piece with a fixed colour; each subclass lists the positions it can reach
 * from a given position.
 */
package app.jallelor.Datos;

import java.util.ArrayList;

public abstract class Pieza {
	private final boolean esBlanca;
    
    public Pieza(boolean esBlanca){
        this.esBlanca=esBlanca;
    }

	public boolean getEsBlanca() {
		return esBlanca;
	}

    public abstract ArrayList<Posicion> posiblesMovimientos(Posicion posicion);
}
