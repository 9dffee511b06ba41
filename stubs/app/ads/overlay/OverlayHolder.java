/* Stand-in for the ad overlay holder of the ad SDK that only DispatchTask names: its overlay field only. */
package app.ads.overlay;

public class OverlayHolder {
    public Object overlay;
}
