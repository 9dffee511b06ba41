/*
 * Immutable carrier of one Boolean, which can be null since it is boxed.
 */
package events;

/** The choice of the new-game options: TRUE a random opponent, FALSE a chosen one. */
public class BooleanEvent {
    public final Boolean value;

    public BooleanEvent(Boolean value) {
        this.value = value;
    }
}
