/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.view.View;

/** Two vocabularies: the tracker's names fall back on the ones the session tracker implements. */
public interface AdEventHandler {
    void addFriendlyObstruction(View view, ObstructionReason reason);

    void onStart();

    void onImpression();

    void onStop();

    default void registerObstruction(View view, ObstructionReason reason) {
        addFriendlyObstruction(view, reason);
    }

    default void onStarted() {
        onStart();
    }

    default void onImpressed() {
        onImpression();
    }

    default void onStopped() {
        onStop();
    }
}
