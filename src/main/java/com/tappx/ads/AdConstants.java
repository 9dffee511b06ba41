/*
 * Collects fixed values shared across the ads code: timeouts in milliseconds, an overlay colour,
 * and string accessors that each return Base64Codec.adapter applied to a fixed constant. Every
 * timeout is a plain TimeUnit conversion, so 5 minutes becomes 300000 ms. CountdownTimer reads
 * Timeouts.expiryTimeoutMillis as the upper limit of any countdown.
 */
package com.tappx.ads;

import android.graphics.Color;

import java.util.concurrent.TimeUnit;

public class AdConstants {
    public static final long shortTimeoutMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * Color.parseColor reads #AARRGGBB, so this is black with alpha 0xAA out of 0xFF, roughly two
     * thirds opaque.
     */
    public static final int overlayColor = Color.parseColor("#AA000000");
    public static final long longTimeoutMillis = TimeUnit.MINUTES.toMillis(5);
    /**
     * Narrowed to int; 12 seconds is 12000 ms, far inside the int range, so the cast loses
     * nothing.
     */
    public static final int defaultLoadTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(12);
    public static final long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(5);

    public static class Timeouts {
        public static final long initialTimeoutMillis =
                TimeUnit.SECONDS.toMillis(3);

        public static final long loadTimeoutMillis =
                TimeUnit.SECONDS.toMillis(30);

        public static final long retryTimeoutMillis =
                TimeUnit.SECONDS.toMillis(3);

        public static final long retryLoadTimeoutMillis =
                TimeUnit.SECONDS.toMillis(30);

        public static final long clickTimeoutMillis =
                TimeUnit.SECONDS.toMillis(20);

        public static final long refreshTimeoutMillis =
                TimeUnit.SECONDS.toMillis(300);

        public static final long pauseTimeoutMillis =
                TimeUnit.SECONDS.toMillis(60);

        public static final long resumeTimeoutMillis =
                TimeUnit.SECONDS.toMillis(20);

        public static final long sessionTimeoutMillis =
                TimeUnit.SECONDS.toMillis(300);

        public static final long pollTimeoutMillis =
                TimeUnit.SECONDS.toMillis(60);

        /**
         * Caps CountdownTimer.start, so a request for 90000 ms counts down from 60000 ms instead.
         */
        public static final long expiryTimeoutMillis =
                TimeUnit.SECONDS.toMillis(60);
    }

    public static String getDefaultValue() {
        return Base64Codec.adapter("L6AMiu9M3Gzzgb1DcC9zrDR9fhKqyqubFhk/uJfuERU");
    }

    /**
     * Only the first %%ENDPOINT%% is replaced, and replaceFirst treats its second argument as a
     * regex replacement, so a dollar sign or backslash in endpoint is read as a group reference or
     * escape rather than copied literally.
     */
    public static String formatWithEndpoint(String endpoint) {
        return Base64Codec.adapter("oWw3bXAMXvfno7kJU1dfWX6XbGBXwmrLEKmluwLAF38iQKptCHqHCNH/PrnLk/My")
                .replaceFirst("%%ENDPOINT%%", endpoint);
    }

    public static String getSecondaryValue() {
        return Base64Codec.adapter("1YOY5Rt0XsvTgffyYERBs4OZnMp++K/Jm0S7KmQTqYs");
    }

    public static String getTertiaryValue() {
        return Base64Codec.adapter("1YOY5Rt0XsvTgffyYERBs/9Q8P9JjeY56Zh7AIAZRFWxPR/PBPbq9Y+kQ6cgMGag");
    }

    public static String getQuaternaryValue() {
        return Base64Codec.adapter("J2+md0qp82FLvsRk4PIP3g");
    }

    public static String getQuinaryValue() {
        return Base64Codec.adapter("syvFyRTjmbidu/AgD0s++g");
    }

}
