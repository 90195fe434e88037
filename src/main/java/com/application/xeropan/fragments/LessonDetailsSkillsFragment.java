/*
 * Shows a lesson's five skill icons, one XP label per skill, and a title that reads as earned or
 * obtainable skills. Views and the lessonCompleted argument are filled in by AndroidAnnotations,
 * after which init binds a drawable to each icon and picks the title text. bind(LessonInfoDTO)
 * writes each label's text and colour from the lesson data, then fades all labels in together.
 * Both view lists are indexed by position, in the order vocabulary (active expressions), speaking,
 * listening, writing, reading, so the ids in the two annotations and the index used in each method
 * must stay in step.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.models.LessonInfoDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.views.CircleIcon;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_lesson_details_skills)
public class LessonDetailsSkillsFragment extends Fragment {

    /**
     * Milliseconds, used both for each label's fade-in and for the whole AnimatorSet.
     */
    private static final int ANIM_DURATION = 400;

    /**
     * Read from the fragment arguments under the lessonCompleted key; stays false when the
     * argument is absent.
     */
    @FragmentArg
    protected boolean lessonCompleted;

    @ViewById
    protected TextView lessonSkillsTitle;

    /**
     * The list is built in the listed id order, so index 0 is the active-expressions icon and
     * index 4 the reading icon.
     */
    @ViewsById({R.id.activeExpressionsIcon, R.id.speakingIcon, R.id.listeningIcon, R.id.writingIcon, R.id.readingIcon})
    protected List<CircleIcon> icons;

    @ViewsById({R.id.activeExpressionsXP, R.id.speakingXP, R.id.listeningXP, R.id.writingXP, R.id.readingXP})
    protected List<TextView> skillXPs;

    public LessonDetailsSkillsFragment() {
    }

    @AfterViews
    protected void init() {
        // Indexes 0 to 4 directly, so all five icons must be present in the layout or get()
        // throws.
        icons.get(0).bind(R.drawable.uj_aktiv_szokincs); //active expressions
        icons.get(1).bind(R.drawable.beszed); //speaking
        icons.get(2).bind(R.drawable.beszedertes); //listening
        icons.get(3).bind(R.drawable.iras); //writing
        icons.get(4).bind(R.drawable.olvasas); //reading

        // A completed lesson shows the earned-skills title, otherwise the obtainable-skills one.
        lessonSkillsTitle.setText(lessonCompleted ? getResources().getString(R.string.lesson_detail_earned_skills) : getResources().getString(R.string.lesson_detail_obtainable_skills));
    }

    /**
     * Hides every XP label with GONE so they take no space until bound again.
     */
    public void resetValues() {
        for (TextView xpTextView : skillXPs) {
            xpTextView.setVisibility(View.GONE);
        }
    }

    private void setProgressionValues(LessonInfoDTO lessonInfoDTO) {
        // getResources needs an attached context and throws when detached, so binding before
        // attach or after detach is silently dropped.
        if (!isAdded()) {
            return;
        }

        // A best result above zero shows earned over maximum, otherwise only the maximum; e.g.
        // best 80, vocabulary 12 of 20 formats the earned string with 12 and 20, while best 0
        // formats the obtainable string with 20 alone.
        skillXPs.get(0).setText(lessonInfoDTO.getBestResult() > 0 ? getResources().getString(R.string.lesson_detail_earned_skills_xp, lessonInfoDTO.getVocabularyXP(), lessonInfoDTO.getVocabularyMaxXP()) : getResources().getString(R.string.lesson_detail_obtainable_skills_xp, lessonInfoDTO.getVocabularyMaxXP()));
        // Both outer branches test the same condition, so the colour depends only on the maximum
        // XP: above zero gives the skill's circle colour, zero gives the dark text colour. The
        // four lines below follow the same pattern for their own skill.
        skillXPs.get(0).setTextColor(lessonInfoDTO.getBestResult() > 0 ? lessonInfoDTO.getVocabularyMaxXP() > 0 ? getResources().getColor(R.color.vocabularyIconCircle) : getResources().getColor(R.color.ux_general_dark_text) : lessonInfoDTO.getVocabularyMaxXP() > 0 ? getResources().getColor(R.color.vocabularyIconCircle) : getResources().getColor(R.color.ux_general_dark_text));

        skillXPs.get(1).setText(lessonInfoDTO.getBestResult() > 0 ? getResources().getString(R.string.lesson_detail_earned_skills_xp, lessonInfoDTO.getSpeakingXP(), lessonInfoDTO.getSpeakingMaxXP()) : getResources().getString(R.string.lesson_detail_obtainable_skills_xp, lessonInfoDTO.getSpeakingMaxXP()));
        skillXPs.get(1).setTextColor(lessonInfoDTO.getBestResult() > 0 ? lessonInfoDTO.getSpeakingMaxXP() > 0 ? getResources().getColor(R.color.speakingIconCircle) : getResources().getColor(R.color.ux_general_dark_text) : lessonInfoDTO.getSpeakingMaxXP() > 0 ? getResources().getColor(R.color.speakingIconCircle) : getResources().getColor(R.color.ux_general_dark_text));

        skillXPs.get(2).setText(lessonInfoDTO.getBestResult() > 0 ? getResources().getString(R.string.lesson_detail_earned_skills_xp, lessonInfoDTO.getListeningXP(), lessonInfoDTO.getListeningMaxXP()) : getResources().getString(R.string.lesson_detail_obtainable_skills_xp, lessonInfoDTO.getListeningMaxXP()));
        skillXPs.get(2).setTextColor(lessonInfoDTO.getBestResult() > 0 ? lessonInfoDTO.getListeningMaxXP() > 0 ? getResources().getColor(R.color.listeningIconCircle) : getResources().getColor(R.color.ux_general_dark_text) : lessonInfoDTO.getListeningMaxXP() > 0 ? getResources().getColor(R.color.listeningIconCircle) : getResources().getColor(R.color.ux_general_dark_text));

        skillXPs.get(3).setText(lessonInfoDTO.getBestResult() > 0 ? getResources().getString(R.string.lesson_detail_earned_skills_xp, lessonInfoDTO.getWritingXP(), lessonInfoDTO.getWritingMaxXP()) : getResources().getString(R.string.lesson_detail_obtainable_skills_xp, lessonInfoDTO.getWritingMaxXP()));
        skillXPs.get(3).setTextColor(lessonInfoDTO.getBestResult() > 0 ? lessonInfoDTO.getWritingMaxXP() > 0 ? getResources().getColor(R.color.writingIconCircle) : getResources().getColor(R.color.ux_general_dark_text) : lessonInfoDTO.getWritingMaxXP() > 0 ? getResources().getColor(R.color.writingIconCircle) : getResources().getColor(R.color.ux_general_dark_text));

        skillXPs.get(4).setText(lessonInfoDTO.getBestResult() > 0 ? getResources().getString(R.string.lesson_detail_earned_skills_xp, lessonInfoDTO.getReadingXP(), lessonInfoDTO.getReadingMaxXP()) : getResources().getString(R.string.lesson_detail_obtainable_skills_xp, lessonInfoDTO.getReadingMaxXP()));
        skillXPs.get(4).setTextColor(lessonInfoDTO.getBestResult() > 0 ? lessonInfoDTO.getReadingMaxXP() > 0 ? getResources().getColor(R.color.readingIconCircle) : getResources().getColor(R.color.ux_general_dark_text) : lessonInfoDTO.getReadingMaxXP() > 0 ? getResources().getColor(R.color.readingIconCircle) : getResources().getColor(R.color.ux_general_dark_text));

        // Runs after all texts and colours are set so the labels fade in already filled.
        startAnimations();
    }

    private void startAnimations() {
        List<Animator> animatorList = new ArrayList<>();

        // Adds one fade-in animator for each XP label, so the set animates all of them.
        for (TextView arrow : skillXPs) {
            animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(arrow, ANIM_DURATION));
        }

        // Skips building a set when there are no labels.
        if (animatorList.size() > 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList.toArray(new ObjectAnimator[animatorList.size()]));
            // Duration on the set applies to every child animator, overriding what each was built
            // with.
            animatorSet.setDuration(ANIM_DURATION);
            animatorSet.start();
        }
    }

    /**
     * Public entry point for lesson data; it has no effect while the fragment is detached.
     */
    public void bind(LessonInfoDTO lessonInfoDTO) {
        setProgressionValues(lessonInfoDTO);
    }

}
