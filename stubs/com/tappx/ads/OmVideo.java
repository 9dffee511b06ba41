/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class OmVideo {

    public enum Position { STANDALONE }
}
