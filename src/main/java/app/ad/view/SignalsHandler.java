/*
 * Passes a message's data to JsonUtils.requireKey with the key signals, and does nothing else.
 */
package app.ad.view;

public class SignalsHandler
implements MessageHandler {
    public final AdContext runtime;

    public SignalsHandler(AdContext runtime) {
        this.runtime = runtime;
    }

    @Override
    public void handle(AdEvent message) {
        JsonUtils.requireKey(message.data, "signals");
    }
}
