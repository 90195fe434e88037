/*
 * Subclass of DktRedirectManager that injects its collaborators and moves selected calls onto
 * other threads. Network-facing overrides run the superclass method inside a BackgroundExecutor
 * task. notifyLoggedInAndRestartApp and setLoginSettings are posted to the UI thread. Each
 * getInstance_ call builds a new object, so fields such as cachedUser belong to one instance only.
 * Every wrapped method returns before its work runs, so results come back through deferreds or
 * callbacks.
 */
package com.application.xeropan.dkt;

import android.content.Context;
import android.content.Intent;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UserActionManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import retrofit.RetrofitError;

public final class DktRedirectManager_
    extends DktRedirectManager
{

    /**
     * Context that init_ uses to look up collaborators; rebind replaces it.
     */
    private Context context_;
    private Object rootFragment_;

    private DktRedirectManager_(Context context) {
        context_ = context;
        init_();
    }

    private DktRedirectManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Returns a new instance on every call instead of caching one, so two callers never share
     * cached state.
     */
    public static DktRedirectManager_ getInstance_(Context context) {
        return new DktRedirectManager_(context);
    }

    public static DktRedirectManager_ getInstance_(Context context, Object rootFragment) {
        return new DktRedirectManager_(context, rootFragment);
    }

    /**
     * Fills the inherited dependency fields. The services and managers come from their own
     * getInstance_ lookups with context_, and the application object comes from
     * XeropanApplication_.
     */
    private void init_() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context_);
        classRoomWebServerService = ClassRoomWebServerService_.getInstance_(context_);
        userActionManager = UserActionManager_.getInstance_(context_);
        lessonManager = LessonManager_.getInstance_(context_);
    }

    /**
     * Runs the superclass cancel on a background task and returns at once, so the request may not
     * have started yet when the caller continues.
     */
    @Override
    protected void callCancelSubscription(final UserDTO userDTO, final XActivity activity, final SimplePopupHelper simplePopupHelper) {
        // Zero delay hands the task to the executor at once. The empty id and serial leave it
        // unnamed for cancellation and not queued behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                // Any Throwable from the superclass goes to the default uncaught-exception
                // handler, so a failure reaches the app's crash handling instead of dying silently
                // on the executor thread.
                try {
                    DktRedirectManager_.super.callCancelSubscription(userDTO, activity, simplePopupHelper);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The token exchange also runs in a background task; the access token and the activity are
     * passed through unchanged.
     */
    @Override
    protected void exchangeTokenWithServer(final String accessToken, final XActivity activity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.exchangeTokenWithServer(accessToken, activity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns before the superclass touches the deferred, so the caller waits on the deferred for
     * the classroom.
     */
    @Override
    public void executeGetClassAndAssignmentForDktRedirect(final org.jdeferred.Deferred<ClassRoomDTO, RetrofitError, Object> deferred) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.executeGetClassAndAssignmentForDktRedirect(deferred);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same pattern, with the DKT class id captured as a final parameter so the task can read it.
     */
    @Override
    public void executeGetClassForDktAssignment(final org.jdeferred.Deferred<ClassRoomDTO, RetrofitError, Object> deferred, final String dktClassId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.executeGetClassForDktAssignment(deferred, dktClassId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void executeGetLessonForDktRedirect(final org.jdeferred.Deferred<LessonDTO, RetrofitError, Object> deferred) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.executeGetLessonForDktRedirect(deferred);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Takes the concrete DeferredObject instead of the Deferred interface, but is wrapped in the
     * same way.
     */
    @Override
    protected void executeGetStudentById(final org.jdeferred.impl.DeferredObject<Student, RetrofitError, Object> deferred) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.executeGetStudentById(deferred);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The call returns before the student lookup for userId begins.
     */
    @Override
    public void getStudentById(final int userId, final XActivity activity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.getStudentById(userId, activity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the main thread with zero delay rather than run inline, so the background tasks
     * above can call it. Even when called from the main thread, it runs after this method returns.
     */
    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DktRedirectManager_.super.notifyLoggedInAndRestartApp(user);
            }
        }, 0L);
    }

    /**
     * Points this instance at a new context and re-runs init_, so all five dependency fields are
     * looked up again with that context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Hands the activity-result Intent to the superclass on a background task.
     */
    @Override
    public void requestIdpAccessTokenChange(final XActivity activity, final Intent data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DktRedirectManager_.super.requestIdpAccessTokenChange(activity, data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Applies login settings on the main thread, posted the same way as
     * notifyLoggedInAndRestartApp.
     */
    @Override
    protected void setLoginSettings(final UserDTO user) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DktRedirectManager_.super.setLoginSettings(user);
            }
        }, 0L);
    }

}
