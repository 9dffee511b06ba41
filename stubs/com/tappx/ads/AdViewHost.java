/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

public interface AdViewHost {
    boolean load(Context context, AdData data);

    void cancel();

    void bind(View view, ObstructionReason reason);

    void release();

    void setListener(Listener listener);
}
