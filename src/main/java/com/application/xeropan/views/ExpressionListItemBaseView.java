/*
 * Base list row for one expression that plays its audio, toggles its favourite flag and can show a
 * first-use tooltip. Subclasses set model, callback and isSampleLesson, and the click handlers
 * then work through them. A play click goes through playExpression, which either starts playAudio
 * or pauses; the view passes itself as the binder for that audio, and its loading, play and pause
 * overrides switch the play icon and spinner. finishCallback is kept across calls and is fired
 * once from pause, unless the pause was manual. A favourite click changes the model and icon at
 * once and reverts both if the server call fails.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.interfaces.ExpressionItemTooltipListener;
import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.ExpressionPopupHelper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.Arrays;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup
public abstract class ExpressionListItemBaseView extends LinearLayout implements XAudioManager.ViewBinder {

    final static private String TAG = ExpressionListItemBaseView.class.getSimpleName() + "-->";

    @ViewById
    RelativeLayout root;
    @ViewById
    ImageView playIcon, favouriteIcon;
    @ViewById
    CircularProgressView loading;
    @ViewById
    FrameLayout tooltipContainer;

    @Bean
    XAudioManager audioManager;
    @Bean
    WebServerService webServerService;
    @Bean
    SalesFlowManager salesFlowManager;
    @Bean
    ExpressionPopupHelper popupHelper;
    @Bean
    TooltipManager tooltipManager;

    /**
     * Set by every playExpression call; pause runs it once and clears it, so the no-argument
     * playExpression reuses any callback still pending.
     */
    protected SimpleSuccessCallback finishCallback;

    /**
     * True after the user paused through playExpression while this audio was playing; it stops
     * pause from firing finishCallback.
     */
    protected boolean manuallyPaused = false;

    protected ExpressionDTO model;
    protected ExpressionListItemCallback callback;
    /**
     * When true, favourite toggles stay local and no server request is sent.
     */
    protected boolean isSampleLesson;

    public ExpressionListItemBaseView(final Context context) {
        super(context);
    }

    public ExpressionListItemBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionListItemBaseView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public ExpressionListItemBaseView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                      final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Click(R.id.favouriteIcon)
    void clickFavourite() {
        // The toggle runs when the scale-up starts rather than when it ends, so the model, the
        // request and the heart change as the animation begins.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_show_with_scale_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is flipped first so that setFavouriteExpression and bindFavIcon both
                // see the new value.
                model.setFavourite(!model.isFavourite());
                setFavouriteExpression();
                bindFavIcon(model.isFavourite());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        favouriteIcon.startAnimation(animation);
    }

    protected void handleTooltip(ExpressionDTO model, final ExpressionItemTooltipListener listener, final int position) {
        if (tooltipManager.shouldShow(TooltipType.EXPRESSION_LEARNER_ITEM)) {
            // The tooltip appears only when the manager reports this type as due; expressions
            // without a status get none.
            if (model.getStatus() == null) return; // no tooltip for expressions without a status

            if (listener != null) {
                // Lets the listener get ready before the tooltip is built into the container.
                listener.prepareTooltip();
            }
            tooltipContainer.setVisibility(VISIBLE);
            tooltipManager.createTooltip(getContext(), TooltipType.EXPRESSION_LEARNER_ITEM, tooltipContainer, new TooltipListener() {
                @Override
                public void okButtonClicked() {
                    if (listener != null)
                        listener.tooltipOkButtonClicked(position);
                }
            });

            // The listener removes itself on its first call, so tooltipOnScreen is reported once,
            // after the container has been laid out with the tooltip.
            tooltipContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tooltipContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (listener != null) {
                        listener.tooltipOnScreen(position);
                    }
                }
            });
        }
    }

    @Background
    protected void setFavouriteExpression() {
        // Sample lessons never reach the server, so the local toggle from clickFavourite stays as
        // it is.
        if (isSampleLesson) return;
        webServerService.setFavouriteExpression(model.getId(), new Callback<ExpressionDTO>() {
            @Override
            public void success(ExpressionDTO expression, Response response) {
                Log.d(TAG, "success: ");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "failed: ");
                // Undoes the early toggle so the model and icon match the server again; for
                // example, true goes back to false after a failed favourite.
                model.setFavourite(!model.isFavourite());
                bindFavIcon(model.isFavourite());
            }
        });
    }

    @Click(R.id.playIcon)
    void clickPlay() {
        // Rows without audio ignore play clicks.
        if (model != null && model.getAudio() != null)
            playExpression();
    }

    @Click(R.id.root)
    void clickCard() {
        // A card click needs audio and a callback. The player is reset to normal speed before the
        // callback runs, and playback is stopped after it returns.
        if (model != null && model.getAudio() != null && callback != null) {
            resetMediaPlayer();
            callback.onItemClicked(model);
            stopAudio();
        }
    }

    @Override
    public boolean canPlayInSlowMode() {
        return true;
    }

    public void stopAudio() {
        Log.d("AUDIO!", "stop: " + model.getAudio());

        // Shows the play icon with the spinner hidden, then stops whatever audio the manager
        // currently holds.
        setStopState();
        getAudioManager().stopCurrent();
    }

    public void setStopState() {
        playIcon.setImageResource(R.drawable.ux_play_icon);
        playIcon.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
    }

    @UiThread
    public void playExpression() {
        playExpression(finishCallback);
    }

    @UiThread
    public void playExpression(SimpleSuccessCallback finishCallback) {
        // The callback is stored before the null checks, so a row without audio still keeps it.
        this.finishCallback = finishCallback;
        if (model != null && model.getAudio() != null) {
            // Acts as a toggle: if this audio is not playing, it starts and the manual flag is
            // cleared; otherwise it pauses and the pause is marked manual.
            if (!getAudioManager().isPlaying(model.getAudio())) {
                manuallyPaused = false;
                playAudio();
            } else {
                manuallyPaused = true;
                setStopState();
                getAudioManager().pauseCurrent();
            }
        }
    }

    protected void playAudio() {
        Log.d("AUDIO!", "play: " + model.getAudio());
        // Audio from another row is stopped first. When this audio is already current, it is
        // passed to play without stopping.
        if (!getAudioManager().isCurrent(model.getAudio())) {
            getAudioManager().stopCurrent();
        }
        // This view is the only binder, so the manager's loading, play and pause hooks are the
        // ones overridden below.
        getAudioManager().play(model.getAudio(), Arrays.asList((XAudioManager.ViewBinder) this));
    }

    @Override
    public void loading() {
        playIcon.setVisibility(INVISIBLE);
        loading.setVisibility(VISIBLE);
        loading.startAnimation();
    }

    @Override
    public void play() {
        setPlayState();
    }

    @Override
    public void pause() {
        Log.d("AUDIO!", "pause: " + model.getAudio());

        playIcon.setImageResource(R.drawable.ux_play_icon);
        playIcon.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        // manuallyPaused is cleared when playback starts again, so a manual pause only keeps
        // finishCallback from firing until the next play.
        if (finishCallback != null && !manuallyPaused) {
            // The callback is cleared after it fires, so one finish triggers it at most once.
            finishCallback.success();
            finishCallback = null;
        }
    }

    public void setPlayState() {
        playIcon.setImageResource(R.drawable.ux_stop_icon);
        playIcon.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
    }

    public void resetMediaPlayer() {
        if (model != null && model.getAudio() != null) {
            // Only the audio URL is passed, so the reset targets the player for this row's audio.
            audioManager.resetAudioItemMediaPlayerToNormaSpeed(model.getAudio().getUrl());
            playIcon.setImageResource(R.drawable.ux_play_icon);
        }
    }

    public boolean isPlaying() {
        return getAudioManager().isPlaying(model.getAudio());
    }

    public ExpressionDTO getModel() {
        return model;
    }

    public void bindFavIcon(boolean isFav) {
        // favouriteIcon can still be null before views are injected; binding is skipped in that
        // case.
        if (favouriteIcon != null)
            favouriteIcon.setImageResource(isFav ? R.drawable.expression_heart : R.drawable.expression_empty_heart);
    }

    protected XAudioManager getAudioManager() {
        return audioManager;
    }
}
