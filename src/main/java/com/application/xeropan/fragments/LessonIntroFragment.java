/*
 * Shows the intro screen that comes before a lesson, in one of two layouts chosen by whether
 * lessonIntroType is set. With no intro type, it shows an island icon over a pulsing, tinted
 * background and takes the texts from info. With an intro type, it shows an illustration and
 * left-aligned texts looked up in the content language. After the views are bound, init wires the
 * button and checks the sizes once after the first layout, shrinking the icon on short screens.
 * After a delay it slides the button into place. A click records that the intro was shown, unless
 * this is a sample lesson, and asks the hosting activity to close the fragment.
 */
package com.application.xeropan.fragments;

import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.ChatBotActivity;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.MonsterInfoDTO;
import com.application.xeropan.models.enums.LessonIntroType;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lesson_intro)
public class LessonIntroFragment extends Fragment {

    /**
     * When non-null, supplies the title, subtitle and island level in the icon layout, and also
     * selects the welcome button text in init.
     */
    @FragmentArg
    protected MonsterInfoDTO info;

    /**
     * Null selects the icon layout; non-null selects the illustration layout and supplies the
     * title, description and image resources and the option key written on completion.
     */
    @FragmentArg
    protected LessonIntroType lessonIntroType;

    /**
     * When true, a click closes the intro without recording it as shown.
     */
    @FragmentArg
    protected boolean isSampleLesson;

    @ViewById
    protected ConstraintLayout rootLayout;

    @ViewById
    protected RelativeLayout contentContainer;

    @ViewById
    protected FrameLayout iconContainer, buttonContainer;

    @ViewById
    protected ImageView icon, illustration;

    @ViewById
    protected TextView title, subTitle;

    @ViewById
    protected UxMainButtonView startTestButton;

    @ViewById
    protected ImageView iconBackground;

    @ViewById
    protected ConstraintLayout illustrationContainer;

    @App
    protected XeropanApplication app;

    @Bean
    ResourceManager resourceManager;

    /**
     * Factors used only by resizeForSmallScreens: the icon container keeps 80% of its laid-out
     * height and the icon background 90% of its dimension resource.
     */
    private final static float ICON_CONTAINER_SCALE = 0.8f, ICON_BG_SCALE = 0.9f;
    /**
     * Used both as the delay passed to RunTask.statTask before showButton and as the slide
     * animation length in milliseconds.
     */
    private final static int ANIM_DURATION = 300;

    public LessonIntroFragment() {

    }

    /**
     * The two branches show exactly one of the two containers; the prepare methods only restyle
     * the text views, and setTitle and setSubTitle, run after both branches, fill in the text.
     */
    private void bindScreen() {
        if(lessonIntroType == null) {
            setIcon();
            setIconBackground();
            // The pulse keeps running on the tinted background until clear() calls clearAnimation.
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_for_chatbot_mic);
            iconBackground.startAnimation(myAnim);
            illustrationContainer.setVisibility(View.GONE);
            iconContainer.setVisibility(View.VISIBLE);
        } else {
            illustrationContainer.setVisibility(View.VISIBLE);
            iconContainer.setVisibility(View.GONE);
            prepareTitleForLessonIntro();
            prepareSubtitleForLessonInfo();
            setIllustration();
        }
        setTitle();
        setSubTitle();

    }

    /**
     * Only an XActivity host records completion, and then both the local settings flag and the
     * activity option keyed by the intro type (value 1) are written; the caller ensures
     * lessonIntroType is non-null.
     */
    private void completeLessonIntro() {
        if(getActivity() instanceof XActivity) {
            saveUserOptionLocale();
            ((XActivity) getActivity()).setOption(lessonIntroType.getUserOptionKey(), 1);
        }
    }

    /**
     * True when the content reaches into the area reserved for two title bars and the button.
     * Example: screen 1920, title bar 56 gives 112, button container 200, so the limit is 1608; a
     * content bottom of 1650 needs resizing. The result is only meaningful after layout, which is
     * why init calls this from a layout listener.
     */
    private boolean needToResize() {
        int screenHeight = UiUtils.getHeight(getContext());
        int titleBarHeight = Math.round(getResources().getDimension(R.dimen.ux_title_bar_height) * 2);
        return contentContainer.getBottom() > screenHeight - titleBarHeight - buttonContainer.getHeight();
    }

    /**
     * Sets a 13ssp size, side margins as horizontal padding, the title's top padding, no bottom
     * padding and start gravity.
     */
    private void prepareSubtitleForLessonInfo() {
        if(isAdded()) {
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._13ssp));
            subTitle.setPadding(Math.round(getResources().getDimension(R.dimen.ux_default_side_margin)),
                    title.getPaddingTop(),
                    Math.round(getResources().getDimension(R.dimen.ux_default_side_margin)),
                    0);
            subTitle.setGravity(Gravity.START);
        }
    }

    /**
     * Same styling as the subtitle, except for an extra 24sdp bottom padding that separates the
     * title from the subtitle.
     */
    private void prepareTitleForLessonIntro() {
        if(isAdded()) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._13ssp));
            title.setPadding(Math.round(getResources().getDimension(R.dimen.ux_default_side_margin)),
                title.getPaddingTop(),
                Math.round(getResources().getDimension(R.dimen.ux_default_side_margin)),
                Math.round(getResources().getDimension(R.dimen._24sdp)));
            title.setGravity(Gravity.START);
        }

    }

    /**
     * Maps each intro type to its own "shown" flag in the app settings; a type not listed in the
     * switch leaves the settings unchanged.
     */
    private void saveUserOptionLocale(){
        if(lessonIntroType != null){
            switch (lessonIntroType){
                case PRONUNCIATION_INTRO:
                    app.getSettings().setPronunciationLessonIntroShown(true);
                break;
                case TEACHBOT_EXPRESSION_LEARNER_INTRO:
                    app.getSettings().setTeachbotExpressionLearnerLessonIntroShown(true);
                    break;
                case EXPRESSION_LEARNER_INTRO:
                    app.getSettings().setExpressionLearnerLessonIntroShown(true);
                    break;
                case VIDEO_INTRO:
                    app.getSettings().setVideoLessonIntroShown(true);
                    break;
                case AUDIO_INTRO:
                    app.getSettings().setAudioLessonIntroShown(true);
                    break;
                case GRAMMAR_INTRO:
                    app.getSettings().setGrammarLessonIntroShown(true);
                    break;
                case GRAMMAR_NO_CONTENT_INTRO:
                    app.getSettings().setGrammarLessonNoContentIntroShown(true);
                    break;
                case TEACHBOT_INTRO:
                    app.getSettings().setTeachbotLessonIntroShown(true);
                    break;
                case CHECKPOINT_INTRO:
                    app.getSettings().setCheckpointLessonIntroShown(true);
                    break;
                case DAILY_ENGLISH_INTRO:
                    app.getSettings().setDailyEnglishLessonIntroShown(true);
                    break;
                case BONUS_INTRO:
                    app.getSettings().setBonusLessonIntroShown(true);
                    break;
            }
        }

    }

    /**
     * The icon is picked by the island level of info; without info, the view keeps its layout
     * default.
     */
    private void setIcon() {
        if(!isAdded()) return;
        if(info == null) return;
        Drawable drawable = UiUtils.getIslandIcon(getContext(), info.getLevel());
        icon.setImageDrawable(drawable);
    }

    /**
     * Tints the background with the island's pulse colour using SRC_ATOP. Any exception, including
     * one from a null info, is caught and printed, and the background stays untinted.
     */
    private void setIconBackground() {
        if(!isAdded()) return;
        if(iconBackground == null) return;
        try {
            int id = UiUtils.getIslandResById(info.getLevel()).getPulseColorRes();
            iconBackground.setColorFilter(getResources().getColor(id), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the non-null branch of bindScreen, so lessonIntroType is set here.
     */
    private void setIllustration() {
        if(!isAdded()) return;
        illustration.setImageResource(lessonIntroType.getImageRes());
    }

    /**
     * Without an intro type the text comes from info. Otherwise the description string is resolved
     * for the host's content language; if the cast to BaseContentActivity or the lookup throws,
     * the fallback passes the resource id as a string to UiUtils.getStringResName.
     */
    private void setSubTitle() {
        if(!isAdded()) return;
        if(lessonIntroType == null) {
            if(info == null) return;
            subTitle.setText(info.getSubTitle());
            return;
        }
        try {
            String languageCode = ((BaseContentActivity)getActivity()).getLanguageCode();
            subTitle.setText(resourceManager.getStringResIdRespectingContentLanguage(getContext(), lessonIntroType.getDescriptionRes(), "", languageCode));
        } catch (Exception e) {
            subTitle.setText(UiUtils.getStringResName(getContext(), lessonIntroType.getDescriptionRes() + ""));
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as setSubTitle, but a host that is not a BaseContentActivity
     * returns early and leaves the title text unchanged instead of taking the fallback.
     */
    private void setTitle() {
        if(!isAdded()) return;
        if(lessonIntroType == null) {
            if(info == null) return;
            title.setText(info.getTitle());
            return;
        }
        try {
            if(!(getActivity() instanceof BaseContentActivity)) return;
            String languageCode = ((BaseContentActivity)getActivity()).getLanguageCode();
            title.setText(resourceManager.getStringResIdRespectingContentLanguage(getContext(), lessonIntroType.getTitleRes(), "", languageCode));
        } catch (Exception e) {
            title.setText(UiUtils.getStringResName(getContext(), lessonIntroType.getTitleRes() + ""));
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    private void startTestButtonClicked() {
        if(getActivity() == null) return;

        if(lessonIntroType != null && !isSampleLesson)
            completeLessonIntro();

        // Only ContentActivity and ChatBotActivity hosts are asked to close the intro; any other
        // host keeps it on screen.
        if(getActivity() instanceof ContentActivity) {
            ((ContentActivity)getActivity()).closeIntroFragment();
        } else  if(getActivity() instanceof ChatBotActivity) {
            ((ChatBotActivity)getActivity()).closeIntroFragment();
        }
    }

    /**
     * Stops the pulse and empties the root layout. Once the views are released (rootLayout null)
     * it does nothing, and the try guards against iconBackground being null.
     */
    public void clear() {
        if(rootLayout != null) {
            try {
                iconBackground.clearAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootLayout.removeAllViews();
        }
    }

    /**
     * Runs after every view field has been injected, so the views used below are set.
     */
    @AfterViews
    protected void init() {
        bindScreen();

        // The button text depends on whether info is set, not on the intro type.
        String buttonText = info != null ?
                getResources().getString(R.string.welcome_monster_button):
                getResources().getString(R.string.lesson_intro_next_button);

        startTestButton.bind(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTestButtonClicked();
            }
        });

        // Sizes are zero before the first layout, so the check waits for it.
        buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the check and resize run only once, and the
                // resize's own relayout does not trigger it again.
                buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The fragment may have been detached by the time the layout pass happens.
                if(getContext() == null) return;
                if(!isAdded()) return;
                if (needToResize()) {
                    resizeForSmallScreens();
                }
            }
        });

        // showButton is posted to the UI thread by the subclass, so this callback may run off it.
        RunTask.statTask(ANIM_DURATION, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                showButton();
            }
        });
    }

    /**
     * Removes the content margins and shrinks the icon area. Example: a laid-out icon container
     * 400px high becomes round(400 × 0.8) = 320px.
     */
    protected void resizeForSmallScreens() {
        UiUtils.setMargin(contentContainer, 0, 0, 0, 0);
        iconContainer.getLayoutParams().height = Math.round(iconContainer.getHeight() * ICON_CONTAINER_SCALE);
        iconBackground.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen.welcome_monster_icon_bg_size) * ICON_BG_SCALE);
        iconBackground.getLayoutParams().width = Math.round(getResources().getDimension(R.dimen.welcome_monster_icon_bg_size) * ICON_BG_SCALE);
        iconContainer.requestLayout();
    }

    /**
     * Animates translationY from its current value to 0, so the button slides into its resting
     * position from whatever offset it starts at.
     */
    @UiThread
    protected void showButton() {
        // Null once onDestroyView has released the views, for example when the delay outlives the
        // view.
        if(buttonContainer == null) return;
        ObjectAnimator anim = ObjectAnimator.ofFloat(buttonContainer, View.TRANSLATION_Y, buttonContainer.getTranslationY(), 0);
        anim.setDuration(ANIM_DURATION);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

}
