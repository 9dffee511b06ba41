/*
 * A chat message holding its text and whether the current user sent it, both fixed at
 * construction.
 */
package app.jallelor.Datos;

public class Mensaje {
	private final String texto;
	private final boolean esDeUsuarioActual;
	
	public Mensaje(String texto, boolean esDeUsuarioActual){
		this.texto=texto;
		this.esDeUsuarioActual=esDeUsuarioActual;
	}

	public boolean EsDeUsuarioActual() {
		return esDeUsuarioActual;
	}

	public String getTexto() {
		return texto;
	}

}
