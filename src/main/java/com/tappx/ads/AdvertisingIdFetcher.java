/*
 * Looks up the device advertising ID and the limit-ad-tracking flag by reflection on the Play
 * services advertising client, and keeps the result in a cache. getAdvertisingIdInfo checks the
 * cache first, then fetches and stores a fresh value. If the lookup fails, it returns null and
 * caches nothing. The ID and the flag are each read reflectively from the returned info object,
 * and each falls back to a default on its own error.
 */
package com.tappx.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdvertisingIdFetcher {
    private final Context context;
    private final Cache<AdvertisingIdInfo> cache;

    public AdvertisingIdFetcher(Context context) {
        this(context, new ChoiceDialogTask(CacheConfig.TIMEOUT));
    }

    public AdvertisingIdFetcher(Context context, Cache<AdvertisingIdInfo> cache) {
        this.context = context;
        this.cache = cache;
    }

    /**
     * Any failure, including a missing method or a non-String result, gives a null ID instead of
     * failing the whole fetch.
     */
    private String getIdFromInfo(Object adInfo) {
        try {
            return (String) findMethod(adInfo.getClass(), "getId", null).invoke(adInfo);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getDeclaredMethod looks only at methods declared on one class, so this walks up through the
     * superclasses until it finds a match. A null args array means no parameters.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] args) throws NoSuchMethodException {
        Class<?> current = clazz;

        while (current != null) {
            try {
                return current.getDeclaredMethod(name, args);
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }

        // Reached once the walk passes Object, whose superclass is null, without a match.
        throw new NoSuchMethodException();
    }

    private AdvertisingIdInfo fetchAdvertisingIdInfo() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> googleAdClass = AdvertisingIdClient.class;
        Method getInfoMethod = findMethod(googleAdClass, "getAdvertisingIdInfo", new Class[]{Context.class});

        // The receiver is null because the lookup method is static; the context is its only
        // argument.
        Object adInfo = getInfoMethod.invoke(null, context);

        String id = getIdFromInfo(adInfo);
        boolean limitTracking = isLimitAdTrackingEnabled(adInfo);

        return new AdvertisingIdInfo(id, limitTracking);
    }

    private boolean isLimitAdTrackingEnabled(Object adInfo) {
        try {
            Method limitMethod = findMethod(adInfo.getClass(), "isLimitAdTrackingEnabled", null);
            Boolean result = (Boolean) limitMethod.invoke(adInfo);
            // A null result counts as tracking not limited.
            return result != null ? result : false;
        } catch (Exception e) {
            return false;
        }
    }

    public AdvertisingIdInfo getAdvertisingIdInfo() {
        AdvertisingIdInfo cached = cache.get();
        if (cached != null) {
            return cached;
        }

        try {
            AdvertisingIdInfo result = fetchAdvertisingIdInfo();
            cache.set(result);
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    public static class AdvertisingIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        public AdvertisingIdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
