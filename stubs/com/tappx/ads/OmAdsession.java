/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.view.View;

import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.sb;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OmAdsession {

    public static class Partner {
    }

    public enum ContextType { HTML }

    public enum CreativeType { HTML_DISPLAY }

    public enum ImpressionType { BEGIN_TO_RENDER }

    public enum Owner { NATIVE, NONE }

    public enum ObstructionPurpose { CLOSE_AD, VIDEO_CONTROLS, NOT_VISIBLE, OTHER }

    /**
     * start() does nothing and isStarted() always answers false here, unlike the Open Measurement
     * SDK, where a session that has been started reports itself started.
     */
    public static class AdSession {
        public void start() {
        }

        public boolean isStarted() {
            return false;
        }
    }

    public static class AdSessionInternal extends AdSession {
        public static final Pattern DETAILED_REASON_PATTERN = Pattern.compile(".*");
        public boolean isFinished;
        public boolean impressionOccurred;
        public boolean loadedOccurred;
        public OmView.ViewReference adViewRef;
        public final List<OmInternal.ObstructionEntry> obstructions = new ArrayList<>();
        public OmPublisher.AdSessionStatePublisher statePublisher = new OmPublisher.AdSessionStatePublisher();

        public AdSessionInternal(mj configuration, sb context) {
        }

        public View getAdView() {
            return adViewRef == null ? null : adViewRef.get();
        }
    }

    public static class AdEvents {
        public final AdSessionInternal adSession;

        public AdEvents(AdSessionInternal adSession) {
            this.adSession = adSession;
        }
    }
}
