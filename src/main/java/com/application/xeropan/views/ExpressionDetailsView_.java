/*
 * Extends ExpressionDetailsView to inflate R.layout.view_word_info_bar into itself, bind its child
 * views to the inherited fields, supply singleton services and move several inherited methods onto
 * other threads. Each constructor runs init_, which registers this view with its own notifier and
 * assigns app, salesFlowManager, audioManager, webServerService and notificationHelper.
 * onFinishInflate then inflates the layout once and fires the notifier, which calls onViewChanged
 * to look up every child view and attach two click listeners. loadImage, the playExpression
 * overloads, setPlayState, setStopState and showTranslation queue the inherited call on the main
 * thread, while setFavouriteExpression runs the inherited call on a background thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.NotificationHelper_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionDetailsView_ extends ExpressionDetailsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only once, even
     * when both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view as its listener, so notifyViewChanged in onFinishInflate leads to
     * onViewChanged on this same instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionDetailsView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionDetailsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionDetailsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views created in code, no inflater calls onFinishInflate, so build calls it itself; the
     * returned view already has its layout and fields bound.
     */
    public static ExpressionDetailsView build(Context context) {
        ExpressionDetailsView_ instance = new ExpressionDetailsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionDetailsView build(Context context, AttributeSet attrs) {
        ExpressionDetailsView_ instance = new ExpressionDetailsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionDetailsView build(Context context, AttributeSet attrs, int defStyle) {
        ExpressionDetailsView_ instance = new ExpressionDetailsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current one so that registerOnViewChangedListener
        // attaches this view to it; the previous notifier is put back at the end so that an
        // enclosing view being set up at the same time keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services are assigned in the constructor, before any inflation, so they are already
        // set when onViewChanged and the inherited methods run.
        app = XeropanApplication_.getInstance();
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        audioManager = XAudioManager_.getInstance_(getContext());
        webServerService = WebServerService_.getInstance_(getContext());
        notificationHelper = NotificationHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides it, so an id bound to a
        // different view class fails with ClassCastException at the caller, and a missing id
        // yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void loadImage() {
        // Queued on the main thread with zero delay, so the caller returns before the inherited
        // loadImage has run and must not expect its effects straight away.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.loadImage();
            }
        }
        , 0);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views as children of this view rather than returning a
            // separate tree.
            inflate(getContext(), R.layout.view_word_info_bar, this);
            // Must follow the inflate call, because onViewChanged looks the views up in the newly
            // added children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeated ones, so the parent's own finish-inflate handling
        // is never skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null, and code that uses that field must
        // allow for this.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        card = ((CardView) hasViews.internalFindViewById(R.id.card));
        word = ((TextView) hasViews.internalFindViewById(R.id.word));
        translatedWord = ((TextView) hasViews.internalFindViewById(R.id.translatedWord));
        wordWithoutDescription = ((TextView) hasViews.internalFindViewById(R.id.wordWithoutDescription));
        translatedWordWithoutDescription = ((TextView) hasViews.internalFindViewById(R.id.translatedWordWithoutDescription));
        exampleSentence = ((AppCompatTextView) hasViews.internalFindViewById(R.id.exampleSentence));
        exampleSentenceTranslation = ((AppCompatTextView) hasViews.internalFindViewById(R.id.exampleSentenceTranslation));
        playAudio = ((ImageView) hasViews.internalFindViewById(R.id.playAudio));
        favIcon = ((ImageView) hasViews.internalFindViewById(R.id.favIcon));
        separator = ((LinearLayout) hasViews.internalFindViewById(R.id.separator));
        headerImage = ((ImageView) hasViews.internalFindViewById(R.id.headerImage));
        loadingView = ((RelativeLayout) hasViews.internalFindViewById(R.id.loadingView));
        informationContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.informationContainer));
        informationContainerWithoutDescription = ((LinearLayout) hasViews.internalFindViewById(R.id.informationContainerWithoutDescription));
        referenceContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.referenceContainer));
        referenceText = ((TextView) hasViews.internalFindViewById(R.id.referenceText));
        headerImageContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.headerImageContainer));
        close = ((ImageView) hasViews.internalFindViewById(R.id.close));
        wordsContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.wordsContainer));
        advertisementProgressBar = ((CircularProgressView) hasViews.internalFindViewById(R.id.advertisementProgressBar));
        cardContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardContainer));
        fallbackAdvertisement = ((ConstraintLayout) hasViews.internalFindViewById(R.id.fallbackAdvertisement));
        advertisementHint = ((TextView) hasViews.internalFindViewById(R.id.advertisementHint));
        cardBottom = ((Space) hasViews.internalFindViewById(R.id.cardBottom));
        fallbackAdTitle = ((TextView) hasViews.internalFindViewById(R.id.fallbackAdTitle));
        fallbackAdMessage = ((TextView) hasViews.internalFindViewById(R.id.fallbackAdMessage));
        loadingBackground = ((ImageView) hasViews.internalFindViewById(R.id.loadingBackground));
        wordCardTop = ((Space) hasViews.internalFindViewById(R.id.wordCardTop));
        // The listener is attached only when the view exists; a click calls pressFavIcon on this
        // view.
        if (favIcon!= null) {
            favIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressionDetailsView_.this.pressFavIcon();
                }
            }
            );
        }
        // Clicks on the translated word go to translatedWordClick; with no such view, no handler
        // is attached.
        if (translatedWord!= null) {
            translatedWord.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressionDetailsView_.this.translatedWordClick();
                }
            }
            );
        }
    }

    @Override
    public void playExpression() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.playExpression();
            }
        }
        , 0);
    }

    @Override
    public void playExpression(final SimpleSuccessCallback callback) {
        // The callback is captured as a final field of the task and handed to the inherited method
        // on the main thread, so it is invoked from there and not from the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.playExpression(callback);
            }
        }
        , 0);
    }

    @Override
    public void playExpression(final SimpleSuccessCallback callback, final boolean fromRepeat) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.playExpression(callback, fromRepeat);
            }
        }
        , 0);
    }

    @Override
    protected void setFavouriteExpression() {
        // The task has an empty id, zero delay and an empty serial, so the inherited
        // setFavouriteExpression runs on a background thread instead of the caller's; anything it
        // does to views must be posted back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    ExpressionDetailsView_.super.setFavouriteExpression();
                } catch (Throwable e) {
                    // A Throwable from the inherited call goes to the process-wide default
                    // uncaught-exception handler, along with the background thread, instead of
                    // leaving execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setPlayState() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.setPlayState();
            }
        }
        , 0);
    }

    @Override
    public void setStopState() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.setStopState();
            }
        }
        , 0);
    }

    @Override
    public void showTranslation(final boolean vis) {
        // vis is captured and passed unchanged to the inherited showTranslation once the main
        // thread runs the task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionDetailsView_.super.showTranslation(vis);
            }
        }
        , 0);
    }

}
