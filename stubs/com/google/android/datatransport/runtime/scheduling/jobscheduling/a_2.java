/* Stand-in for a datatransport scheduling type under the renamed names ObjectAdapter uses: empty, enough to compile. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Map;

import priority.Priority;
import time.Clock;

public class a_2 extends c_2 {
    public a_2(Clock clock, Map<Priority, c_2.a_2> values) {
    }
}
