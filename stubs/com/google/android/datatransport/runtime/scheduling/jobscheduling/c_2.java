/* Stand-in for a datatransport scheduling type under the renamed names ObjectAdapter uses: empty, enough to compile. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class c_2 {

    public static class a_2 {
        public static a_3 a() {
            return new com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3();
        }

        public static class a_3 {
            public a_3 b(long delta) {
                return this;
            }

            public a_3 c(long maxAllowedDelay) {
                return this;
            }

            public a_2 a() {
                return new a_2();
            }
        }
    }

    public enum b_2 { NETWORK_UNMETERED, DEVICE_IDLE }
}
