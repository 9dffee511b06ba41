/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

public class ConsentIntentFactory {
    public static Intent create(Context context, String html, String disclaimer) {
        return new Intent(context, PrivacyConsentActivity.class);
    }
}
