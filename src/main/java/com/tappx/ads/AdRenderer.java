/*
 * Contract for an ad renderer: load a request, bind a view, start, destroy.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

public interface AdRenderer {

    void load(Context context, AdRequest request);

    void bind(View view, ObstructionReason reason);

    void destroy();

    void start();

}
