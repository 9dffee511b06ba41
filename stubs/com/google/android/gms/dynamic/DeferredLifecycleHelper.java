/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

public class DeferredLifecycleHelper {
    private LifecycleDelegate delegate;
    private final LinkedList queue = new LinkedList();

    public static void zaa(DeferredLifecycleHelper helper, LifecycleDelegate delegate) {
        helper.delegate = delegate;
    }

    public static LinkedList zab(DeferredLifecycleHelper helper) {
        return helper.queue;
    }

    public static LifecycleDelegate zac(DeferredLifecycleHelper helper) {
        return helper.delegate;
    }

    public static void zad(DeferredLifecycleHelper helper, Bundle state) {
    }
}
