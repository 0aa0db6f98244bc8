/*
 * Counts a remaining time in milliseconds down while running. It starts paused, and stop or pause
 * adds the elapsed time into remainTime, so getRemainTime is correct while running and while
 * paused. For 60000 started at t=0, paused at 15000 and resumed at 20000, a read at 25000 gives
 * 40000. Nothing stops at zero, so the value goes negative.
 */
package com.solbetro.ilearn;

public class Timer {

    private long initRemainTime;
    private long remainTime;
    private long startTime;
    private boolean isPause;

    public Timer(long remainTime) {
        setRemainTime(remainTime);
        isPause = true;
    }

    public void setRemainTime(long remainTime) {
        this.initRemainTime = remainTime;
        this.remainTime = remainTime;
    }

    public void start() {
        isPause = false;
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (!isPause)
        {
            long now = System.currentTimeMillis();
            remainTime -= (now - startTime);
            startTime = now;
        }
        isPause = true;
    }

    public void pause() {
        stop();
    }

    public void resume() {
        start();
    }

    public long getInitRemainTime() {
        return this.initRemainTime;
    }

    public long getRemainTime() {
        if (!isPause)
        {
            return remainTime - (System.currentTimeMillis() - startTime);
        }
        return remainTime;
    }

    public boolean isPause() {
        return this.isPause;
    }

}
