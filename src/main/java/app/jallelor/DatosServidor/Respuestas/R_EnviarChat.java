/*
 * Reply to sending a chat line: status, error text and one Perfil stored under the key oponente,
 * all filled by Gson.
 */
package app.jallelor.DatosServidor.Respuestas;

import app.jallelor.Datos.Perfil;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_EnviarChat {
    private String estado;
    private String mensaje_error;
    private Perfil oponente;

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }

    public Perfil getOponente() {
        return oponente;
    }
}
