/*
 * Sets the volume of one video view's player and replies with success, but only when the message
 * passes the view's check and the view is ready.
 */
package app.ad.view;

import org.json.JSONObject;

public class VolumeHandler implements MessageHandler {

    public final AdVideoView controller;

    public VolumeHandler(AdVideoView controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(AdEvent message) {
        // Messages that fail the check or arrive before ready get no reply.
        if (AdVideoView.isValid(this.controller, message) && this.controller.ready) {
            // A missing volume gives 0.0, which mutes both channels.
            float volume = (float) message.data.optDouble("volume", 0.0);
            this.controller.player.setVolume(volume, volume);
            JSONObject data = new JSONObject();
            JsonUtils.putBoolean(data, "success", true);
            message.reply(data).send();
        }
    }

}
