/* Stand-in for a Tappx SDK view-controller base (made-up package core) that only AdViewController names: empty bodies. */
package core;

import com.tappx.ads.AdErrorCode;

public abstract class AdViewBase {
    public void onError(AdErrorCode code) {
    }

    public void clearState() {
    }

    public void handleError() {
    }
}
