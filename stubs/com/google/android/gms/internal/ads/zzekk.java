/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import java.util.List;

public class zzekk {
    public zzfla zzb(String key, List list, Bundle bundle) {
        return null;
    }
}
