/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

import android.app.Activity;

public class PrivacyConsentActivity extends Activity {
}
