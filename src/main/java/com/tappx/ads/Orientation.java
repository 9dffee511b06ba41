/*
 * Names the allowed ad orientations and converts them to and from their enum names.
 */
package com.tappx.ads;

public enum Orientation {
    ANY,
    PORTRAIT,
    LANDSCAPE;

    /**
     * null maps to null, while an unknown or wrongly cased name such as 'portrait' falls back to
     * ANY; 'PORTRAIT' yields PORTRAIT.
     */
    public static Orientation fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return valueOf(value);
        } catch (Exception e) {
            return ANY;
        }
    }

    public static String toName(Orientation aOrientation) {
        if (aOrientation == null) {
            return null;
        }
        return aOrientation.name();
    }
}
