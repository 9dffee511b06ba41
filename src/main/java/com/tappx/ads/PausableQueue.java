package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a task at once unless paused; tasks queued while paused run in submission order on the next
 * resume.
 */
public class PausableQueue {

    private final List<Runnable> pending;
    private boolean paused;

    public PausableQueue() {
        pending = new ArrayList<Runnable>();
    }

    //
    // Interface
    //

    public void runWhenResumed(Runnable runnable) {
        if (paused) pending.add(runnable);
        else runnable.run();
    }

    public void resume() {
        paused = false;
        drain();
    }

    public void pause() {
        if (paused) return;
        paused = true;
    }

    //
    // Internal methods
    //

    private void drain() {
        List<Runnable> list;
        // The pending list is copied and cleared before anything runs, so tasks queued during the
        // drain are not iterated here.
        synchronized (pending) {
            list = new ArrayList<Runnable>(pending);
            pending.clear();
        }
        // Once a task pauses the queue, the rest go back to the front of pending, in order.
        int requeued = 0;
        for (Runnable next : list) {
            if (paused) pending.add(requeued++, next);
            else next.run();
        }
    }

}
