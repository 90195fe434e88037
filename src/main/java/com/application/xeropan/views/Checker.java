/*
 * Bottom action bar for a test screen that swaps between a check button, a next/back button with
 * an optional translation toggle, and a skip button, and slides itself on and off screen. Once the
 * view fields are bound, init() gives nextText its text factory and switch animations, and callers
 * then drive the bar through setup, upAnim/downAnim, enableCheck/disableCheck and the
 * setCheckerToShow* methods. statusUP records whether the bar is slid up (translationY 0) or down
 * (300), and the up and down paths check it so repeated calls don't replay the slide. isSkipActive
 * and skipButtonClicked gate the skip button: enabling check, or upAnim with isWritten true, fades
 * an active skip out again.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.presentation.OnDownAnimFinishListener;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_checker)
public class Checker extends LinearLayout {

	/**
	 * Durations in milliseconds: ANIM_TIME for the slide up and down, ANIM_TIME_SLOW for the
	 * check/next cross-fades and the translation slide-in.
	 */
	private static final int ANIM_TIME = 200;
	private static final int ANIM_TIME_SLOW = 400;

	/**
	 * Set in the constructor path, before the views exist, so initLanguage can refresh the locale
	 * before init() reads any string resource.
	 */
	@App
	XeropanApplication app;

	/**
	 * These view fields stay null until layout_checker is inflated and bound by id, so every
	 * public method here needs that to have happened first.
	 */
	@ViewById
	LinearLayout check;
	@ViewById
	TextView checkText;
	@ViewById
	LinearLayout next;
	@ViewById
	LinearLayout nextContainer;
	@ViewById
	TextSwitcher nextText;
	@ViewById
	LinearLayout skipTest;
	@ViewById
	TextView skipText;
	@ViewById
	LinearLayout translation;
	@ViewById
	ImageView translationIcon;

	/**
	 * True while the skip button is in play for a sample lesson or placement test; setup sets it,
	 * disableSkip clears it, and enableCheck and upAnim check it so skip is faded out only once.
	 */
	private boolean isSkipActive = false;

	/**
	 * Set true by upAnimation as soon as the slide starts, and false only when downAnim's slide
	 * ends; downAnim acts only while it is true, the up paths only while it is false.
	 */
	boolean statusUP = false;
	/**
	 * Records that the bar has been slid up through setup or upAnim, so forceUpAnim can bring it
	 * back; nothing in this class resets it.
	 */
	private boolean checkerWasVisible = false;

	/**
	 * Once skipButtonClicked() sets it, enableSkip stops attaching its listener to skipTest.
	 */
	private boolean skipButtonClicked = false;

	/**
	 * False until setup has run once, so the placement-test branch of setup fires only on the
	 * first call.
	 */
	private boolean isCheckerSetup = false;

	public Checker(Context context) {
		super(context);
	}

	public Checker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Checker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fades check back in and skip out, and detaches the skip listener so the faded skipTest no
	 * longer runs it when pressed.
	 */
	private void disableSkip() {

		AnimationHelper.alphaFadeInAnimation(check);
		AnimationHelper.alphaFadeOutAnimation(skipTest);

		skipTest.setOnClickListener(null);

		isSkipActive = false;
	}

	private void setEnabledCheck(boolean enabled) {
		check.setEnabled(enabled);
		// A test that takes the bar's own press (@Click(R.id.checker)) gets none while check is disabled.
		setEnabled(enabled);
	}

	/**
	 * Goes through enableSkip, which runs on the UI thread, so the listener may be attached only
	 * after this returns.
	 */
	public void setSkipListener(final OnClickListener onSkipClicked) {
		enableSkip(onSkipClicked);
	}

    /**
     * NEXT shows the next label; any other state shows the back label and forces white text.
     * setText on a TextSwitcher writes to its hidden child and then switches to it, so
     * getCurrentView afterwards is the view holding the new text.
     */
    public void changeCheckerText(TestFragment.CheckerState checkerState) {
        Log.d("CHECKER", "changeCheckerText "+checkerState.name());
        if (checkerState == TestFragment.CheckerState.NEXT) {
            nextText.setText(getResources().getString(R.string.next));
        } else {
            nextText.setText(getResources().getString(R.string.Checker_back));
            TextView tw = (TextView)nextText.getCurrentView();
            tw.setTextColor(getResources().getColor(R.color.white));
        }
    }

	/**
	 * Only TRANSLATE shows the on icon and every other state the off icon; a null state throws
	 * NullPointerException because equals is called on it.
	 */
	public void changeTranslateText(TestFragment.TranslateState translateState) {
		if(translateState.equals(TestFragment.TranslateState.TRANSLATE)){
			translationIcon.setImageResource(R.drawable.ic_content_translate_on);
		} else {
			translationIcon.setImageResource(R.drawable.ic_content_translate_off);
		}
	}

	/**
	 * Detaches only next's and check's listeners; skipTest and translation keep theirs.
	 */
	public void clear() {

		next.setOnClickListener(null);
		check.setOnClickListener(null);
	}

	/**
	 * Greys both labels, the next label through whichever TextSwitcher child is showing, and swaps
	 * check to its disabled background.
	 */
	public void disableCheck() {
        Log.d("CHECKER", "disableCheck");
		setEnabledCheck(false);
        TextView tw = (TextView)nextText.getCurrentView();
		tw.setTextColor(getResources().getColor(R.color.inactive_button_text_color));
        checkText.setTextColor(getResources().getColor(R.color.inactive_button_text_color));
        check.setBackgroundResource(R.drawable.ux_new_blue_disabled_button_bg);
	}

	/**
	 * Slides from translationY 0 down to 300 px only when the bar is up; statusUP flips to false
	 * and the listener runs only when the slide ends, so a call while down does nothing and never
	 * calls the listener.
	 */
	public void downAnim(final OnDownAnimFinishListener listener) {

		if (statusUP) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", 0,
					300);
			anim.setDuration(ANIM_TIME);
			anim.start();
			anim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					statusUP = false;
					if (listener != null) {
						listener.onDownAnimFinish();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
				}
			});

		}
	}

	/**
	 * Restores white labels and the normal button selector, and if skip is still active, fades it
	 * out in favour of check.
	 */
	public void enableCheck() {
        Log.d("CHECKER", "enableCheck");
		setEnabledCheck(true);
		TextView tw = (TextView)nextText.getCurrentView();
		tw.setTextColor(getResources().getColor(R.color.white));
        checkText.setTextColor(getResources().getColor(R.color.white));
        check.setBackgroundResource(R.drawable.ux_main_button_selector);
		if (isSkipActive)
			disableSkip();

	}

    public boolean isSkipActive() {
        return isSkipActive;
    }

    public boolean isSkipButtonClicked() {
        return skipButtonClicked;
    }

	/**
	 * Swaps back to the check button, passing 0 to AnimationHelper where setCheckerToShowNext
	 * passes ANIM_TIME_SLOW.
	 */
	public void setCheckerToShowCheck() {
        Log.d("CHECKER", "setCheckerToShowCheck");
		AnimationHelper.alphaFadeOutAnimation(nextContainer, 0);
		AnimationHelper.alphaFadeInAnimation(check, 0);
	}

	/**
	 * Hides translation entirely and sets next's weight to 100 so it claims the free space of the
	 * row, then cross-fades check out and nextContainer in.
	 */
	public void setCheckerToShowNext() {
        Log.d("CHECKER", "setCheckerToShowNext");
		translation.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) next.getLayoutParams();
		layoutParams.weight = 100;
		next.setLayoutParams(layoutParams);
		next.setBackgroundResource(R.drawable.ux_main_button_selector);
		AnimationHelper.alphaFadeOutAnimation(check, ANIM_TIME_SLOW);
		AnimationHelper.alphaFadeInAnimation(nextContainer, ANIM_TIME_SLOW);
	}

	/**
	 * Sizes next to the width from UiUtils.getWidth minus translation's measured width so both fit
	 * side by side, e.g. 1080 px and a 160 px translation leave next 920 px. translation must
	 * already be measured, or its width reads 0 and next gets the full width.
	 */
	public void setCheckerToShowTranslate() {
        Log.d("CHECKER", "setCheckerToShowTranslate");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) next.getLayoutParams();
		layoutParams.width = UiUtils.getWidth(getContext()) - translation.getMeasuredWidth();
		next.setLayoutParams(layoutParams);

		translation.setClickable(true);
		next.setBackgroundResource(R.drawable.ux_main_button_selector);
		translation.setBackgroundResource(R.drawable.ic_content_translate_bg);
		// Slides translation back to translationX 0 and, at the start of the slide, makes it
		// visible and fully opaque, undoing the GONE set by setCheckerToShowNext.
		translation.animate().translationX(0).setDuration(ANIM_TIME_SLOW).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				translation.setAlpha(1);
				translation.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();
		AnimationHelper.alphaFadeOutAnimation(check, ANIM_TIME_SLOW);
		AnimationHelper.alphaFadeInAnimation(nextContainer, ANIM_TIME_SLOW);
	}

	/**
	 * Builds a white, centred TextView that fills a FrameLayout parent such as the nextText
	 * TextSwitcher; it is inflated with no parent, so its layout params are set by hand.
	 */
	public View createCheckerText() {
		TextView checkerText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.checker_text, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		checkerText.setTextColor(getResources().getColor(R.color.white));
		checkerText.setLayoutParams(params);
		checkerText.setGravity(Gravity.CENTER);
		return checkerText;
	}

	/**
	 * Reuses the translate layout and dims translation to alpha 0.5; it stays clickable, since
	 * only the alpha differs from setCheckerToShowTranslate.
	 */
	public void setCheckerToShowTranslateDisabled() {
		Log.d("CHECKER", "setCheckerToShowTranslateDisabled");
		setCheckerToShowTranslate();
		translation.setAlpha(0.5f);
	}

	/**
	 * A sample lesson gets the sample-task skip label and the skip flow; a placement test gets the
	 * skip flow only on the first setup call. The skip flow passes 600 and a CheckerTimerCallback
	 * to RunTask.statTask, hides check, slides the bar up if it is down and marks skip active. A
	 * null lesson only sets isCheckerSetup.
	 */
	public void setup(LessonDTO lessonDTO, OnClickListener existingListener) {
		if (lessonDTO != null && lessonDTO.isSampleLesson() && getContext() != null) {
			skipText.setText(getContext().getString(R.string.checker_skip_test_label_sample_task));
		}
		if ((lessonDTO != null && lessonDTO.isSampleLesson())  || (lessonDTO != null && LessonType.PLACEMENT_TEST.equals(lessonDTO.getLessonType()) && !isCheckerSetup)) {
			RunTask.statTask(600, new CheckerTimerCallback(this, existingListener));
			check.setVisibility(GONE);
			if (!statusUP) {
				checkerWasVisible = true;
				upAnimation();
			}

			isSkipActive = true;
		}

		isCheckerSetup = true;
	}

	/**
	 * Replays the slide up without checking statusUP, but only if the bar has been slid up before.
	 */
	public void forceUpAnim() {
		if (checkerWasVisible) {
			upAnimation();
		}
	}

	public void showNext() {
        Log.d("CHECKER", "showNext");
		transitionAnim();
	}

	/**
	 * Slides from translationY 300 to 0 and makes the bar visible at once; unlike downAnim,
	 * statusUP changes immediately rather than when the animation ends.
	 */
	private void upAnimation() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", 300,
				0);
		anim.setDuration(ANIM_TIME);
		anim.start();
		setVisibility(View.VISIBLE);
		statusUP = true;
	}

	/**
	 * Slides up only when the bar is down, and with isWritten true also retires an active skip
	 * button.
	 */
	public void upAnim(boolean isWritten) {

		if (!statusUP) {
			checkerWasVisible = true;
			upAnimation();
		}
		if (isWritten && isSkipActive) {
			disableSkip();
		}
	}

	/**
	 * Like upAnim but leaves checkerWasVisible and the skip state untouched.
	 */
	public void upAnimToShowBack() {
		if (!statusUP) {
			upAnimation();
		}
	}

	/**
	 * nextText needs its factory before setText or the animations, because the switcher's two
	 * child views come from the factory; the bar starts on the next label.
	 */
	@AfterViews
	void init() {
		nextText.setFactory(new CheckerViewFactory(this));
		nextText.setInAnimation(getContext(), R.anim.image_switcher_in);
		nextText.setOutAnimation(getContext(), R.anim.image_switcher_out);
		nextText.setText(getResources().getString(R.string.next));

	}

	/**
	 * Skipped when no application instance was injected.
	 */
	@AfterInject
	void initLanguage() {
		if (app != null) {
			app.refreshCurrentLocale();
		}
	}

	/**
	 * Fades skipTest in and enables it on every call, but attaches the listener only while the
	 * skip button has not been recorded as clicked.
	 */
	@UiThread
	void enableSkip(final OnClickListener skipClickListener) {

		AnimationHelper.alphaFadeInAnimation(skipTest, 500);
		skipTest.setEnabled(true);
		if (!skipButtonClicked) {
			skipTest.setOnClickListener(skipClickListener);
			skipTest.setEnabled(true);
		}
	}

	/**
	 * Both views are made visible first so their alphas can animate together, check 1 to 0 and
	 * nextContainer 0 to 1 over ANIM_TIME_SLOW; at the end check goes GONE so it takes no space
	 * and gets no touches.
	 */
	public void transitionAnim() {

		check.setVisibility(VISIBLE);
		nextContainer.setVisibility(VISIBLE);
		
		AnimatorSet animatorSet = new AnimatorSet();
		ArrayList<Animator> animatorList = new ArrayList<>();
		animatorList.add(ObjectAnimator.ofFloat(check, "alpha", new float[]{
				1f, 0f}));
		animatorList.add(ObjectAnimator.ofFloat(nextContainer, "alpha", new float[]{
				0f, 1f}));

		animatorSet.playTogether(animatorList);
		animatorSet.setDuration(ANIM_TIME_SLOW);
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				check.setVisibility(GONE);
				nextContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
	}

	/**
	 * Only records the click; it doesn't detach the current skip listener or change isSkipActive.
	 */
	public void skipButtonClicked() {
		this.skipButtonClicked = true;
	}

}
