/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package adsdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdThreads {
    /** Daemon workers, so ad tasks never keep the process alive. */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), task -> {
                Thread thread = new Thread(task, "ads");
                thread.setDaemon(true);
                return thread;
            });
}
