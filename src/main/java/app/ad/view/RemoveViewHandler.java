/*
 * Handles a message that removes one child view from a matching container, and logs an error under
 * the message name when the id is not fully registered.
 */
package app.ad.view;

import android.view.View;

public class RemoveViewHandler
implements MessageHandler {
    public final AdContainerLayout container;

    public RemoveViewHandler(AdContainerLayout container) {
        this.container = container;
    }

    @Override
    public void handle(AdEvent message) {
        // Messages for other containers are ignored.
        if (!this.container.matches(message)) return;
        AdContainerLayout thisContainer = this.container;
        int id = message.data.optInt("id");
        // Both maps drop the id before the check, so an entry held by only one map is discarded
        // either way.
        View view = thisContainer.views.remove(id);
        AdContainerView contained = thisContainer.containers.remove(id);
        if (view != null && contained != null) {
            thisContainer.removeView(contained);
            return;
        }
        // Reached when either map lacked the id; the id is logged as text and the layout is left
        // unchanged.
        AdGlobals.get().getController().logError(message.name, "" + id);
    }
}
