/*
 * Reply to the request for finished games: status, error text, Perfil entries, and
 * PartidaFinalizada entries under partidas_antiguas. An array missing from the JSON stays null.
 */
package app.jallelor.DatosServidor.Respuestas;

import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Perfil;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_ObtenerPartidasAntiguas {
    private String estado;
    private String mensaje_error;
    private Perfil[] usuarios;
    private PartidaFinalizada[] partidas_antiguas;

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }

    public Perfil[] getUsuarios() {
        return usuarios;
    }

    public PartidaFinalizada[] getPartidas_antiguas() {
        return partidas_antiguas;
    }
}
