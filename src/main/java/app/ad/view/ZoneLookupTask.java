/*
 * Runnable that keeps its ZoneManager and, when run, reads one entry from the global context's
 * zones map.
 */
package app.ad.view;

public class ZoneLookupTask implements Runnable {

    public final ZoneManager owner;

    public ZoneLookupTask(AdController sdk, ZoneManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdContext context = AdGlobals.getContext();
        Zone zone = context.zones.get("");
    }

}
