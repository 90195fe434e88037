/*
 * Runs one app-wide one-second countdown that either drains the user's available lesson time
 * (BLOCK) or waits until the lesson session restarts (UNBLOCK). Timer statistics start from the
 * current user's AB info and are refreshed by syncTimer, which sends burned time to the web
 * service in the background and on success runs a follow-up that starts the matching countdown.
 * Lesson screens register callbacks keyed by lesson id and receive formatted time on each tick.
 * countDownTimer, burnedTime, mode, initialized and the cached statistics are shared by every
 * entry point, and dispose resets all of them.
 */
package com.application.xeropan.tests;

import android.os.CountDownTimer;
import android.util.Log;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.event.TimerDTO;
import com.application.xeropan.models.dto.LessonTimerStatistics;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class LessonTimer {


    /**
     * Listener a lesson screen registers to receive formatted time strings and the session restart
     * notice.
     */
    public interface LessonTimerCallback {
        void onAvailableTimeTick(String time);
        void onRemainingTimeUntilSessionRestartTick(String time);
        void provideInitialAvailableTime(String time);
        void onSessionRestarted();
    }

    public enum Mode {
        BLOCK,
        UNBLOCK
    }

    /**
     * Countdown with two extra hooks, filled in by the anonymous task in startTimer, that clear
     * the countdown and burned time.
     */
    abstract static class RestartTask extends CountDownTimer {
        RestartTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        abstract void onRestartTimerFinished();

        abstract void notifySessionRestarted();
    }
    /**
     * Marker sent in place of burned time; syncTimer skips rounding for it and sends -1 as is.
     */
    private static final int DOES_NOT_MATTER = -1;
    public static final int MAX_RETRY_COUNT = 2;
    @App
    protected XeropanApplication app;
    @Bean
    protected WebServerService webServerService;

    /**
     * Milliseconds of available time used so far in the running BLOCK countdown, recomputed on
     * every tick and reset to zero after a stop sync or restart.
     */
    private long burnedTime;
    private CountDownTimer countDownTimer;
    private LessonTimerStatistics lessonTimerStatistics;
    /**
     * Keyed by lesson id, so registering again for the same lesson replaces the earlier listener.
     */
    private HashMap<String, LessonTimerCallback> callbacks = new HashMap<>();
    private boolean initialized;
    private Mode mode;

    public static void startRestartSessionTimer(LessonTimer timer){
        timer.startTimerForRestartSession();
    }

    public static void startLessonTimeTimer(LessonTimer timer){
        timer.startTimerForTimeInLessons();
    }

    private long calculateAvailableTime(){
        return getTimerStatistics() != null ? getTimerStatistics().getAvailableTime() : 0;
    }

    private long calculateRemainingTimeUntilRestart(){
        return getTimerStatistics() != null ? getTimerStatistics().getCountDown() : 0;
    }

    private long getCurrentTime(){
        // Current epoch milliseconds, compared with the statistics' end date in needSyncTimer.
        return Calendar.getInstance(TimeZone.getTimeZone("Europe/Budapest")).getTimeInMillis();
    }

    private String getFormattedRemainingTime(long ms, Mode mode){

            // For ms = 3725000: 3725 s gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720
            // = 5.
            long hours = TimeUnit.SECONDS.toHours(ms/1000);
            long minutes = TimeUnit.SECONDS.toMinutes(ms/1000) - (TimeUnit.SECONDS.toHours(ms/1000)*60);
            long seconds = TimeUnit.SECONDS.toSeconds(ms/1000) - (TimeUnit.SECONDS.toMinutes(ms/1000)*60);

        // BLOCK strings receive only minutes and seconds; UNBLOCK strings also receive hours.
        if (mode.equals(Mode.BLOCK)){

            return app.getResources().getString(R.string.remaining_time_until_block, minutes, seconds);
        }

                return app.getResources().getString(R.string.remaining_time_until_unblock, hours, minutes, seconds);

    }

    private LessonTimerStatistics getTimerStatistics(){
        // Lazily copies the statistics from the user's AB info and keeps them until dispose;
        // syncTimer replaces the cache directly.
        if(lessonTimerStatistics == null && app.getCurrentUser() != null && app.getCurrentUser().getAbInfo() != null) {
            lessonTimerStatistics = app.getCurrentUser().getAbInfo().getTimerStatistics();
        }
        return lessonTimerStatistics;
    }

    private void startTimer(long time, Mode mode){

        // Cancelling first keeps a single countdown ticking; the task reads the mode parameter it
        // was started with, while the field lets getMode and stopTimeInLessons see it.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.mode = mode;

        countDownTimer = new RestartTask(time, 1000) { // adjust the milli seconds here

            // Clears the countdown and burned time, then starts over by looking for the restart
            // timer without adding a listener.
            public void onRestartTimerFinished(){
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                countDownTimer = null;
                burnedTime = 0;
                startLookingForEndDateInLesson();
            }

            // Tells every listener the session restarted, then clears the countdown and burned
            // time.
            public void notifySessionRestarted(){
                if (callbacks != null) {
                    for (Map.Entry<String, LessonTimerCallback> entry : callbacks.entrySet()) {
                        entry.getValue().onSessionRestarted();
                    }
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                    }
                    countDownTimer = null;
                    burnedTime = 0;
                }
            }

            @Override
            public void onFinish() {
                if (mode != null){
                    Log.d("MY_TIMER-->", "Timer onFinish called");

                    switch (mode) {
                        case BLOCK:
                            Log.d("MY_TIMER-->", "call syncTimer from BLOCK_LESSONS");
                            if (callbacks != null) {
                                for (Map.Entry<String, LessonTimerCallback> entry : callbacks.entrySet()) {
                                    entry.getValue().onAvailableTimeTick(app.getResources().getString(R.string.run_out_time));
                                }
                            }

                            // When the statistics report available time, all of it counts as
                            // burned, so 600000 ms available syncs 600000 rather than the last
                            // tick's value; otherwise burnedTime is sent.
                            long timeToSync = burnedTime;
                            if (getTimerStatistics() != null && getTimerStatistics().getAvailableTime() > 0) {
                                timeToSync = getTimerStatistics().getAvailableTime();
                            }
                            syncTimer(false, timeToSync, new LessonTimerTaskFinishCallback(this));
                            break;
                        case UNBLOCK:
                            Log.d("MY_TIMER-->", "call syncTimer from RESTART_SESSION");
                            // The restart countdown ended, so sync sends the marker instead of
                            // burned time.
                            syncTimer(false, DOES_NOT_MATTER, new LessonTimerTaskSuccessCallback(this));
                            break;
                    }
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                String remainingTime = getFormattedRemainingTime(millisUntilFinished, mode);

                switch (mode){
                    case BLOCK:
                        // With 600000 ms available and 540000 ms left, burnedTime becomes 60000.
                        burnedTime = calculateAvailableTime() - millisUntilFinished;
                        for (Map.Entry<String, LessonTimerCallback> entry: callbacks.entrySet()) {
                            entry.getValue().onAvailableTimeTick(remainingTime);
                        }
                        Log.d("MY_TIMER-->", "onTick: Available time to solve lessons: " + remainingTime);
                        break;
                    case UNBLOCK:

                        // Listeners see the restart countdown only while no lesson time is left.
                        if(!hasTimeToSolveLessons()) {
                            for (Map.Entry<String, LessonTimerCallback> entry : callbacks.entrySet()) {
                                entry.getValue().onRemainingTimeUntilSessionRestartTick(remainingTime);
                            }
                        }

                        Log.d("MY_TIMER-->", "onTick: Time until session restart: " + remainingTime);
                        break;
                    default:
                        break;
                }
            }
        }.start();
    }

    private void startTimerForRestartSession(){
        if (callbacks != null) {
            for (Map.Entry<String, LessonTimerCallback> entry : callbacks.entrySet()) {
                // Each listener first gets the current available time, even when no restart
                // countdown starts.
                entry.getValue().provideInitialAvailableTime(getFormattedAvailableTime());
            }
        }

        long remainingTime = calculateRemainingTimeUntilRestart();
        // A countdown of zero, including missing statistics, starts no timer.
        if(remainingTime > 0) {
            Log.d("MY_TIMER-->", "Start RESTART timer. Remaining time: " + remainingTime);
            startTimer(remainingTime, Mode.UNBLOCK);
        }
    }

    private void startTimerForTimeInLessons(){
        long timeInLessons = calculateAvailableTime();
            if (timeInLessons > 0) {
                // Marks the session started so needSyncTimer can later tell that an expired
                // session needs a sync.
                app.getSettings().setLessonTimerSessionStarted(true);
                startTimer(timeInLessons, Mode.BLOCK);
            }
            Log.d("MY_TIMER-->", "startTimeInLessons called. Available time: " + timeInLessons);
    }

    public void resetBurnedTime(){
        burnedTime = 0;
    }

    public void addLessonTimerCallback(LessonTimerCallback callback, String lessonId){
        // A null callback is ignored, which is how startLookingForEndDateInLesson starts the timer
        // without a listener.
        if(callbacks != null && callback != null) {
            callbacks.put(lessonId, callback);
        }
    }

    /**
     * With calledFromStop true the countdown is cancelled and its burned time synced; with false
     * only the listeners are dropped and any countdown keeps running.
     */
    public void clearTimer(boolean calledFromStop){
        Log.d("MY_TIMER-->", "clearTimer called. Need sync: " + calledFromStop);
        if(calledFromStop) {
            //if called from stop so we need to sync timer
            Log.d("MY_TIMER-->", "call syncTimer from clear");
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            countDownTimer = null;
            // burnedTime is reset only after a successful sync; on failure the value stays.
            syncTimer(false, burnedTime, () -> resetBurnedTime());
        }
        callbacks.clear();
    }

    /**
     * Clearing initialized and the cached statistics makes the next needSyncTimer call return true
     * and reload statistics from the user.
     */
    public void dispose(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = null;
        callbacks.clear();
        burnedTime = 0;
        initialized = false;
        lessonTimerStatistics = null;
    }

    public String getFormattedAvailableTime(){
        return getFormattedRemainingTime(calculateAvailableTime(), Mode.BLOCK);
    }

    public Mode getMode() {
        return mode;
    }

    public boolean hasTimeToSolveLessons(){
        // Available 600000 ms with 599500 burned leaves 500 ms, which falls under one second and
        // counts as no time.
        long remainingMillis = calculateAvailableTime() - burnedTime;
        if(remainingMillis < 1000){ // less than one second counts as no time left
            remainingMillis = 0;
        }
        if(remainingMillis > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true on the first call after dispose or a failed sync, when the end date is 0, or
     * once when the end date has passed after a session was marked started.
     */
    public boolean needSyncTimer(){
        Log.d("MY_TIMER-->", "needSyncTimer called");
        if (getTimerStatistics() != null){
            if(!initialized){
                initialized = true;
                return true;
            }
            if (getTimerStatistics().getEndDate() == 0){
                return true;
            }
            if (getTimerStatistics().getEndDate() < getCurrentTime() && app.getSettings().getLessonTimerSessionStarted() ){
                // Clearing the flag makes an expired session trigger only one sync.
                app.getSettings().setLessonTimerSessionStarted(false);
                return true;
            }
        }
        return false;
    }

    public void startLookingForEndDateInLesson(){
        startLookingForRestartTimer(null, null);
    }

    public void startLookingForRestartTimer(LessonTimerCallback callback, String lessonId){
        addLessonTimerCallback(callback, lessonId);
        Log.d("MY_TIMER-->", "startLookingForRestartTimer called");
        // With no countdown running, sync first if needed and then start the restart countdown;
        // otherwise just give the new listener the current available time.
        if (countDownTimer == null) {
            if(needSyncTimer()){
                Log.d("MY_TIMER-->", "syncTimer called from startLookingForRestartTimer");
                syncTimer(false, DOES_NOT_MATTER, () -> startRestartSessionTimer(this));
            } else {
                startTimerForRestartSession();
            }
        } else {
            if (callback != null) {
                callback.provideInitialAvailableTime(getFormattedAvailableTime());
            }
            Log.d("MY_TIMER-->", "startLookingForRestartTimer: timer ticking already");
        }

    }

    public void startTimeInLessons(LessonTimerCallback callback, String lessonId){
        addLessonTimerCallback(callback, lessonId);

        Log.d("MY_TIMER-->", "startTimeInLessons called");

        // Passes startSession true so the server is told a lesson session begins before the BLOCK
        // countdown starts.
        if(needSyncTimer()){
            Log.d("MY_TIMER-->", "syncTimer called from startTimeInLessons");
            syncTimer(true, DOES_NOT_MATTER, () -> startLessonTimeTimer(this));
        } else {
          startTimerForTimeInLessons();
        }
    }

    public void stopLookingForRestartTimer(){
        Log.d("MY_TIMER-->", "stopLookingForRestartTimer called");
        clearTimer(false);
    }

    public void stopTimeInLessons(){
        Log.d("MY_TIMER-->", "stopTimeInLessons called");
        if(countDownTimer != null) {
            // Only a running BLOCK countdown has lesson time to report, because onFinish handles
            // the sync when the countdown runs to its end.
            if (mode == Mode.BLOCK) {
                Log.d("MY_TIMER-->", "clearTimer called from stopTimeInLessons");
                //this is not called on finish, so we need to sync timer here
                clearTimer(true);
            }
        }
    }

    /**
     * Runs on a background thread through AndroidAnnotations, so callers return before the web
     * call completes.
     */
    @Background
    protected void syncTimer(boolean startSession, long time, final SimpleSuccessCallback successCallback){
        Log.d("MY_TIMER-->", "------SYNC TIMER CALLED -------. Burned time: " + time);
        long burnedTime = time;
        if(time != DOES_NOT_MATTER) {
            // Rounds down to whole seconds and then adds one, e.g. 2500 becomes 3000 and 3000
            // becomes 4000.
            burnedTime = ((time+1000)/1000)*1000; // correct burned time to complete second
        }
        Log.d("MY_TIMER-->", "Burned time corrected: " + burnedTime);
        webServerService.syncTimer(startSession, burnedTime, new Callback<TimerDTO>() {
            @Override
            public void success(TimerDTO timerDTO, Response response) {
                // A reply without statistics is handled like a failure: the timer is stopped,
                // initialized is cleared and the follow-up is not run.
                if (timerDTO == null || timerDTO.getResponse() == null || timerDTO.getResponse().getLessonTimerStatistics() == null) {
                    initialized = false;
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                    }
                    countDownTimer = null;
                } else {
                    lessonTimerStatistics = timerDTO.getResponse().getLessonTimerStatistics();
                    // The user's AB info is updated too, so a later reload after dispose sees the
                    // synced values.
                    app.getCurrentUser().getAbInfo().setTimerStatistics(lessonTimerStatistics);
                    Log.d("MY_TIMER-->", "syncTimer new available time: " + lessonTimerStatistics.getAvailableTime());
                    Log.d("MY_TIMER-->", "syncTimer new end date time: " + lessonTimerStatistics.getEndDate());
                    Log.d("MY_TIMER-->", "syncTimer new count down: " + lessonTimerStatistics.getCountDown());
                    if(successCallback != null){
                        successCallback.success();
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("MY_TIMER-->", "syncTimer error: " + retrofitError);
                // Clearing initialized forces a sync on the next start request.
                initialized = false;
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                countDownTimer = null;
            }
        });
    }

    public boolean timerIsTicking(){
        return countDownTimer != null;
    }
}
