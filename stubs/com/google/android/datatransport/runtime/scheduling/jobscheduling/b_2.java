/* Stand-in for a datatransport scheduling type under the renamed names ObjectAdapter uses: empty, enough to compile. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Set;

public class b_2 {

    public static class b_3 extends c_2.a_2.a_3 {
        public Set c;
    }
}
