/*
 * Reply to a challenge request: status, error text, one Partida and an array of Perfil. Gson fills
 * the private fields, which have no setters.
 */
package app.jallelor.DatosServidor.Respuestas;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_DesafiarUsuario {
    private String estado;
    private String mensaje_error;
    private Partida partida;
    private Perfil[] usuarios;

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }

    public Partida getPartida() {
        return partida;
    }

    public Perfil[] getUsuarios() {
        return usuarios;
    }
}
