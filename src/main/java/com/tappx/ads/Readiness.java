/*
 * Lets a caller ask whether something is ready through one boolean check.
 */
package com.tappx.ads;

public interface Readiness {
    boolean isReady();
}
