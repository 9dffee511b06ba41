/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {
    public static final ThreadLocal<Boolean> zaa = new ThreadLocal<>();
}
