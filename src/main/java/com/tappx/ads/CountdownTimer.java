/*
 * Counts down to a deadline on the elapsed-realtime clock. It polls every 200 ms on the main
 * looper and calls the listener once per whole second. start runs the first tick directly on the
 * caller's thread, and later ticks run on the main thread.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CountdownTimer {

    public interface TickListener {
        void onTick(int time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long endTimeMillis;

    private int lastSecond = -1;

    private TickListener listener;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long timeLeftMs = endTimeMillis - now();
            // Float division, then floor: 2500 ms left gives 2, and -100 ms gives -1.
            int currentSecond = (int) Math.floor(timeLeftMs / 1000f);

            if (currentSecond > 0) {
                // Removing first keeps at most one tick pending, even when start is called again
                // mid-countdown.
                handler.removeCallbacks(tickRunnable);
                handler.postDelayed(tickRunnable, 200);
            }

            // start never resets lastSecond, so a restart that lands on the same second as the
            // last tick reports nothing until the next second.
            if (currentSecond == lastSecond) {
                return;
            }

            lastSecond = currentSecond;

            if (listener != null) {
                listener.onTick(currentSecond);
            }
        }
    };

    public long now() {
        return SystemClock.elapsedRealtime();
    }

    public void start(long tillFinishedInMs) {
        if (tillFinishedInMs > AdConstants.Timeouts.expiryTimeoutMillis) {
            tillFinishedInMs = AdConstants.Timeouts.expiryTimeoutMillis;
        }

        endTimeMillis = now() + tillFinishedInMs;
        tickRunnable.run();
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public boolean isFinished() {
        // endTimeMillis is 0 only before the first start, so a timer that was never started counts
        // as finished.
        return endTimeMillis == 0 || now() > endTimeMillis;
    }
}
