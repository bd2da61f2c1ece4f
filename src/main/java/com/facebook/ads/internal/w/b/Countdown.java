package com.facebook.ads.internal.w.b;

import android.os.Handler;

/**
 * Counts down in whole seconds on the Handler's thread, reporting each value and then completion
 * once.
 */
public class Countdown {
    private final Listener listener;
    private final Handler handler;
    private boolean running = false;
    private int remaining;
    private boolean finishReported;

    public Countdown(int remaining, Listener listener) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one.
        this(remaining, listener, new Handler());
    }

    /**
     * Takes the Handler from the caller, so ticks can run on a chosen Looper.
     */
    Countdown(int remaining, Listener listener, Handler handler) {
        this.remaining = remaining;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Starts the countdown, returning true only if it was not already running and count is above
     * zero; if already at zero, reports completion instead.
     */
    public boolean start() {
        if (isDone() && !finishReported) {
            finishReported = true;
            listener.onFinish();
        }

        if (!isDone() && !isRunning()) {
            running = true;
            // The starting count is reported at once, then one tick per second. For example,
            // starting at 3 gives onTick(3), 2, 1, 0 and then onFinish about 3 s later.
            listener.onTick(remaining);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ticks only while running; once pause() clears the flag the runnable stops
                    // reposting itself.
                    if (isRunning()) {
                        remaining--;
                        listener.onTick(remaining);
                        // Guarded by finishReported so completion fires once, even though the
                        // runnable keeps reposting while running.
                        if (remaining == 0 && !finishReported) {
                            finishReported = true;
                            listener.onFinish();
                            // After this the repost below runs once more, sees running cleared and
                            // stops.
                            running = false;
                        }
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
            return true;
        }
        return false;
    }

    /**
     * Pauses the countdown, dropping the pending tick so a restart does not tick twice; returns
     * false if it was not running.
     */
    public boolean pause() {
        if (!isRunning()) {
            return false;
        }
        running = false;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isDone() {
        // Negative counts also count as done, so start() reports finish instead of ticking.
        return remaining <= 0;
    }

    public int getRemaining() {
        return remaining;
    }

    public interface Listener {
        void onFinish();

        void onTick(int remaining);
    }
}
