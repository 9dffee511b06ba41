/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public enum ConsentAnswer {
    MISSING_ANSWER, DENIED_DEVELOPER, DENIED_USER, GRANTED_DEVELOPER, GRANTED_USER;

    public boolean isGranted() {
        return this == GRANTED_DEVELOPER || this == GRANTED_USER;
    }
}
