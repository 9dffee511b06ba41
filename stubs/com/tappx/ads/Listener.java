/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.view.View;

public interface Listener {
    void onShown(AdData data, View view);

    void onClicked(AdData data);

    void onError(AdErrorCode code);

    void onClosed(AdData data);

    void onImpression(AdData data);
}
