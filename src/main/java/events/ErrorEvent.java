/*
 * Immutable carrier of one message string, fixed at construction.
 */
package events;

/** A general message from the server, shown by the screen in front. */
public class ErrorEvent {
    public final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }
}
