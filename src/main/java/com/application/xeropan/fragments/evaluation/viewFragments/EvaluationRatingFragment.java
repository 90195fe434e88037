/*
 * Shows a lesson's evaluation result: a star rating in a child SimpleStarsFragment, collected XP,
 * correct answers, an optional hint, and confetti with sound. init() runs once views are injected;
 * it adds the stars fragment and a shimmer loader, shows a loading placeholder through
 * bindForLoading when asked, and applies any model that bind() stored before the views existed.
 * bind() and bindForInfo() fill the views from an EvaluateLessonVM, and bindForLoading and setUpUi
 * both set the inherited isSetupComplete flag. The fragment stays registered on ServiceBus from
 * onCreate to onDestroy, so an EvolutionEvent can trigger confetti once the model reports the
 * minimum level reached.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.core.EffectManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.core.event.EvolutionEvent;
import com.application.xeropan.fragments.SimpleStarsFragment;
import com.application.xeropan.fragments.SimpleStarsFragment_;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ConfettiHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_evaluate_lesson)
public class EvaluationRatingFragment extends EvaluationViewFragment{

    /**
     * Fade durations passed to AnimationHelper: the slower one for the answers text, the faster
     * one for the collected XP label.
     */
    private static final int SLOW_ANIM_DURATION = 400;
    private static final int FAST_ANIM_DURATION = 200;
    @ViewById
    FrameLayout starsFragmentContainer;

    @ViewById
    LinearLayout root;

    @ViewById
    LinearLayout points;

    @ViewById
    AppCompatTextView collectedXp;

    @ViewById
    TextView answers;

    @ViewById
    TextView answersTitle;

    @ViewById
    TextView evaluationHintMessage;

    /**
     * Decides whether the answers line is shown, both in the loading placeholder and when
     * bindForInfo fills it.
     */
    @FragmentArg
    boolean showAnswers;

    /**
     * Decides whether the stars container is shown and the shimmer runs while loading; bindForInfo
     * only touches the stars when this is set.
     */
    @FragmentArg
    boolean showStars;

    /**
     * When set, init() starts in the loading placeholder state through bindForLoading.
     */
    @FragmentArg
    boolean forLoading;

    @ViewById
    FrameLayout confettiView;

    /**
     * May be null; MONSTER hides the stars during loading, and the value is passed to customize().
     */
    @FragmentArg
    LessonType lessonType;

    @ViewById
    LinearLayout answersContainer;

    @ViewById
    RelativeLayout parentRoot;

    @ViewById
    ShimmerFrameLayout starsShimmer;

    int tapCount = 0;

    @Bean
    XAudioManager audioManager;

    /**
     * Created in init(); bind() checks it for null to tell whether the views are ready yet.
     */
    SimpleStarsFragment starsFragment;

    private ShimmerLoader shimmerLoader;

    /**
     * Set once confetti is scheduled, so repeated EvolutionEvents do not fire it again.
     */
    private boolean confettiShown;
    /**
     * Last bound model; init() applies it if it arrived before the views, and the loading XP text
     * reads it. clear() sets it back to null.
     */
    private EvaluateLessonVM evaluateLessonVM;

    private boolean isLevelUpEvent = false;

    @AfterViews
    public void init() {

        // The child transaction uses commitAllowingStateLoss, so it does not throw once state is
        // saved, but the replacement can then be lost.
        starsFragment = SimpleStarsFragment_.builder().build();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.starsFragmentContainer, starsFragment);
        transaction.commitAllowingStateLoss();

        // The loader's onLoaded and onLoading hooks do nothing here, so startLoading and
        // stopLoading only drive the shimmer.
        shimmerLoader = new ShimmerLoader(starsShimmer) {
            @Override
            protected void onLoaded() {
            }

            @Override
            protected void onLoading() {
            }
        };

        // Computed before bindForLoading runs, because that method sets isSetupComplete to true;
        // otherwise a model stored by an early bind() would never be applied. For example, bind()
        // before views gives a non-null model with a false flag, so this is true.
        boolean bindStoredModel = !isSetupComplete && evaluateLessonVM != null;
        if (forLoading)
            bindForLoading();

        /*
        If init happened after the evaluation's been set already
         */
        if (bindStoredModel) {
            bind(evaluateLessonVM);
        }

        customize(lessonType);
    }

    /**
     * Empty hook for subclasses, called last in init() with the lessonType argument, which may be
     * null.
     */
    protected void customize(LessonType lessonType){

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Registration comes before super.onCreate, and onDestroy unregisters first, so the
        // @Subscribe method receives events from creation to destruction.
        ServiceBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ServiceBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Puts the views into a placeholder state. Padding is removed, the points row and stars
     * container follow their flags, and the answers text gets a mock string but stays INVISIBLE so
     * it keeps its layout space. The stars shimmer is also started.
     */
    private void bindForLoading() {
        root.setPadding(0, 0, 0, 0);
        points.setVisibility(showAnswers ? View.VISIBLE : View.GONE);

        if (showAnswers) {
            answers.setText(getResources().getString(R.string.lesson_detail_mock_correct_answers_for_loading));
            answers.setVisibility(View.INVISIBLE);
        }

        starsFragmentContainer.setVisibility(showStars ? View.VISIBLE : View.GONE);

        if (showStars) {
            // MONSTER lessons keep the stars container but hide the stars themselves while
            // loading.
            if (lessonType != null && lessonType.equals(LessonType.MONSTER))
                starsFragment.setStarsVisibility(false);
            shimmerLoader.startLoading();
        }

        collectedXp.setVisibility(View.INVISIBLE);

        // The XP text is blank unless a stored model already has achieved points; the label stays
        // invisible either way.
        collectedXp.setText((evaluateLessonVM == null || evaluateLessonVM.getAchievedPoints() == null) ?
                "" : getResources().getString(R.string.lesson_detail_collected_xp, String.valueOf(evaluateLessonVM.getAchievedPoints())));

        isSetupComplete = true;
    }

    /**
     * Stores the model and applies it right away only when init() has already run. setUpUi's
     * exceptions are logged at debug level and swallowed, so the views may be left partly updated.
     */
    public void bind(EvaluateLessonVM evaluateLessonVM) {

        isLevelUpEvent = evaluateLessonVM.isLevelUpRankUpCert();

        this.evaluateLessonVM = evaluateLessonVM;

        if (starsFragment != null) {
            try {
                setUpUi(evaluateLessonVM);
            } catch (Exception e) {
                Log.d("Evaluation", "cant bindWithSmallIcon UI");
            }
        }//otherwise init() binds the stored model once the views are ready
    }

    /**
     * Alternative bind that fades values in. It returns early on a null model or when the fragment
     * is not attached, because it needs the views and the resources. A missing level-point
     * increase shows as 0 XP.
     */
    public void bindForInfo(EvaluateLessonVM evaluateLessonVM, boolean h1mode) {

        if (evaluateLessonVM == null || !isAdded())
            return;
        this.evaluateLessonVM = evaluateLessonVM;

        collectedXp.setText(getResources().getString(R.string.lesson_detail_collected_xp, String.valueOf(evaluateLessonVM.getLevelPointsIncreased() == null ? 0 : evaluateLessonVM.getLevelPointsIncreased())));
        AnimationHelper.alphaFadeInAnimation(collectedXp, FAST_ANIM_DURATION);
        if (showStars) {
            shimmerLoader.stopLoading();
            if(evaluateLessonVM.getStarNumber() != null) {
                starsFragment.bind(evaluateLessonVM.getStarNumber());
            }else {

                // With no star number, the stars container is hidden and a quarter of its measured
                // height becomes top and bottom padding on the points row; a 400 px container
                // gives 100 px on each side. The height is read before hiding and is 0 if the
                // container was never measured.
                int limit = starsFragmentContainer.getMeasuredHeight() / 4;
                starsFragmentContainer.setVisibility(View.GONE);

                points.setPadding(0, limit, 0, limit);
            }
        }

        if (showAnswers) {
            answers.setText(getResources().getString(R.string.lesson_detail_correct_answers, String.valueOf(evaluateLessonVM.getAchievedPoints()), String.valueOf(evaluateLessonVM.getMaxPoints())));
            AnimationHelper.alphaFadeInAnimation(answers, SLOW_ANIM_DURATION);
        }

        // Hint appears only for fewer than three stars; a model without a star number shows none.
        if (h1mode) {
            if (evaluateLessonVM.getStarNumber() != null && evaluateLessonVM.getStarNumber() != 3)
                showEvaluationHintMessage();
        } else {
            evaluationHintMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the stored model, so a later init() or EvolutionEvent ignores it, and removes every
     * child of parentRoot.
     */
    public void clear() {
        evaluateLessonVM = null;

        if (parentRoot != null)
            parentRoot.removeAllViews();
    }

    public void decreaseIllustrationHeight() {
        if (starsFragment != null)
            starsFragment.decreaseBgHeight();
    }

    /**
     * Returns the screen y of the XP label's bottom edge: the top y from getLocationOnScreen plus
     * the label height. A top of 600 and a height of 48 give 648. Returns 0 before the views are
     * injected.
     */
    public int getCollectedXPLabelPositionOnScreen() {

        if (collectedXp != null) {
            int positions[] = new int[2];
            collectedXp.getLocationOnScreen(positions);
            int yPos = positions[1];
            return yPos + collectedXp.getHeight();
        }

        return 0;
    }

    /**
     * Rains confetti, then plays the evaluation sound only when the host is a BaseContentActivity
     * whose lesson settings enable lesson sounds; any other host stays silent.
     */
    public void celebrateWithConfettiAndSound() {
        if (!isAdded())
            return;

        ConfettiHelper.initiateConfettiExplosion(confettiView, getContext(), ConfettiHelper.ConfettiEmissionType.RAINING);

        boolean lessonSoundsEnabled = false;

        if (getActivity() instanceof BaseContentActivity)
            lessonSoundsEnabled = ((BaseContentActivity) getActivity()).getLessonSettingsManager().isLessonSoundsEnabled();

        if (lessonSoundsEnabled) {
            EffectManager.playResource(getContext(), R.raw.evaluation);
        }
    }

    public void hideCollectedXp() {
        if (!isAdded())
            return;

        collectedXp.setVisibility(View.GONE);
    }

    /**
     * Clears the stars and goes back to the loading placeholder; call it only after init(), since
     * it uses starsFragment and the views directly.
     */
    public void resetValues() {

        starsFragment.resetStars();
        bindForLoading();
    }

    /**
     * When animations are enabled, posts an EvaluationRatingRunnable on a new Handler after a 150
     * ms delay and marks confetti as shown. With animations off it hides the confetti view and
     * leaves confettiShown false, so later events check again.
     */
    public void shootConfetti() {
        if (UiUtils.isAnimationEnabled(getContext())) {
            new Handler().postDelayed(new EvaluationRatingRunnable(this), 150);
            confettiShown = true;
        } else {
            confettiView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs through ServiceBus for each EvolutionEvent; it shoots confetti only for a bound model
     * that reports the minimum level reached, and only once because of confettiShown.
     */
    @Subscribe
    public void shootConfettiAfterProgressAnimation(EvolutionEvent event) {
        if (evaluateLessonVM != null && evaluateLessonVM.isMinimumLevelReached()) {
            if (!confettiShown)
                shootConfetti();
        }
    }

    /**
     * Replaces the XP label text and, if given, its color; bgColor goes to the stars fragment even
     * when it is null.
     */
    public void overrideTitle(String text, Integer textColor, Integer bgColor) {
        collectedXp.setText(text);

        if (textColor != null)
            collectedXp.setTextColor(textColor);

        if (starsFragment != null) {
            starsFragment.changeBackground(bgColor);
        }
    }

    public void setAnswersTitle(String text) {
        if (isAdded()) {
            answersTitle.setText(text);
        }
    }

    /**
     * Picks a layout from the values the model carries. Stars and points without coins hide the
     * answers container; stars alone hide the points row; any other mix shows the XP label. bind()
     * catches whatever this throws.
     */
    public void setUpUi(EvaluateLessonVM evaluateLessonVM) throws Exception {

        if (evaluateLessonVM.getStarNumber() != null && evaluateLessonVM.getAchievedPoints() != null && evaluateLessonVM.getAchievedCoins() == null) {
            answersContainer.setVisibility(View.GONE);

            root.setPadding(0, 0, 0, 0);
        } else if (evaluateLessonVM.getStarNumber() != null && evaluateLessonVM.getAchievedPoints() == null && evaluateLessonVM.getAchievedCoins() == null) {
            points.setVisibility(View.GONE);
            root.setPadding(0, 0, 0, 0);
        } else {
            collectedXp.setVisibility(View.VISIBLE);
        }

        collectedXp.setText(getResources().getString(R.string.BaseEvaluationFragment_collectedXp, String.valueOf(evaluateLessonVM.getLevelPointsIncreased() == null ? 0 : evaluateLessonVM.getLevelPointsIncreased())));
        answersTitle.setText(getResources().getString(R.string.lesson_detail_correct_answers_title));

        // A max of 0 hides the answers text and title. Otherwise each visibility check below is
        // the negation of one hiding case above, so nothing hidden there is shown again. For
        // example, stars=3, points=5 and coins=null shows the points row but keeps the container
        // hidden.
        if (evaluateLessonVM.getMaxPoints() == 0) {
            answers.setVisibility(View.GONE);
            answersTitle.setVisibility(View.GONE);
        } else {
            if (evaluateLessonVM.getStarNumber() == null || evaluateLessonVM.getAchievedPoints() != null || evaluateLessonVM.getAchievedCoins() != null)
                points.setVisibility(View.VISIBLE);
            if (evaluateLessonVM.getStarNumber() == null || evaluateLessonVM.getAchievedPoints() == null || evaluateLessonVM.getAchievedCoins() != null)
                answersContainer.setVisibility(View.VISIBLE);
            answers.setText(getResources().getString(R.string.lesson_detail_correct_answers, String.valueOf(evaluateLessonVM.getAchievedPoints()), String.valueOf(evaluateLessonVM.getMaxPoints())));
            answers.setVisibility(View.VISIBLE);
            answersTitle.setVisibility(View.VISIBLE);
        }

        if (evaluateLessonVM.getStarNumber() != null) {
            starsFragment.bind(evaluateLessonVM.getStarNumber());
        } else {
            starsFragmentContainer.setVisibility(View.GONE);
        }

        // Ends the shimmer and marks setup done, which stops init() from applying the stored model
        // a second time.
        shimmerLoader.stopLoading();

        isSetupComplete = true;
    }

    public void setBackgroundColor(int colorInt) {
        if (this.root != null)
            this.root.setBackgroundColor(colorInt);
    }

    /**
     * These setters override the argument flags at runtime; the new values take effect on the next
     * init(), bindForLoading or bindForInfo call.
     */
    public void setForLoading(boolean forLoading) {
        this.forLoading = forLoading;
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }

    public void setShowStars(boolean showStars) {
        this.showStars = showStars;
    }

    /**
     * Fades the hint in, and does nothing if the view has not been injected yet.
     */
    public void showEvaluationHintMessage() {

        if (evaluationHintMessage != null)
            AnimationHelper.alphaFadeInAnimation(evaluationHintMessage);
    }
}
