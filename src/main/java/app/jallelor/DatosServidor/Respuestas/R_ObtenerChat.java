/*
 * Reply to a chat request. The whole chat arrives as one string under the key chat, next to the
 * status and error text.
 */
package app.jallelor.DatosServidor.Respuestas;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_ObtenerChat {
    private String estado;
    private String mensaje_error;
    private String chat;

    public String getEstado() {
        return estado;
    }

    public String getMensaje_error() {
        return mensaje_error;
    }

    public String getChat() {
        return chat;
    }
}
