/*
 * Abstract countdown that builds a Handler and a reposting Runnable that reports the remaining
 * time to onTick; the constructor calls start, so the Handler binds to the constructing thread's
 * Looper.
 */
package app.util;

import android.os.Handler;

public abstract class CountdownTimer {

    public long totalTime;
    public long tickInterval;
    public Handler handler;
    public Runnable ticker;
    public long endTime;

    public CountdownTimer(long totalTime, long tickInterval) {
        this.totalTime = totalTime;
        this.tickInterval = tickInterval;
        start();
    }

    public final void start() {
        handler = new Handler();
        ticker = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis() / 1000;
                // endTime and the current time are both in seconds, the difference goes to onTick
                // in milliseconds, and once time is up zero is reported and the Runnable is not
                // posted again.
                long leftTime = endTime - currentTime;
                if (leftTime <= 0L) {
                    // 已到期
                    onTick(0);
                } else {
                    onTick(leftTime * 1000);
                    handler.postDelayed(this, tickInterval);
                }
            }
        };
    }

    public abstract void onTick(long t);

}
