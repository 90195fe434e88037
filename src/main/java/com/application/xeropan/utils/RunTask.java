/*
 * Runs a callback once after a delay in milliseconds on a new Timer's background thread, and
 * returns the TimerTask so the caller can cancel it.
 */
package com.application.xeropan.utils;

import java.util.Timer;
import java.util.TimerTask;

public class RunTask {

    public static TimerTask statTask(int delay, final TimerCallback timerCallback){

        TimerTask task = new TimerTask() {
            public void run() {
                timerCallback.complete();
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, delay);

        return task;

    }

    public interface TimerCallback{
        public void complete();
    }
}
