package com.tappx.ads;

/**
 * Ad Format {@link Enum} for ads
 */
public enum AdFormat {

    // Banner format
    BANNER("banner"),

    // Interstitial format
    INTERSTITIAL("interstitial");

    /**
     * Lowercase form, e.g. BANNER gives "banner", unlike the constant's own identifier returned by
     * name().
     */
    private final String name;

    /**
     * Private constructor for {@link AdFormat}.
     * @param name The name of the entry.
     */
    AdFormat(String name) {
        this.name = name;
    }

    /**
     * Getter for the name parameter.
     * @return name parameter of the {@link AdFormat} entry.
     */
    public String getName() {
        return name;
    }
}
