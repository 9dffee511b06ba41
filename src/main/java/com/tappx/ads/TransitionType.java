/*
 * Transition styles stored by name. fromName returns null for a null or unknown name, and toName
 * returns null for null, so valid names round-trip.
 */
package com.tappx.ads;

public enum  TransitionType {
    NONE,
    FROM_RIGHT,
    FROM_LEFT,
    FROM_LEFT_BOUNCE,
    FROM_RIGHT_BOUNCE,
    RANDOM;


    public static TransitionType fromName(String name) {
        if (name == null) {
            return null;
        }

        try {
            // valueOf is case-sensitive and its exception is swallowed, so a lowercase name yields
            // null.
            return TransitionType.valueOf(name);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String toName(TransitionType value) {
        if (value == null) {
            return null;
        }
        return value.name();
    }
}
