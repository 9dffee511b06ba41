/*
 * An image view that turns each touch on it into a JSON touch event with view and container
 * coordinates and sends it. It can also test whether an incoming message is meant for it.
 * onTouchEvent maps down, move, up, cancel and pointer actions to began, moved, ended or cancelled
 * events, and a release inside the view counts as ended. The owner must set the offset, size and
 * session fields before touches arrive, because the event data and the bounds test read them.
 */
package app.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.json.JSONObject;

@SuppressLint(value={"AppCompatCustomView"})
public class AdContainerView
extends ImageView {
    // Sent with each touch event, and used on release to look up this view's container in the
    // controller.
    public String adSessionId;
    public int viewId;
    public AdEvent adEvent;
    public boolean active;
    public String label;
    // Offset of this view inside its container; it is added to touch coordinates to give
    // container_x and container_y.
    public int containerX;
    public int containerY;
    public boolean locked;
    public AdContainerLayout adContainer;
    public boolean pending;
    // Bounds used for the ended-versus-cancelled test, read in place of the view's measured size.
    public int height;
    public int width;

    @SuppressLint(value={"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AdContext runtime = AdGlobals.get();
        AdController controller = runtime.getController();
        // ACTION_MASK strips the pointer index, so secondary-pointer actions compare equal to
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP) {
            return false;
        }
        // Coordinates are truncated to int: x=12.7 with containerX=100 gives view_x 12 and
        // container_x 112.
        int x = (int)event.getX();
        int y = (int)event.getY();
        JSONObject data = new JSONObject();
        JsonUtils.putInt(data, "view_id", this.viewId);
        JsonUtils.putString(data, "ad_session_id", this.adSessionId);
        JsonUtils.putInt(data, "container_x", x + this.containerX);
        JsonUtils.putInt(data, "container_y", y + this.containerY);
        JsonUtils.putInt(data, "view_x", x);
        JsonUtils.putInt(data, "view_y", y);
        // The container's id goes under id, while this view's viewId goes under view_id.
        JsonUtils.putInt(data, "id", this.adContainer.getId());
        AdEvent message;
        if (action == MotionEvent.ACTION_DOWN) {
            message = new AdEvent("AdContainer.on_touch_began", this.adContainer.context, data);
        } else if (action == MotionEvent.ACTION_UP) {
            // When the container is not interactive, a release makes this session's container the
            // runtime's current one.
            if (!this.adContainer.interactive) {
                runtime.currentContainer = controller.containers.get(this.adSessionId);
            }
            // The bounds are strict, so a release at x=0 or x=width is cancelled; a 100-wide view
            // ends only for x from 1 to 99.
            message = x > 0 && x < this.width && y > 0 && y < this.height
                    ? new AdEvent("AdContainer.on_touch_ended", this.adContainer.context, data)
                    : new AdEvent("AdContainer.on_touch_cancelled", this.adContainer.context, data);
        } else if (action == MotionEvent.ACTION_MOVE) {
            message = new AdEvent("AdContainer.on_touch_moved", this.adContainer.context, data);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            message = new AdEvent("AdContainer.on_touch_cancelled", this.adContainer.context, data);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // index of the pointer that went down
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // The defaults above come from the first pointer, so they are overwritten with the
            // position of the pointer that went down.
            JsonUtils.putInt(data, "container_x", (int)event.getX(pointerIndex) + this.containerX);
            JsonUtils.putInt(data, "container_y", (int)event.getY(pointerIndex) + this.containerY);
            JsonUtils.putInt(data, "view_x", (int)event.getX(pointerIndex));
            JsonUtils.putInt(data, "view_y", (int)event.getY(pointerIndex));
            message = new AdEvent("AdContainer.on_touch_began", this.adContainer.context, data);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // index of the pointer that went up
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerX = (int)event.getX(pointerIndex);
            int pointerY = (int)event.getY(pointerIndex);
            JsonUtils.putInt(data, "container_x", (int)event.getX(pointerIndex) + this.containerX);
            JsonUtils.putInt(data, "container_y", (int)event.getY(pointerIndex) + this.containerY);
            JsonUtils.putInt(data, "view_x", (int)event.getX(pointerIndex));
            JsonUtils.putInt(data, "view_y", (int)event.getY(pointerIndex));
            if (!this.adContainer.interactive) {
                runtime.currentContainer = controller.containers.get(this.adSessionId);
            }
            message = pointerX > 0 && pointerX < this.width && pointerY > 0 && pointerY < this.height
                    ? new AdEvent("AdContainer.on_touch_ended", this.adContainer.context, data)
                    : new AdEvent("AdContainer.on_touch_cancelled", this.adContainer.context, data);
        } else {
            return true;
        }
        // Each handled action sends one event and consumes the touch by returning true.
        message.send();
        return true;
    }

    // Matches when id equals viewId and both container_id and ad_session_id equal the container's
    // values; the container's session id is compared, not this view's adSessionId.
    public static boolean matchesEvent(AdContainerView view, AdEvent message) {
        JSONObject data = message.data;
        return data.optInt("id") == view.viewId && data.optInt("container_id") == view.adContainer.containerId && data.optString("ad_session_id").equals(view.adContainer.adSessionId);
    }

    // Only the view id, event and container are set here; the session id, offsets and size keep
    // their defaults until assigned.
    public AdContainerView(Context context, AdEvent adEvent, int viewId, AdContainerLayout adContainerLayout) {
        super(context);
        this.viewId = viewId;
        this.adEvent = adEvent;
        this.adContainer = adContainerLayout;
    }
}
