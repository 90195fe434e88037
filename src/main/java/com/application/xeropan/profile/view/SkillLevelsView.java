/*
 * Shows five skill rows, vocabulary, speaking, listening, writing and reading, each made of a
 * CircleIcon and a NewProgressChangeView filled from a list of ProgressChangeVM. The view fields
 * are injected after view_skill_levels is inflated, so the bind and set methods need inflation to
 * have happened first. bind fills the rows for a profile with static bars and titles.
 * bindForEvaluation fills them with XP and level-up labels and optional animation. Both finish by
 * resizing the icons to the screen width.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.ProgressChangeVM;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.CircleIcon;
import com.application.xeropan.views.NewProgressChangeView;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_skill_levels)
public class SkillLevelsView extends FrameLayout {

    @ViewById
    protected TextView myResultTitle;

    /**
     * This bar is also entry 1 of progresses, so it is the same view as the speaking row bound
     * there.
     */
    @ViewById
    protected NewProgressChangeView speakingProgress;

    @ViewById
    protected TextView myResultXpExplanation;

    /**
     * The order here fixes each display slot, from index 0 vocabulary to index 4 reading. The bind
     * methods index both lists directly and need all five entries.
     */
    @ViewsById({R.id.vocabularyIcon, R.id.speakingIcon, R.id.listeningIcon, R.id.writingIcon, R.id.readingIcon})
    protected List<CircleIcon> icons;

    @ViewsById({R.id.vocabularyProgress, R.id.speakingProgress, R.id.listeningProgress, R.id.writingProgress, R.id.readingProgress})
    protected List<NewProgressChangeView> progresses;

    public SkillLevelsView(Context context) {
        super(context);
    }

    public SkillLevelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkillLevelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkillLevelsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Makes each icon a square whose side is the screen width minus two gap_normal margins,
     * divided by 5.6 and truncated. For example, a 1080 px width and a 16 px gap give (1080 - 32)
     * / 5.6 = 187.1, so 187 px. The new size takes effect through requestLayout.
     */
    private void sizeViewToScreen() {
        int w = UiUtils.getWidth(getContext());
        int size = (int) ((w - (getResources().getDimension(R.dimen.gap_normal) * 2))/ 5.6);

        for(CircleIcon c : icons) {
            c.getLayoutParams().width = size;
            c.getLayoutParams().height = size;
            c.requestLayout();
        }
    }

    /**
     * The title text is set only when showMyResultTitle is true; otherwise the existing text
     * stays. Profile rows never show elapsed progress.
     */
    public void bind(List<ProgressChangeVM> skillProgressVMS, boolean showMyResultTitle) {
        if(showMyResultTitle) {
            myResultTitle.setText(getContext().getResources().getString(R.string.FriendProfile_Skill_Title));
        }

        bindProgressesForProfile(skillProgressVMS, false);
    }

    /**
     * Evaluation rows always show elapsed progress, and expAnimation is passed through to every
     * bar.
     */
    public void bindForEvaluation(List<ProgressChangeVM> skillProgressVMS, boolean expAnimation) {
        bindProgressesForEvaluation(skillProgressVMS, true, expAnimation);
    }

    // Input order: 0 writing, 1 reading, 2 speaking, 3 listening, 4 vocabulary
    protected  void bindProgressesForEvaluation(List<ProgressChangeVM> skillProgressVMS, boolean showElapsedProgress, boolean expAnimation) {
        // Input is reordered into display slots: slot 0 takes input 4, slot 1 input 2, slot 2
        // input 3, slot 3 input 0 and slot 4 input 1. The list therefore needs at least five
        // entries, or get throws IndexOutOfBoundsException.
        icons.get(0).bind(R.drawable.uj_aktiv_szokincs, true, CircleIcon.CircleType.VOCABULARY, String.valueOf(skillProgressVMS.get(4).getLevel()));
        progresses.get(0).customizeProgress(R.color.vocabularyIconCircle, R.color.vocabularyIconCircle, 3000);
        progresses.get(0).bind(skillProgressVMS.get(4), showElapsedProgress, false, 0, expAnimation);
        // In this variant each row gets showXp and showLevelUpLabel after bind, where the profile
        // variant calls showTitle and hidePlusPoints instead.
        progresses.get(0).showXp();
        progresses.get(0).showLevelUpLabel();

        icons.get(1).bind(R.drawable.beszed, true, CircleIcon.CircleType.SPEAKING, String.valueOf(skillProgressVMS.get(2).getLevel()));
        progresses.get(1).customizeProgress(R.color.speakingIconCircle, R.color.speakingIconCircle, 3000);
        progresses.get(1).bind(skillProgressVMS.get(2), showElapsedProgress, false, 0, expAnimation);
        progresses.get(1).showXp();
        progresses.get(1).showLevelUpLabel();

        icons.get(2).bind(R.drawable.beszedertes, true, CircleIcon.CircleType.LISTENING, String.valueOf(skillProgressVMS.get(3).getLevel()));
        progresses.get(2).customizeProgress(R.color.listeningIconCircle, R.color.listeningIconCircle, 3000);
        progresses.get(2).bind(skillProgressVMS.get(3), showElapsedProgress, false, 0, expAnimation);
        progresses.get(2).showXp();
        progresses.get(2).showLevelUpLabel();

        icons.get(3).bind(R.drawable.iras, true, CircleIcon.CircleType.WRITING, String.valueOf(skillProgressVMS.get(0).getLevel()));
        progresses.get(3).customizeProgress(R.color.writingIconCircle, R.color.writingIconCircle, 3000);
        progresses.get(3).bind(skillProgressVMS.get(0), showElapsedProgress, false, 0, expAnimation);
        progresses.get(3).showXp();
        progresses.get(3).showLevelUpLabel();

        icons.get(4).bind(R.drawable.olvasas, true, CircleIcon.CircleType.READING, String.valueOf(skillProgressVMS.get(1).getLevel()));
        progresses.get(4).customizeProgress(R.color.readingIconCircle, R.color.readingIconCircle, 3000);
        progresses.get(4).bind(skillProgressVMS.get(1), showElapsedProgress, false, 0, expAnimation);
        progresses.get(4).showXp();
        progresses.get(4).showLevelUpLabel();

        // Resizing runs last, after all five rows are bound.
        sizeViewToScreen();
    }

    /**
     * Uses the same slot mapping as the evaluation variant, but every bar gets false as its last
     * bind argument, so the caller cannot turn animation on here.
     */
    protected void bindProgressesForProfile(List<ProgressChangeVM> skillProgressVMS, boolean showElapsedProgress) {
        icons.get(0).bind(R.drawable.uj_aktiv_szokincs, true, CircleIcon.CircleType.VOCABULARY, String.valueOf(skillProgressVMS.get(4).getLevel()));
        progresses.get(0).customizeProgress(R.color.vocabularyIconCircle, R.color.vocabularyIconCircle, 3000);
        progresses.get(0).bind(skillProgressVMS.get(4), showElapsedProgress, false, 0, false);
        progresses.get(0).showTitle();
        progresses.get(0).hidePlusPoints();

        icons.get(1).bind(R.drawable.beszed, true, CircleIcon.CircleType.SPEAKING, String.valueOf(skillProgressVMS.get(2).getLevel()));
        progresses.get(1).customizeProgress(R.color.speakingIconCircle, R.color.speakingIconCircle, 3000);
        progresses.get(1).bind(skillProgressVMS.get(2), showElapsedProgress, false, 0, false);
        progresses.get(1).showTitle();
        progresses.get(1).hidePlusPoints();

        icons.get(2).bind(R.drawable.beszedertes, true, CircleIcon.CircleType.LISTENING, String.valueOf(skillProgressVMS.get(3).getLevel()));
        progresses.get(2).customizeProgress(R.color.listeningIconCircle, R.color.listeningIconCircle, 3000);
        progresses.get(2).bind(skillProgressVMS.get(3), showElapsedProgress, false, 0, false);
        progresses.get(2).showTitle();
        progresses.get(2).hidePlusPoints();

        icons.get(3).bind(R.drawable.iras, true, CircleIcon.CircleType.WRITING, String.valueOf(skillProgressVMS.get(0).getLevel()));
        progresses.get(3).customizeProgress(R.color.writingIconCircle, R.color.writingIconCircle, 3000);
        progresses.get(3).bind(skillProgressVMS.get(0), showElapsedProgress, false, 0, false);
        progresses.get(3).showTitle();
        progresses.get(3).hidePlusPoints();

        icons.get(4).bind(R.drawable.olvasas, true, CircleIcon.CircleType.READING, String.valueOf(skillProgressVMS.get(1).getLevel()));
        progresses.get(4).customizeProgress(R.color.readingIconCircle, R.color.readingIconCircle, 3000);
        progresses.get(4).bind(skillProgressVMS.get(1), showElapsedProgress, false, 0, false);
        progresses.get(4).showTitle();
        progresses.get(4).hidePlusPoints();

        sizeViewToScreen();
    }

    /**
     * The null check covers layouts without the explanation view. Setting a text always makes it
     * visible, even after setMyResultXpExplanationVisible(false).
     */
    public void setMyResultExplanation(String myResultText) {
        if(myResultXpExplanation != null) {
            myResultXpExplanation.setText(myResultText);
            myResultXpExplanation.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hiding also frees the space the text took in the layout.
     */
    public void setMyResultXpExplanationVisible(boolean visible) {
        if(myResultXpExplanation != null) {
            if(visible) {
                myResultXpExplanation.setVisibility(VISIBLE);
            } else {
                myResultXpExplanation.setVisibility(GONE);
            }
        }
    }
}
