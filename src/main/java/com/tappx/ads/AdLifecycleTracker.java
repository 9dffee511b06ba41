package com.tappx.ads;

import android.view.View;

/**
 * Class responsible to track the lifecycle and the view
 * information of the ad control
 */
public class AdLifecycleTracker extends BaseAdTracker implements AdWebView.EventsListener {

    /**
     * Reference to the object providing the WebView events
     */
    private AdWebView webviewEvents;

    public enum State {
        /**
         * Initial lifecycle state
         */
        INITIALIZED,
        /**
         * Started lifecycle
         */
        STARTED,
        /**
         * Stopped lifecycle
         */
        STOPPED,
        /**
         * Reached when the started view is visible
         */
        IMPRESSED
    }

    /**
     * Current tracker lifecycle state
     */
    private State state = State.INITIALIZED;

    /**
     * Whether this tracker should track impressions.
     *
     * The tracker will try the IMPRESSED transition only when this property is set to `true`.
     */
    private boolean impressionEnabled = true;

    /**
     * Whether tracking was enabled when this tracker was created.
     */
    private boolean enabled = true;

    /**
     * Flag to mark the controller as started
     */
    private boolean started = false;

    /**
     * Flag to mark the view as visible
     */
    private boolean visible = false;

    /**
     * Current handler of ad events
     */
    private AdEventHandler eventHandler;

    /**
     * Default constructor
     * @param webviewEvents  Provides events that will interact with the tracker
     * @param eventHandler  Events of a ad
     */
    public AdLifecycleTracker(AdWebView webviewEvents, AdEventHandler eventHandler, boolean enabled) {
        this.webviewEvents = webviewEvents;
        // webviewEvents must be non-null here; detachWebview() undoes this registration.
        this.webviewEvents.setWebviewEventsListener(this);
        this.trackingEnabled = enabled;
        // trackingEnabled gates every transition, while enabled keeps the constructor value for
        // getEnabled().
        this.enabled = enabled;
        this.eventHandler = eventHandler;
    }

    // Tracking updates

    /**
     * Checks if the current state is the same as the received state
     *
     * @param state State with which the current state will be compared
     * @return If the current state is the same that the given state
     */
    private boolean isCurrentState(State state) {
        return state == this.state;
    }

    /**
     * Compares the current state with an array of states.
     *
     * @param states Array with the states the current state will be compared
     * @return true if the current state is none of the given states
     */
    private boolean isNotInStates(State... states) {
        for (State state : states) {
            if (state == this.state) return false;
        }

        return true;
    }

    @Override
    public void onReady() {
        // Set before the transition, since STARTED is refused until this flag is true.
        started = true;

        transitionTo(State.STARTED);

        // Records an impression right away only if the view is already visible; otherwise a later
        // visibility change does it.
        if (impressionEnabled) {
            transitionTo(State.IMPRESSED);
        }
    }

    @Override
    public void onViewVisibilityChanged(View view, int visibility) {
        // INVISIBLE and GONE both count as not visible; losing visibility never undoes an
        // impression already recorded.
        visible = visibility == View.VISIBLE;

        if (impressionEnabled) {
            transitionTo(State.IMPRESSED);
        }
    }

    /**
     * Forwards the view and obstruction reason to the event handler
     *
     * @param view View where ad is shown into
     * @param obstructionReason Obstruction reason passed to the event handler
     */
    public void registerObstruction(View view, ObstructionReason obstructionReason) {
        eventHandler.registerObstruction(view, obstructionReason);
    }

    @Override
    public void onDetached() {
        transitionTo(State.STOPPED);
    }

    /**
     * Executes transitions in the ad lifecycle
     *
     * @param state State to whom the lifecycle is transitioning
     */
    public void transitionTo(State state) {
        // With tracking disabled, the state never changes and no event is sent.
        if (!trackingEnabled) return;

        // INITIALIZED has no case, so passing it resets the state without notifying.
        switch (state) {
            case STARTED:
                // Only valid when nothing has happened yet
                // and the started flag has been already set
                if (!(isCurrentState(State.INITIALIZED) && started)) return;
                notifyStarted();
                break;
            case IMPRESSED:
                // This transition can be done only when the tracker is started and is visible
                if (!(isCurrentState(State.STARTED) && visible)) return;
                notifyImpressed();
                break;
            case STOPPED:
                // Only valid when the tracker is neither initialized nor already stopped
                if (!isNotInStates(State.INITIALIZED, State.STOPPED)) return;
                notifyStopped();
                break;
        }

        // Reached only after the matching notification has been sent.
        this.state = state;
    }

    /**
     * Stops listening to the WebView events and drops the reference
     */
    public void detachWebview() {
        if (webviewEvents != null) {
            webviewEvents.setWebviewEventsListener(null);
        }

        // After this, repeated calls do nothing further.
        webviewEvents = null;
    }

    public void notifyStopped() {
        eventHandler.onStopped();
    }

    /**
     * @return whether tracking was enabled when this tracker was created
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void notifyStarted() {
        eventHandler.onStarted();
    }

    public void notifyImpressed() {
        eventHandler.onImpressed();
    }

    @Override
    public void onAttachedToWindow() {
        // An attach that comes before onReady is ignored.
        if (!started) return;
        transitionTo(State.STARTED);
    }
}
