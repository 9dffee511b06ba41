/*
 * Carries one Partida reference, assigned as given when the event is built.
 */
package events;

import app.jallelor.Datos.Partida;

/** A game (a challenge sent or received) was added to the stored games. */
public class NewGameEvent {
    public final Partida partida;

    public NewGameEvent(Partida partida) {
        this.partida = partida;
    }
}
