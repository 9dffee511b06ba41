/*
 * An immutable record of a game read as PGN: the event, site, date, round, white and black players
 * and the result as strings, plus lists of moves and promotions.
 */
package app.jallelor.Datos;

import java.util.ArrayList;

public class PartidaPGN {
	private final String evento;
	private final String sitio;
    private final String fecha;
	private final String ronda;
    private final String jugadorBlancas;
	private final String jugadorNegras;
    private final String resultado;
    private final ArrayList<Movimiento> movimientos;
    private final ArrayList<Integer> promociones;

	/**
	 * Nothing is checked or copied; each argument is stored exactly as passed.
	 */
	public PartidaPGN(String evento, String sitio, String fecha, String ronda, String jugadorBlancas, String jugadorNegras, String resultado, ArrayList<Movimiento> movimientos, ArrayList<Integer> promociones) {
		this.evento = evento;
		this.sitio = sitio;
		this.fecha = fecha;
		this.ronda = ronda;
		this.jugadorBlancas = jugadorBlancas;
		this.jugadorNegras = jugadorNegras;
		this.resultado = resultado;
		// Both lists are kept by reference and returned by reference, so changes a caller makes to
		// them after construction show through the getters.
		this.movimientos = movimientos;
		this.promociones = promociones;
	}

	public String getEvento() {
		return evento;
	}

	public String getFecha() {
		return fecha;
	}

	public String getJugadorBlancas() {
		return jugadorBlancas;
	}

	public String getJugadorNegras() {
		return jugadorNegras;
	}

	public ArrayList<Movimiento> getMovimientos() {
		return movimientos;
	}

	public ArrayList<Integer> getPromociones() {
		return promociones;
	}

	public String getResultado() {
		return resultado;
	}

	public String getRonda() {
		return ronda;
	}

	public String getSitio() {
		return sitio;
	}
}
