/*
 * Level picker that pairs a SeekBar with a LevelChooserDotProgressView, shows a title and
 * description for the chosen level, and reports changes to a LevelChangeListener. User drags flow
 * through onProgressChanged. Programmatic moves go through animateSeekBarToLevel, which rescales
 * the bar for a smooth slide and turns seekBarEnabled off so intermediate progress values are
 * ignored. setBySelectedLanguage keeps the bar's maximum in step with the dot count (max 6 for 7
 * German dots, 12 for 13 otherwise). setSize adjusts the layout once measured heights and screen
 * positions are known.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.enums.Level;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_level_chooser)
public class LevelChooserView extends RelativeLayout {

    /**
     * The second argument is true when the change comes from animateSeekBarToLevel, and false when
     * it comes from the bar's own progress change.
     */
    public interface LevelChangeListener {
        void levelChanged(Level level, boolean animatedProgress);
    }

    @App
    XeropanApplication app;

    public interface DotProgressViewSizeListener {
        void onNotOnScreenCompletely();
    }

    /**
     * Fraction of screen height. If the dot row plus the bar is taller than this, setSize centers
     * the dots horizontally.
     */
    private static final float MIN_SCALE = 0.3f;
    /**
     * Caps the seek bar thumb at this fraction of the height UiUtils.getHeight returns.
     */
    private static final float THUMB_MAX_HEIGHT_SCALE = 0.08f;
    private static final int ANIM_DURATION = 400;
    /**
     * Scale applied to the bar's max and progress during an animation. It gives the animator many
     * steps between levels, so the thumb slides instead of jumping.
     */
    private static final int PROGRESS_MULTIPLIER = 10000;

    @ViewById
    TextView levelTitle;

    @ViewById
    TextView levelDescription;

    @ViewById
    SeekBar nativeSeekBar;

    @ViewById
    ImageView progressPlaceholder;

    @ViewById
    LevelChooserDotProgressView dotProgressView;

    private LevelChangeListener levelChangeListener;
    private Level chosenLevel = Level.ADVANCED_I;

    /**
     * False while an animation runs. onProgressChanged ignores changes then, so listeners see one
     * levelChanged per animated jump.
     */
    private boolean seekBarEnabled = true;
    private ObjectAnimator seekBarAnimator;
    protected String savedLanguage="";

    public LevelChooserView(final Context context) {
        super(context);
    }

    public LevelChooserView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelChooserView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the thumb only when the thumb_icon layer's bitmap is taller than the cap; a smaller
     * bitmap keeps the layout's thumb.
     */
    private void resizeSeekBarThumb() {
        Resources resources = getResources();
        LayerDrawable layerDrawable = (LayerDrawable) resources.getDrawable(R.drawable.thumb_image);
        Bitmap bitmap = ((BitmapDrawable)layerDrawable.findDrawableByLayerId(R.id.thumb_icon)).getBitmap();

        int maxHeight = Math.round(UiUtils.getHeight(getContext()) * THUMB_MAX_HEIGHT_SCALE);

        if (bitmap.getHeight() > maxHeight) {
            // The output is a square of maxHeight on each side, with X and Y scaled separately.
            // For example, a cap of 160 and a 200x180 bitmap give ratioX 0.8 and ratioY about
            // 0.889, and both fill 160.
            Bitmap scaledBitmap = Bitmap.createBitmap(maxHeight, maxHeight, Bitmap.Config.ARGB_8888);
            float ratioX = maxHeight / (float) bitmap.getWidth();
            float ratioY = maxHeight / (float) bitmap.getHeight();
            float middleX = 0;
            float middleY = 0;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bitmap, middleX, middleY, new Paint(Paint.FILTER_BITMAP_FLAG));

            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
            nativeSeekBar.setThumb(bitmapDrawable);
        }
    }

    public void animateSeekBarToLevel(final int levelValue) {
        // Negative values are ignored and the bar is left unchanged.
        if (levelValue >= 0) {
            if (seekBarAnimator != null && seekBarAnimator.isRunning()) {
                // end() runs onAnimationEnd, which restores the original max and progress, so the
                // values read next are in level units rather than scaled ones.
                seekBarAnimator.end();
            }
            final int currentProgress = nativeSeekBar.getProgress();
            final int originalMaxValue = nativeSeekBar.getMax();
            seekBarEnabled = false;
            nativeSeekBar.setMax(nativeSeekBar.getMax() * PROGRESS_MULTIPLIER);
            nativeSeekBar.setProgress(currentProgress * PROGRESS_MULTIPLIER);
            // The target equals levelValue * PROGRESS_MULTIPLIER. With an original max of 12 and
            // levelValue 3, the bar animates toward 30000 on a max of 120000.
            final ObjectAnimator animator = ObjectAnimator.ofInt(nativeSeekBar, "progress", (levelValue * 10000 + 10000) - 10000);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    // Level, dots, text and listener are all updated once at the start, and the
                    // dots are hidden instantly while the thumb moves.
                    dotProgressView.bind(levelValue);
                    setDotViewVisibility(false, false);
                    chosenLevel = Level.getLevelType(levelValue);
                    setLevelTitleAndDescription(chosenLevel);
                    if (levelChangeListener != null) {
                        levelChangeListener.levelChanged(chosenLevel, true);
                    }
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Max is restored before seekBarEnabled goes back to true. As a result,
                    // onProgressChanged ignores the progress changes caused by setMax and
                    // setProgress here.
                    nativeSeekBar.setMax(originalMaxValue);
                    nativeSeekBar.setProgress(levelValue);
                    setDotViewVisibility(true, true);
                    seekBarEnabled = true;
                }

                @Override
                public void onAnimationCancel(final Animator animation) {

                }

                @Override
                public void onAnimationRepeat(final Animator animation) {

                }
            });
            animator.setDuration(ANIM_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            seekBarAnimator = animator;
            animator.start();
        }
    }

    /**
     * Returns the application base context's resources when the application was injected, and
     * falls back to this view's own resources otherwise.
     */
    public Resources getResourcesForString() {
        if (app != null) {
            return app.getBaseContext().getResources();
        } else return super.getResources();
    }

    @AfterViews
    void init() {
        resizeSeekBarThumb();
        levelTitle.setText(R.string.onboarding_level_chooser_level_title_1);
        levelDescription.setText(R.string.onboarding_level_chooser_level_name_1);
        nativeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Progress maps straight to the level index: it fills dot number progress and is
                // also passed to Level.getLevelType.
                if (seekBarEnabled && chosenLevel != null) {
                    dotProgressView.bind(progress);
                    chosenLevel = Level.getLevelType(progress);
                    setLevelTitleAndDescription(chosenLevel);
                    if (levelChangeListener != null) {
                        levelChangeListener.levelChanged(chosenLevel, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    public void setBySelectedLanguage(String language) {
        if(nativeSeekBar != null) {
            if (!savedLanguage.equals(language)) {
                // The reset runs while the old max still holds. If progress was not already 0 and
                // no animation is running, it passes through onProgressChanged and moves the
                // filled dot and the level back to index 0.
                nativeSeekBar.setProgress(0);
                SelectableLanguageRes languageRes = SelectableLanguageRes.findByIdentifier(language);
                int progressMax;
                int progressDotMargin=0;
                switch (languageRes) {
                    case GERMAN:
                        progressMax = 6;
                        progressDotMargin = Math.round(getResources().getDimension(R.dimen._8sdp));
                        break;
                    default:
                        progressMax = 12;
                        progressDotMargin = Math.round(getResources().getDimension(R.dimen._16sdp));
                        break;
                }
                // Max is one less than the dot count set by dotProgressView.setBySelectedLanguage,
                // so each progress step lands on a dot.
                nativeSeekBar.setMax(progressMax);
                if (dotProgressView != null) {
                    // Only the horizontal padding changes. The fewer German dots get the smaller
                    // _8sdp inset; other languages get _16sdp.
                    dotProgressView.setPadding(progressDotMargin, dotProgressView.getPaddingTop(), progressDotMargin, dotProgressView.getPaddingBottom());
                    dotProgressView.setBySelectedLanguage(language);
                }
                // Stored last, so a call made before nativeSeekBar is bound leaves the language
                // unsaved, and a later call still applies it.
                savedLanguage=language;
            }
        }
    }

    public void setDotViewVisibility(boolean visible, boolean animate) {
        if (dotProgressView != null) {
            // The animated path delegates to AnimationHelper fades. The plain path uses INVISIBLE
            // rather than GONE, so the dot row keeps its space.
            if (animate) {
                if (visible) {
                    AnimationHelper.alphaFadeInAnimation(dotProgressView);
                } else {
                    AnimationHelper.alphaFadeOutAnimation(dotProgressView);
                }
            } else {
                dotProgressView.setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        }
    }

    public void setLevelChangeListener(LevelChangeListener levelChangeListener) {
        this.levelChangeListener = levelChangeListener;
    }

    public void setLevelTitleAndDescription(Level level) {
        if (levelTitle != null && levelDescription != null) {
            levelTitle.setText(getResourcesForString().getString(level.getOnBoardingLevelTitleRes(getContext(), level.getValue())));
            levelDescription.setText(getResourcesForString().getString(level.getOnBoardingLevelNameRes(getContext(), level.getValue())));
        }
    }

    public void setSeekBarEnabled(boolean enabled) {
        nativeSeekBar.setEnabled(enabled);
    }

    /**
     * Needs measured views, since heights and the on-screen position only reflect the layout after
     * it has run.
     */
    public void setSize(int screenHeight, int messageBottom, DotProgressViewSizeListener listener) {
        int[] coordinates = new int[2];
        dotProgressView.getLocationOnScreen(coordinates);
        int dotParentBottom = coordinates[1] + dotProgressView.getHeight();

        // For example, on a 2000 px screen the threshold is 600, so a 250 px dot row plus a 400 px
        // bar triggers centering.
        if (dotProgressView.getHeight() + nativeSeekBar.getHeight() > screenHeight * MIN_SCALE) {
            dotProgressView.changeDotsGravity(Gravity.CENTER_HORIZONTAL);
        }

        // When the dot row reaches below messageBottom, several changes make room: the margin, the
        // same upward shift on dots, bar and placeholder, and centered dots. The listener is then
        // told the view did not fit.
        if (dotParentBottom > messageBottom) {
            UiUtils.setMargin(dotProgressView, null, Math.round(getResources().getDimension(R.dimen._4sdp)), null, null);
            dotProgressView.setTranslationY(getResources().getDimension(R.dimen._minus5sdp));
            nativeSeekBar.setTranslationY(getResources().getDimension(R.dimen._minus5sdp));
            progressPlaceholder.setTranslationY(getResources().getDimension(R.dimen._minus5sdp));
            dotProgressView.changeDotsGravity(Gravity.CENTER_HORIZONTAL);
            if (listener != null) {
                listener.onNotOnScreenCompletely();
            }
        }
    }
}
