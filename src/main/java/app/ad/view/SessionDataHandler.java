/*
 * Answers a message with the session's odt data as JSON. It replies at once or, when the runtime
 * is set to wait, from a callback registered with the session manager along with a timeout. Either
 * way, a null result still gets a reply, just without an odt key.
 */
package app.ad.view;

import org.json.JSONObject;

public class SessionDataHandler implements MessageHandler {
    public final AdContext runtime;

    @Override
    public void handle(final AdEvent event) {
        // In waiting mode the reply is deferred to the callback, and the early return prevents a
        // second immediate reply.
        if (this.runtime.waitForOdt) {
            AdSessionManager.get().addCallback(new Callback(){

                @Override
                public void onResult(Object obj) {
                    OdtData data = (OdtData)obj;
                    JSONObject reply = new JSONObject();
                    if (data != null) {
                        JsonUtils.putObject(reply, "odt", data.toJson());
                    }
                    event.reply(reply).send();
                }
            }, this.runtime.odtTimeout);
            return;
        }
        // Reads whatever odt the session manager holds right now.
        OdtData data = AdSessionManager.get().odt;
        JSONObject reply = new JSONObject();
        if (data != null) {
            JsonUtils.putObject(reply, "odt", data.toJson());
        }
        event.reply(reply).send();
    }

    public SessionDataHandler(AdContext runtime) {
        this.runtime = runtime;
    }
}
