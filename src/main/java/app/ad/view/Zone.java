/*
 * Holds a zone's state, type, count and active flag; getZoneType reports the stored type only
 * while the global SDK context is initialized and running.
 */
package app.ad.view;

import app.info.Logger;

public class Zone {

    public int zoneState;
    public int zoneType;
    public int zoneCount;
    public boolean active;

    public Zone(String zoneId) {
    }

    public int getZoneType() {
        int type = zoneType;

        // Because || short-circuits, getContext is read only after isInitialized returns true;
        // otherwise 0 is returned and zoneType is left unchanged.
        if (!AdGlobals.isInitialized() || AdGlobals.getContext().paused
                || AdGlobals.getContext().stopped) {
            type = 0;
            Logger.log(0, 0,
                    "The AdColonyZone API is not available while AdColony is disabled.", false);
        }

        return type;
    }

}
