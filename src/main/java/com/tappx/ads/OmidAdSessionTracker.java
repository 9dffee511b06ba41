/*
 * Runs an Open Measurement ad session for one WebView ad through a small state machine:
 * INITIALIZED, STARTED or STARTED_VIDEO, IMPRESSED, STOPPED. onStart builds the session the first
 * time, then requests STARTED, which publishes the loaded event; onImpression publishes at most
 * one impression; onStop finishes the session and, if it was the last active one, tears down the
 * shared tree-walker, app-state and volume observers. Friendly obstructions wait in a queue until
 * the session exists. While the OM SDK is not active, every state change is dropped.
 */
package com.tappx.ads;

import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.sb;
import com.google.android.gms.internal.measurement.j_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OmidAdSessionTracker implements AdEventHandler {
    private OmAdsession.AdSession adSession;
    private OmAdsession.AdEvents adEvents;
    private boolean loadComplete;
    private final SdkManager partnerProvider;
    /**
     * Obstructions added before startSession wait here; addPendingObstructions drains this list
     * and then clears it.
     */
    private final List<Pair<View, ObstructionReason>> obstructions = new ArrayList<>();
    /**
     * Set once an impression request has been handled, so later IMPRESSED requests return early
     * even after the state has moved on.
     */
    private boolean impressionSent;
    private final WebView webView;
    /**
     * Guards startSession so a second onStart reuses the existing session instead of building
     * another one.
     */
    private boolean sessionStarted = false;
    /**
     * Current position in the state machine; only setState changes it, and only when the requested
     * transition is accepted.
     */
    private State state = State.INITIALIZED;

    // registers the queued views as friendly obstructions of the running session
    private void addPendingObstructions() {
        // Needs adSession to be set by startSession, since every entry casts and inspects it.
        // Entries meeting a finished session are skipped, yet the list is still cleared at the
        // end.
        for (Pair<View, ObstructionReason> obstruction : this.obstructions) {
            OmAdsession.AdSession session = this.adSession;
            View view = obstruction.first;
            OmAdsession.ObstructionPurpose purpose = toReasonType(obstruction.second);
            OmAdsession.AdSessionInternal internal = (OmAdsession.AdSessionInternal) session;
            if (internal.isFinished) {
                continue;
            }
            // A null queued view throws IllegalArgumentException out to the caller before the list
            // is cleared.
            if (view == null) {
                throw new IllegalArgumentException("FriendlyObstruction is null");
            }
            if (!OmAdsession.AdSessionInternal.DETAILED_REASON_PATTERN.matcher(" ").matches()) {
                throw new IllegalArgumentException("FriendlyObstruction has improperly formatted detailed reason");
            }
            // A view already registered with the session is not added twice; the match is by
            // identity against each entry's stored view reference.
            OmInternal.ObstructionEntry existing = null;
            for (OmInternal.ObstructionEntry entry : internal.obstructions) {
                if (entry.viewRef.get() == view) {
                    existing = entry;
                    break;
                }
            }
            if (existing == null) {
                internal.obstructions.add(new OmInternal.ObstructionEntry(view, purpose, " "));
            }
        }
        this.obstructions.clear();
    }

    private void startSession() {
        // The flag is set before any check that can throw, so a failed build is not attempted
        // again by a later onStart.
        this.sessionStarted = true;
        OmAdsession.Partner partner = this.partnerProvider.getSdkInfo();
        WebView sessionWebView = this.webView;
        j_2.d(partner, "Partner is null");
        j_2.d(sessionWebView, "WebView is null");
        sb sessionContext = new sb(partner, sessionWebView, null, null, "", "", OmAdsession.ContextType.HTML);
        // The session is configured as HTML display, with impressions counted from
        // begin-to-render, impressions owned by native code and no media-events owner.
        OmAdsession.CreativeType creativeType = OmAdsession.CreativeType.HTML_DISPLAY;
        OmAdsession.ImpressionType impressionType = OmAdsession.ImpressionType.BEGIN_TO_RENDER;
        OmAdsession.Owner impressionOwner = OmAdsession.Owner.NATIVE;
        OmAdsession.Owner mediaEventsOwner = OmAdsession.Owner.NONE;
        j_2.d(creativeType, "CreativeType is null");
        j_2.d(impressionType, "ImpressionType is null");
        j_2.d(impressionOwner, "Impression owner is null");
        mj configuration = new mj(creativeType, impressionType, impressionOwner, mediaEventsOwner, false);
        // Building a session needs an active OM SDK; otherwise IllegalStateException propagates
        // out of onStart.
        if (!OmSdk.Activation.instance.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        j_2.d(configuration, "AdSessionConfiguration is null");
        j_2.d(sessionContext, "AdSessionContext is null");
        OmAdsession.AdSessionInternal session = new OmAdsession.AdSessionInternal(configuration, sessionContext);
        this.adSession = session;
        j_2.d(session, "AdSession is null");
        OmPublisher.AdSessionStatePublisher publisher = session.statePublisher;
        // A session can hold only one AdEvents object; the same instance goes on the publisher and
        // into this field for later loaded and impression events.
        if (publisher.adEvents != null) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (session.isFinished) {
            throw new IllegalStateException("AdSession is finished");
        }
        this.adEvents = publisher.adEvents = new OmAdsession.AdEvents(session);
        OmAdsession.AdSessionInternal registered = (OmAdsession.AdSessionInternal) this.adSession;
        WebView adView = this.webView;
        // The WebView is attached only to a live session not already tracking this view; attaching
        // resets the publisher to idle with a fresh nanoTime timestamp.
        if (!registered.isFinished) {
            j_2.d(adView, "AdView is null");
            if (registered.getAdView() != adView) {
                registered.adViewRef = new OmView.ViewReference(adView, 1);
                OmPublisher.AdSessionStatePublisher statePublisher = registered.statePublisher;
                statePublisher.stateTimestamp = System.nanoTime();
                statePublisher.adState = OmPublisher.AdSessionStatePublisher.AdState.AD_STATE_IDLE;
                // another session that tracked the same view lets go of it
                Collection<OmAdsession.AdSessionInternal> sessions = OmInternal.SessionRegistry.instance.getAdSessions();
                if (sessions != null && !sessions.isEmpty()) {
                    // After this loop only the new session keeps a reference to this WebView among
                    // the registered sessions.
                    for (OmAdsession.AdSessionInternal other : sessions) {
                        if (other != registered && other.getAdView() == adView) {
                            other.adViewRef.clear();
                        }
                    }
                }
            }
        }
        // Obstructions queued before the session existed are flushed now that adSession is set.
        addPendingObstructions();
    }

    /**
     * Applies a requested transition only when the current state allows it; a rejected request
     * returns with the state unchanged, and the default branch accepts INITIALIZED directly. For
     * example, STARTED from INITIALIZED publishes the loaded event and moves to STARTED, while
     * STARTED from STOPPED is ignored.
     */
    public void setState(State newState) {
        State initialized = State.INITIALIZED;
        // With the OM SDK inactive, every request is dropped, so the state stays where it was.
        if (!OmSdk.Activation.instance.isActive()) {
            return;
        }
        switch (newState) {
            case STARTED: {
                if (isInState(initialized)) {
                    // Relies on adSession and adEvents from startSession, so onStart has to run
                    // before STARTED can succeed.
                    this.adSession.start();
                    OmAdsession.AdEvents events = this.adEvents;
                    j_2.j(events.adSession);
                    j_2.n(events.adSession);
                    OmAdsession.AdSessionInternal session = events.adSession;
                    // The loaded event may go out only once per session; a second attempt throws
                    // instead of publishing again.
                    if (session.loadedOccurred) {
                        throw new IllegalStateException("Loaded event can only be sent once");
                    }
                    OmPublisher.AdSessionStatePublisher publisher = session.statePublisher;
                    OmInternal.EventBridge.instance.publish(publisher.getWebView(), "publishLoadedEvent");
                    session.loadedOccurred = true;
                    setLoadComplete(true);
                    break;
                }
                return;
            }
            case STARTED_VIDEO: {
                // Same path as STARTED, except the loaded event carries video properties: not
                // skippable, autoplay on, standalone position.
                if (isInState(initialized)) {
                    this.adSession.start();
                    OmVideo.Position position = OmVideo.Position.STANDALONE;
                    OmAdsession.AdEvents events = this.adEvents;
                    j_2.j(events.adSession);
                    j_2.n(events.adSession);
                    OmAdsession.AdSessionInternal session = events.adSession;
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("skippable", false);
                        properties.put("autoPlay", true);
                        properties.put("position", position);
                    } catch (JSONException e) {
                        j_2.e("VastProperties: JSON error", e);
                    }
                    // A JSON failure above does not stop the loaded event; it is published with
                    // whatever properties were put.
                    if (session.loadedOccurred) {
                        throw new IllegalStateException("Loaded event can only be sent once");
                    }
                    OmPublisher.AdSessionStatePublisher publisher = session.statePublisher;
                    OmInternal.EventBridge.instance.publish(publisher.getWebView(), "publishLoadedEvent", properties);
                    session.loadedOccurred = true;
                    setLoadComplete(true);
                    break;
                }
                return;
            }
            case IMPRESSED: {
                // At most one impression per tracker, whatever the current state.
                if (this.impressionSent) {
                    return;
                }
                // Impressions count only after a start; from INITIALIZED or STOPPED the request is
                // ignored and impressionSent stays false.
                if (isInState(State.STARTED, State.STARTED_VIDEO)) {
                    OmAdsession.AdEvents events = this.adEvents;
                    j_2.h(events.adSession);
                    j_2.n(events.adSession);
                    if (!events.adSession.isStarted()) {
                        try {
                            events.adSession.start();
                        } catch (Exception e) {
                            // a session that cannot start gets no impression event
                        }
                    }
                    if (events.adSession.isStarted()) {
                        OmAdsession.AdSessionInternal session = events.adSession;
                        // Per-session guard: a second impression on the same session throws.
                        if (session.impressionOccurred) {
                            throw new IllegalStateException("Impression event can only be sent once");
                        }
                        OmPublisher.AdSessionStatePublisher publisher = session.statePublisher;
                        OmInternal.EventBridge.instance.publish(publisher.getWebView(), "publishImpressionEvent");
                        session.impressionOccurred = true;
                    }
                    // Recorded even when no event was published, so a session that failed to start
                    // is not retried on a later impression.
                    this.impressionSent = true;
                    break;
                }
                return;
            }
            case STOPPED: {
                // Stopping is accepted from STARTED, STARTED_VIDEO or IMPRESSED; a tracker never
                // started or already stopped ignores the request.
                if (isNotInState(initialized, State.STOPPED)) {
                    OmAdsession.AdSessionInternal session = (OmAdsession.AdSessionInternal) this.adSession;
                    // Finishing releases the view and obstructions, marks the session finished,
                    // publishes finishSession to the web side and removes the session from the
                    // registry.
                    if (!session.isFinished) {
                        session.adViewRef.clear();
                        if (!session.isFinished) {
                            session.obstructions.clear();
                        }
                        session.isFinished = true;
                        OmPublisher.AdSessionStatePublisher publisher = session.statePublisher;
                        OmInternal.EventBridge.instance.publish(publisher.getWebView(), "finishSession");
                        OmInternal.SessionRegistry registry = OmInternal.SessionRegistry.instance;
                        // Read before removal so the teardown below runs only on the step from
                        // some active sessions to none.
                        boolean hadActiveSessions = registry.hasActiveSessions();
                        registry.adSessions.remove(session);
                        registry.activeAdSessions.remove(session);
                        // the last active session shuts down the shared observers
                        if (hadActiveSessions && !registry.hasActiveSessions()) {
                            OmInternal.ObserverManager observers = OmInternal.ObserverManager.getInstance();
                            OmWalker.TreeWalker walker = OmWalker.TreeWalker.instance;
                            Handler handler = OmWalker.TreeWalker.backgroundHandler;
                            if (handler != null) {
                                handler.removeCallbacks(OmWalker.TreeWalker.walkTask);
                                OmWalker.TreeWalker.backgroundHandler = null;
                            }
                            walker.trackedViews.clear();
                            OmWalker.TreeWalker.mainHandler.post(new OmWalker.ClearTask(walker));
                            OmInternal.AppStateTracker tracker = OmInternal.AppStateTracker.instance;
                            tracker.started = false;
                            tracker.foreground = false;
                            tracker.listener = null;
                            OmDevice.VolumeObserver volumeObserver = observers.volumeObserver;
                            volumeObserver.context.getContentResolver().unregisterContentObserver(volumeObserver);
                        }
                        // The publisher is destroyed and dropped only for a session finished here,
                        // never for one already finished.
                        session.statePublisher.destroy();
                        session.statePublisher = null;
                    }
                    setLoadComplete(false);
                    break;
                }
                return;
            }
            default:
                break;
        }
        // Reached only by an accepted transition or the default branch; every rejecting branch has
        // already returned.
        this.state = newState;
    }

    public enum State {
        INITIALIZED,
        STARTED,
        STARTED_VIDEO,
        IMPRESSED,
        STOPPED
    }

    public OmidAdSessionTracker(SdkManager partnerProvider, WebView webView) {
        this.partnerProvider = partnerProvider;
        this.webView = webView;
    }

    /**
     * Maps the ad SDK's obstruction reason onto the session's purpose enum; any reason other than
     * the three listed becomes OTHER.
     */
    private OmAdsession.ObstructionPurpose toReasonType(ObstructionReason reason) {
        switch (reason) {
            case CLOSE_BUTTON:
                return OmAdsession.ObstructionPurpose.CLOSE_AD;
            case VIDEO_CONTROLS:
                return OmAdsession.ObstructionPurpose.VIDEO_CONTROLS;
            case NOT_VISIBLE:
                return OmAdsession.ObstructionPurpose.NOT_VISIBLE;
            default:
                return OmAdsession.ObstructionPurpose.OTHER;
        }
    }

    /**
     * True when the current state equals any argument; isNotInState is the negation, so with no
     * arguments they return false and true respectively.
     */
    private boolean isInState(State... states) {
        for (State candidate : states) {
            if (candidate == this.state) {
                return true;
            }
        }
        return false;
    }

    private boolean isNotInState(State... states) {
        for (State candidate : states) {
            if (candidate == this.state) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onImpression() {
        setState(State.IMPRESSED);
    }

    @Override
    public void addFriendlyObstruction(View view, ObstructionReason reason) {
        // Obstructions are always queued; if the session already exists the queue is flushed at
        // once, otherwise startSession flushes it.
        this.obstructions.add(new Pair(view, reason));
        if (this.sessionStarted) {
            addPendingObstructions();
        }
    }

    @Override
    public void onStart() {
        // Only the first onStart builds the session; each call then requests STARTED, which is
        // ignored unless the tracker is still INITIALIZED.
        if (!this.sessionStarted) {
            startSession();
        }
        setState(State.STARTED);
    }

    public void setLoadComplete(boolean complete) {
        this.loadComplete = complete;
    }

    @Override
    public void onStop() {
        setState(State.STOPPED);
    }
}
