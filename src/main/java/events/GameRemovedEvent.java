/*
 * Carries only the removed game's id, fixed at construction.
 */
package events;

/** A game (a challenge withdrawn or declined) was removed from the stored games. */
public class GameRemovedEvent {
    public final int gameId;

    public GameRemovedEvent(int gameId) {
        this.gameId = gameId;
    }
}
