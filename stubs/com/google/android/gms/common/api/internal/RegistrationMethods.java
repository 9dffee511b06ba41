/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

public class RegistrationMethods {

    public static class Builder {
        public void zaa(Api.AnyClient client, TaskCompletionSource source) {
        }
    }
}
