/*
 * Builds a RequestQueue that is already running, backed by a disk cache in the app cache directory
 * and by a network stack adapted from an HttpStackProvider. When no provider is given, it falls
 * back to DefaultHttpStack.
 */
package com.tappx.ads;

import android.content.Context;

import java.io.File;

public class RequestQueueFactory {

    public static RequestQueue newRequestQueue(Context context) {
        // The cast selects the HttpStackProvider overload; a bare null would be ambiguous with the
        // private NetworkStack overload.
        return newRequestQueue(context, (HttpStackProvider) null);
    }

    public static RequestQueue newRequestQueue(Context context, HttpStackProvider stack) {
        return newRequestQueue(
                context,
                (stack == null) ?
                        new HttpStackAdapter(new DefaultHttpStack()) :
                        new HttpStackAdapter(stack)
        );
    }

    private static RequestQueue newRequestQueue(Context context, NetworkStack stack) {
        // The application context is captured by the cache provider instead of the caller's
        // possibly short-lived context.
        final Context appContext = context.getApplicationContext();

        final DiskCache.CacheDirProvider cacheDirProvider = new DiskCache.CacheDirProvider() {

            private File cacheDir = null;

            @Override
            public File getCacheFile() {
                // The directory is resolved on first use and then reused.
                if (cacheDir == null) {
                    cacheDir = new File(appContext.getCacheDir(), "volley");
                }
                return cacheDir;
            }
        };

        RequestQueue queue = new RequestQueue(
                new DiskCache(cacheDirProvider),
                stack);

        // The queue is started here, so callers receive it already running.
        queue.start();
        return queue;
    }

}
