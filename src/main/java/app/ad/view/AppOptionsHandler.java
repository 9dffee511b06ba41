/*
 * Answers an options request by adding the app id and the manager's zone id array to the manager's
 * extra JSON object, then replying with that object nested under "options".
 */
package app.ad.view;

import app.info.Manager;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppOptionsHandler implements MessageHandler {

    public final AdContext controller;

    public AppOptionsHandler(AdContext controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(AdEvent message) {
        Manager info = this.controller.manager;
        // The manager's extra and tertiary fields must hold a JSONObject and a JSONArray, or these
        // casts throw ClassCastException.
        JSONObject options = (JSONObject) info.extra;
        JsonUtils.putString(options, "app_id", info.getId());
        JsonUtils.putArray(options, "zone_ids", (JSONArray) this.controller.manager.tertiary);
        JSONObject payload = new JSONObject();
        JsonUtils.putObject(payload, "options", options);
        message.reply(payload).send();
    }

}
