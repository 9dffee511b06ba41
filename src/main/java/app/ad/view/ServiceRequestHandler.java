/*
 * Defers each message by adding it to the ActionQueue, wrapped in a QueuedRequest that also
 * references the queue.
 */
package app.ad.view;

public class ServiceRequestHandler implements MessageHandler {

    public final ActionQueue service;

    public ServiceRequestHandler(ActionQueue service) {
        this.service = service;
    }

    @Override
    public void handleMessage(AdEvent message) {
        this.service.add(new QueuedRequest(message, this.service));
    }

}
