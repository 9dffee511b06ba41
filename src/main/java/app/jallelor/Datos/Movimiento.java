/*
 * A move between two board positions, fixed at construction.
 */
package app.jallelor.Datos;

public class Movimiento {
	private final Posicion posicionFinal;
	private final Posicion posicionInicial;
	
	public Movimiento(Posicion posicionInicial, Posicion posicionFinal){
		this.posicionInicial=posicionInicial;
		this.posicionFinal=posicionFinal;
	}

	public Posicion getPosicionFinal() {
		return posicionFinal;
	}

	public Posicion getPosicionInicial() {
		return posicionInicial;
	}

	// Útil para hacer un string completo
	@Override
	public String toString() {
		// Formats the move as start fila,columna then end fila,columna; from row 1, column 4 to
		// row 3, column 4 gives "1,4-3,4".
		return posicionInicial.getFila() + "," + posicionInicial.getColumna() + "-" +
				posicionFinal.getFila() + "," + posicionFinal.getColumna();
	}
}
