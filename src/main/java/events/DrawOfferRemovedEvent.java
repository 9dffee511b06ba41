/*
 * Immutable carrier holding only the id of the game concerned.
 */
package events;

/** The draw offer of a game was withdrawn; the game is played on. */
public class DrawOfferRemovedEvent {
    public final int gameId;

    public DrawOfferRemovedEvent(int gameId) {
        this.gameId = gameId;
    }
}
