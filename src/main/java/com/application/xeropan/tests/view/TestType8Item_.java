/*
 * Subclass of TestType8Item that inflates view_test8_item once, fills the three view fields and
 * the two service beans, and moves the annotated methods onto the right threads. getTestAudioAsset
 * is queued on a background executor. notifyUi, setPlayIcon and setPauseIcon are posted to the UI
 * thread, and each then calls the superclass body. Instances come from build, which constructs the
 * item, injects the beans and inflates the layout before returning it.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.net.WebServerService_;

import org.jdeferred.Deferred;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType8Item_
    extends TestType8Item
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated and the fields are wired only once, even if
     * onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestType8Item_(Context context) {
        super(context);
        init_();
    }

    public static TestType8Item build(Context context) {
        TestType8Item_ instance = new TestType8Item_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is swapped in only for this registration, then put back, so this
        // listener is attached to this instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are set from getInstance_ with this view's context before any layout exists,
        // so they are ready when init and bind run.
        webServerService = WebServerService_.getInstance_(getContext());
        audioManager = XAudioManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.view_test8_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        test8itemRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.test8itemRoot));
        audioBack = hasViews.internalFindViewById(R.id.audioBack);
        audio = hasViews.internalFindViewById(R.id.audio);
        // init runs only after all three view fields are set.
        init();
    }

    @Override
    public void getTestAudioAsset(final int audioId, final Deferred deferred) {
        // The task is queued with no delay, and this method returns before the superclass fetch
        // starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @SuppressWarnings("unchecked")
            public void execute() {
                try {
                    TestType8Item_.super.getTestAudioAsset(audioId, deferred);
                } catch (final Throwable e) {
                    // Any throwable from the superclass body goes to the default
                    // uncaught-exception handler; if it is thrown before a Retrofit callback runs,
                    // the deferred is left pending.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void notifyUi(final AssetDTO assetDTO, final Deferred deferred) {
        // Queued for the UI thread with no delay, so the asset is stored and loaded after this
        // method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("unchecked")
            public void run() {
                TestType8Item_.super.notifyUi(assetDTO, deferred);
            }

        }, 0L);
    }

    @Override
    void setPauseIcon() {
        // Posted rather than run directly, so the icon changes on the UI thread even when the
        // player calls this from elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("unchecked")
            public void run() {
                TestType8Item_.super.setPauseIcon();
            }

        }, 0L);
    }

    @Override
    void setPlayIcon() {
        // Because this is posted, the icon that bind asks for appears only after bind has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("unchecked")
            public void run() {
                TestType8Item_.super.setPlayIcon();
            }

        }, 0L);
    }

}
