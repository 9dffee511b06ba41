package com.tappx.ads;

/**
 * Checked exception with no message and no cause.
 */
public class AdException2 extends Exception {
    public AdException2() {
        super();
    }
}
