/*
 * Immutable record of a game id, whether the game stays active, and the estado string it goes on
 * in.
 */
package events;

/** A challenge was answered: an accepted one goes on in the given state, a declined one ends. */
public class GameStateEvent {
    public final int gameId;
    public final boolean active;
    public final String estado;

    public GameStateEvent(int gameId, boolean active, String estado) {
        this.gameId = gameId;
        this.active = active;
        this.estado = estado;
    }
}
