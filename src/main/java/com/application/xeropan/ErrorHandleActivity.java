/*
 * Shows an error layout, waits five seconds, then starts the splash screen in a fresh task and
 * finishes itself.
 */
package com.application.xeropan;

import android.content.Intent;
import android.os.Bundle;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.utils.RunTask;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_error_handle)
public class ErrorHandleActivity extends XActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimer();
    }

    private void startTimer() {
        // The delay is 5000 ms; complete then calls startSplash, whose @UiThread annotation makes
        // it run on the main thread.
        RunTask.statTask(5000, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                startSplash();
            }
        });
    }

    @UiThread
    public void startSplash() {
        SplashActivity_.intent(ErrorHandleActivity.this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        finish();
    }
}
