/*
 * Handles the configuration message. It marks the context configured, sends any pending update or
 * install event, and stores the session id. It then flushes queued events, resizes the worker
 * pool, and announces the known zone ids to the controller.
 */
package app.ad.view;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigHandler implements MessageHandler {

    public final AdContext controller;

    public ConfigHandler(AdContext controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(AdEvent message) {
        SessionInfo session = this.controller.getState().session;
        this.controller.configured = true;
        if (controller.updatePending) {
            JSONObject info = new JSONObject();
            JSONObject payload = new JSONObject();
            JsonUtils.putString(payload, "app_version", AppInfo.getVersion());
            JsonUtils.putObject(info, "app_bundle_info", payload);
            new AdEvent("AdColony.on_update", 1, info).send();
            controller.updatePending = false;
        }
        if (controller.installPending) {
            new AdEvent("AdColony.on_install", 1).send();
        }
        if (session != null) {
            String id = message.data.optString("app_session_id");
            // The lock keeps this params write from racing other code that locks the same session;
            // a missing app_session_id is stored as optString's default.
            synchronized (session) { session.params.put("sessionId", id); }
        }
        if (EventQueue.hasPending()) {
            EventQueue.flushPending();
        }
        // Falls back to 4 when concurrent_requests is absent. For example, 8 against a core size
        // of 4 grows the pool to 8, while an equal value skips the setter.
        int workers = message.data.optInt("concurrent_requests", 4);
        if (workers != this.controller.threads.executor.getCorePoolSize()) {
            this.controller.threads.executor.setCorePoolSize(workers);
        }
        // Tell the controller which zones are known once configuration is done
        JSONObject request = new JSONObject();
        JsonUtils.putString(request, "type", "AdColony.on_configuration_completed");
        JSONArray zoneIds = new JSONArray();
        // Only the keys are sent, in the zones map's own iteration order.
        for (String zoneId : controller.zones.keySet()) {
            zoneIds.put(zoneId);
        }
        JSONObject body = new JSONObject();
        JsonUtils.putArray(body, "zone_ids", zoneIds);
        JsonUtils.putObject(request, "message", body);
        new AdEvent("CustomMessage.controller_send", 0, request).send();
    }
}
