/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.common.internal.service;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class zap extends BaseGmsClient<zai> {
    protected zap(Context context, Looper looper) {
        super(context, looper, 0, null, null, null);
    }
}
