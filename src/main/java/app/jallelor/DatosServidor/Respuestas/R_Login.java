/*
 * Reply to login: status, error text, the user id as a string, and lists of current games and
 * Perfil entries. Gson fills the fields by reflection, and a list missing from the JSON stays null
 * rather than empty.
 */
package app.jallelor.DatosServidor.Respuestas;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import java.util.ArrayList;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_Login {
    private String estado;
    private String mensaje_error;
    private String id_usuario;
    private ArrayList<Partida> partidas_actuales;
    private ArrayList<Perfil> usuarios;

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public ArrayList<Partida> getPartidas_actuales() {
        return partidas_actuales;
    }

    public ArrayList<Perfil> getUsuarios() {
        return usuarios;
    }
}
