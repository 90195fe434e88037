/*
 * Uncaught-exception handler that prints the stack trace, logs, asks the stored activity to open
 * the error screen in a new task, then kills the process and exits with status 10.
 */
package com.application.xeropan.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.application.xeropan.ErrorHandleActivity_;

/**
 * Replaces the crash with a jump to the error screen, then ends the current process.
 */
public class DebuggerExceptionHandler  implements Thread.UncaughtExceptionHandler {
    private Activity activity;
    public DebuggerExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        Log.e("CRASH-->", "Developer error occurred!");
        Intent intent = new Intent (activity, ErrorHandleActivity_.class);
        // FLAG_ACTIVITY_NEW_TASK lets the error screen start in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
