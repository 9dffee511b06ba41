/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OmInternal {

    public static class ObstructionEntry {
        public final WeakReference<View> viewRef;

        /**
         * Only the view is kept; the purpose and reason are dropped, unlike Open Measurement,
         * which stores both with the obstruction.
         */
        public ObstructionEntry(View view, OmAdsession.ObstructionPurpose purpose, String reason) {
            this.viewRef = new WeakReference<>(view);
        }
    }

    public static class SessionRegistry {
        public static final SessionRegistry instance = new SessionRegistry();
        public final List<OmAdsession.AdSessionInternal> adSessions = new ArrayList<>();
        public final List<OmAdsession.AdSessionInternal> activeAdSessions = new ArrayList<>();

        public Collection<OmAdsession.AdSessionInternal> getAdSessions() {
            return adSessions;
        }

        public boolean hasActiveSessions() {
            return !activeAdSessions.isEmpty();
        }
    }

    public static class EventBridge {
        public static final EventBridge instance = new EventBridge();

        /**
         * Both publish overloads drop the event here, whereas Open Measurement passes it to the
         * web view's measurement script.
         */
        public void publish(WebView webView, String event) {
        }

        public void publish(WebView webView, String event, JSONObject properties) {
        }
    }

    public static class ObserverManager {
        private static final ObserverManager instance = new ObserverManager();
        public OmDevice.VolumeObserver volumeObserver;

        public static ObserverManager getInstance() {
            return instance;
        }
    }

    public static class AppStateTracker {
        public static final AppStateTracker instance = new AppStateTracker();
        public boolean started;
        public boolean foreground;
        public Object listener;
    }
}
