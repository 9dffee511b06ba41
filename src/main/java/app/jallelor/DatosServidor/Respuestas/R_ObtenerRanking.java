/*
 * Reply to a ranking request: status, error text and a list of Perfil, which RankingComparator can
 * sort by getPosRanking.
 */
package app.jallelor.DatosServidor.Respuestas;

import app.jallelor.Datos.Perfil;
import java.util.ArrayList;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_ObtenerRanking {
    private String estado;
    private String mensaje_error;
    private ArrayList<Perfil> perfiles;

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }

    public ArrayList<Perfil> getPerfiles() {
        return perfiles;
    }
}
