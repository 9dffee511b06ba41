/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallReferrerProvider implements Disposable {
    public InstallReferrerProvider(Context context, HttpStack stack, InstallReferrerFetcher fetcher,
            SharedPreferences preferences, CacheStorage cache, ThreadPool threads, ExecutorProvider executors,
            ByteArrayPool pool) {
    }

    @Override
    public void dispose() {
    }
}
