package app.ad.view;

/**
 * Accepts any message and does nothing with it, not even reply.
 */
public class NoOpHandler implements MessageHandler {

    public final AdContext controller;

    public NoOpHandler(AdContext controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(AdEvent message) {
        // Nothing to do for this message.
    }

}
