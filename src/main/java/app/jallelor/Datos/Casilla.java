/*
 * A board square with a fixed colour and a replaceable piece; the copy constructor shares the same
 * Pieza object instead of copying it.
 */
package app.jallelor.Datos;

public class Casilla {
	private final boolean esBlanca;
	private Pieza pieza;

	public Casilla(Casilla casilla){
		pieza = casilla.pieza;
        esBlanca = casilla.esBlanca;
	}

	public Casilla(Pieza pieza, boolean esBlanca) {
		this.pieza = pieza;
		this.esBlanca = esBlanca;
	}

    public boolean getEsBlanca() {
        return esBlanca;
    }

    public Pieza getPieza() {
        return pieza;
    }

	public void setPieza(Pieza pieza) {
        this.pieza = pieza;
	}
}
