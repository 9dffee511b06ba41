/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.util.JsonWriter;

import java.io.IOException;

public interface h9 {
    void b(JsonWriter writer) throws IOException;
}
