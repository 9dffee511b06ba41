/*
 * Bundles the updated Partida, the Perfil array, and the movimiento and promocion strings into one
 * immutable message. The array reference is stored as given, so later changes to its elements by
 * the sender show through.
 */
package events;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;

/** The opponent's move, with the stored game and profiles it updated. */
public class MoveReceivedEvent {
    public final Partida partida;
    public final Perfil[] perfiles;
    public final String movimiento;
    public final String promocion;

    public MoveReceivedEvent(Partida partida, Perfil[] perfiles, String movimiento, String promocion) {
        this.partida = partida;
        this.perfiles = perfiles;
        this.movimiento = movimiento;
        this.promocion = promocion;
    }
}
