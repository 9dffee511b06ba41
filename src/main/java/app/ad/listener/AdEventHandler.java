/*
 * Declares a named receiver that signal messages are dispatched to.
 */
package app.ad.listener;

public interface AdEventHandler {
    void dispatch(SignalMessage signal);

    String getName();
}
