/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class r3_2 {
    public r3_2 e;

    public void zzi(IOException error) {
    }
}
