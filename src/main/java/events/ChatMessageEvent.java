/*
 * Immutable pair of a game id and a message string, fixed at construction.
 */
package events;

/** A chat line received for a game. */
public class ChatMessageEvent {
    public final int gameId;
    public final String message;

    public ChatMessageEvent(int gameId, String message) {
        this.gameId = gameId;
        this.message = message;
    }
}
