/*
 * Runs a one-shot delayed callback on a Handler and remembers how much of the wait has passed
 * across pauses. setDelay clamps the wait into the constructor's range. start clears progress and
 * schedules. pause cancels the pending tick and adds the time since the last schedule. schedule
 * posts only the remaining time. The tick clears progress and calls the listener, which must call
 * schedule or start again to get another tick.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer posted on a Handler, the main looper by default. Pausing keeps the elapsed time,
 * so the next schedule waits only for the remainder.
 */
public class PausableTimer {

    private final Handler handler;

    private final long defaultDelay;
    private final long minDelay;
    private final long maxDelay;

    private boolean enabled = true;
    private long delayMillis;
    private long elapsedMillis;
    private long startedAt;

    private TimerListener listener;

    public interface TimerListener {
        void onTick();
    }

    public PausableTimer(long minDelay, long maxDelay, long defaultDelay) {
        this(new Handler(Looper.getMainLooper()), minDelay, maxDelay, defaultDelay);
    }

    /**
     * The tick on the handler's thread and the public methods all read and write the same
     * counters, with no locking.
     */
    public PausableTimer(Handler handler, long minDelay, long maxDelay, long defaultDelay) {
        this.handler = handler;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.defaultDelay = defaultDelay;
        setDelay(defaultDelay);
    }

    //
    // Interface
    //

    public void setDelay(long delay) {
        // Clamped to [minDelay, maxDelay]. For example, with min 1000 and max 5000, 8000 becomes
        // 5000. The default delay is clamped the same way.
        if (delay < minDelay) delay = minDelay;
        if (delay > maxDelay) delay = maxDelay;

        delayMillis = delay;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling also cancels any pending tick and drops elapsed progress. Enabling again
        // schedules nothing until start or schedule is called.
        if (!enabled) stop();
    }

    public void pause() {
        cancelTick();

        long now = now();
        // Accumulates across pauses and measures from the last schedule(), once: startedAt 0 marks
        // a timer that is not running.
        if (startedAt != 0) elapsedMillis += now - startedAt;
        startedAt = 0;
    }

    public void reset() {
        // Only the delay goes back to the default. Elapsed progress and a pending tick are left as
        // they are.
        setDelay(defaultDelay);
    }

    public void schedule() {
        if (!enabled) return;

        long delay = delayMillis;

        long elapsedTime = elapsedMillis;
        // For example, delay 5000 and elapsed 2000 fires in 3000. Elapsed at or above the delay
        // waits the full delay.
        if (0 < elapsedTime && elapsedTime < delay) {
            delay -= elapsedTime;
        }

        // Removing the earlier post first keeps at most one tick pending, so two schedule calls in
        // a row fire once.
        cancelTick();
        handler.postDelayed(tick, delay);

        // pause measures from here. A second schedule without a pause in between overwrites this
        // start, so the time since the first schedule is not added to the elapsed total.
        startedAt = now();
    }

    public void start() {
        if (!enabled) return;

        elapsedMillis = 0;
        schedule();
    }

    public void stop() {
        pause();
        // stop() is pause() with the progress discarded.
        elapsedMillis = 0;
    }

    //
    // Internal methods
    //

    private long now() {
        return System.currentTimeMillis();
    }

    private void cancelTick() {
        handler.removeCallbacks(tick);
    }

    //
    // Ticker
    //

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            // Progress is reset after firing so the next schedule waits the full delay. The timer
            // does not repost itself.
            elapsedMillis = 0;
            if (listener != null) listener.onTick();
        }
    };

}
