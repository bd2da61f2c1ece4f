package com.facebook.ads.internal.w.b;

import android.os.Handler;

public class e {
    private final a b;
    private final Handler a;
    private boolean d = false;
    private int c;
    private boolean e;

    public e(int remaining, a listener) {
        this(remaining, listener, new Handler());
    }

    e(int remaining, a listener, Handler handler) {
        this.c = remaining;
        this.b = listener;
        this.a = handler;
    }

    /**
     * Starts the countdown, returning true only if it was not already running and count is above
     * zero; if already at zero, reports completion instead.
     */
    public boolean a() {
        if (d() && !e) {
            e = true;
            b.a();
        }

        if (!d() && !c()) {
            d = true;
            b.a(c);
            a.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ticks only while running; once b() clears the flag the runnable stops
                    // reposting itself.
                    if (c()) {
                        c--;
                        b.a(c);
                        // Guarded by e so completion fires once, even though the runnable keeps
                        // reposting while running.
                        if (c == 0 && !e) {
                            e = true;
                            b.a();
                            d = false;
                        }
                        a.postDelayed(this, 1000);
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
    public boolean b() {
        if (!c()) {
            return false;
        }
        d = false;
        a.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean c() {
        return d;
    }

    public boolean d() {
        return c <= 0;
    }

    public int e() {
        return c;
    }

    public interface a {
        void a();

        void a(int remaining);
    }
}
