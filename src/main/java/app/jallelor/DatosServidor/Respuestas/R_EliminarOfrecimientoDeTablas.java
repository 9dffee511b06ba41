/*
 * Reply to deleting a draw offer. Gson fills the status and the error text, and the error is read
 * through getMensajeError.
 */
package app.jallelor.DatosServidor.Respuestas;

/**
 * Answer of the game server, read by Gson: each field name is its JSON key.
 */
public class R_EliminarOfrecimientoDeTablas {
    private String estado;
    private String mensaje_error;

    public String getEstado() {
        return estado;
    }

    public String getMensajeError() {
        return mensaje_error;
    }
}
