/*
 * Fills the five skill rows of the skills panel with real progress data or with zero-level
 * placeholders while that data loads. The rows are speaking, listening, writing, reading and
 * vocabulary. bind is the entry point: it sizes icons from the screen width, then calls
 * bindNormally for a list or bindForLoading for null, or only stores the list when the views are
 * not ready yet. Both paths write into icon fields and into the progresses and plusPoints lists
 * inherited from SkillsExpandableView, which must each hold at least five entries.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.ProgressChangeVM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_skills_expendable)
public class PreloadingSkillsExpandableView extends SkillsExpandableView {

    public PreloadingSkillsExpandableView(Context context) {
        super(context);
    }

    public PreloadingSkillsExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreloadingSkillsExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreloadingSkillsExpandableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Expects at least five view models. Icons take index 2 for speaking, 3 for listening, 0 for
     * writing, 1 for reading and 4 for vocabulary. Progress views 0 to 4 receive models 2, 3, 0, 1
     * and 4 in that order.
     */
    private void bindNormally(List<ProgressChangeVM> progressChangeVMs) {
        speakingIcon.reBind(true, String.valueOf(progressChangeVMs.get(2).getLevel()));
        progresses.get(0).bind(progressChangeVMs.get(2), false, false);
        progresses.get(0).customizeProgress(R.color.speakingLevelCircle, R.color.speakingIconCircle, 3000);
        progresses.get(0).hidePlusPoints();

        listeningIcon.reBind(true, String.valueOf(progressChangeVMs.get(3).getLevel()));
        progresses.get(1).bind(progressChangeVMs.get(3), false, false);
        progresses.get(1).customizeProgress(R.color.listeningLevelCircle, R.color.listeningIconCircle, 3000);
        progresses.get(1).hidePlusPoints();

        writingIcon.reBind(true, String.valueOf(progressChangeVMs.get(0).getLevel()));
        progresses.get(2).bind(progressChangeVMs.get(0), false, false);
        progresses.get(2).customizeProgress(R.color.writingLevelCircle, R.color.writingIconCircle, 3000);
        progresses.get(2).hidePlusPoints();

        readingIcon.reBind(true, String.valueOf(progressChangeVMs.get(1).getLevel()));
        progresses.get(3).bind(progressChangeVMs.get(1), false, false);
        progresses.get(3).customizeProgress(R.color.readingLevelCircle, R.color.readingIconCircle, 3000);
        progresses.get(3).hidePlusPoints();

        vocabularyIcon.reBind(true, String.valueOf(progressChangeVMs.get(4).getLevel()));
        progresses.get(4).bind(progressChangeVMs.get(4), false, false);
        progresses.get(4).customizeProgress(R.color.vocabularyLevelCircle, R.color.vocabularyIconCircle, 3000);
        progresses.get(4).hidePlusPoints();


        // The plus-point labels follow the same remapping, so label 0 shows model 2's points.
        // setupPlusPoints runs only after all five texts are set.
        if (isShowPlusPoints) {
            plusPoints.get(0).setText(getResources().getString(R.string.plus_point, String.valueOf(progressChangeVMs.get(2).getPlusPoint())));
            plusPoints.get(1).setText(getResources().getString(R.string.plus_point, String.valueOf(progressChangeVMs.get(3).getPlusPoint())));
            plusPoints.get(2).setText(getResources().getString(R.string.plus_point, String.valueOf(progressChangeVMs.get(0).getPlusPoint())));
            plusPoints.get(3).setText(getResources().getString(R.string.plus_point, String.valueOf(progressChangeVMs.get(1).getPlusPoint())));
            plusPoints.get(4).setText(getResources().getString(R.string.plus_point, String.valueOf(progressChangeVMs.get(4).getPlusPoint())));

            setupPlusPoints();
        }

    }

    public void bind(List<ProgressChangeVM> progressChangeVMs) {
        // The context must be an XActivity, otherwise this cast throws ClassCastException.
        Display display = ((XActivity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The cast covers the whole subtraction, then integer division by 5 truncates. A 1080px
        // screen with a 16px gap gives (1080 - 32) / 5 = 209.
        itemSize = (int) (width - getResources().getDimension(R.dimen.gap_normal) * 2) / 5;
        // isAfterViews comes from the superclass; while it is false nothing is bound, and the list
        // is only kept in progressChangeVMs.
        if (isAfterViews) {
            if (progressChangeVMs != null) {
                bindNormally(progressChangeVMs);
            } else {
                bindForLoading();
            }
        } else {
            this.progressChangeVMs = progressChangeVMs;
        }
    }

    public void bindForLoading() {
        // Unlike bindNormally, each icon is fully bound here with its drawable, circle type and a
        // level of "0". Each progress view gets its own fresh model from
        // provideProgressionForLoading.
        speakingIcon.bind(R.drawable.beszed, true, CircleIcon.CircleType.SPEAKING, String.valueOf(0));
        progresses.get(0).bind(provideProgressionForLoading(), false, false);
        progresses.get(0).customizeProgress(R.color.speakingIconCircle, R.color.speakingLevelCircle, 3000);
        progresses.get(0).hidePlusPoints();

        listeningIcon.bind(R.drawable.beszedertes, true, CircleIcon.CircleType.LISTENING, String.valueOf(0));
        progresses.get(1).bind(provideProgressionForLoading(), false, false);
        progresses.get(1).customizeProgress(R.color.listeningIconCircle, R.color.listeningLevelCircle, 3000);
        progresses.get(1).hidePlusPoints();

        writingIcon.bind(R.drawable.iras, true, CircleIcon.CircleType.WRITING, String.valueOf(0));
        progresses.get(2).bind(provideProgressionForLoading(), false, false);
        progresses.get(2).customizeProgress(R.color.writingIconCircle, R.color.writingLevelCircle, 3000);
        progresses.get(2).hidePlusPoints();

        readingIcon.bind(R.drawable.olvasas, true, CircleIcon.CircleType.READING, String.valueOf(0));
        progresses.get(3).bind(provideProgressionForLoading(), false, false);
        progresses.get(3).customizeProgress(R.color.readingIconCircle, R.color.readingLevelCircle, 3000);
        progresses.get(3).hidePlusPoints();

        vocabularyIcon.bind(R.drawable.aktiv_szokincs, true, CircleIcon.CircleType.VOCABULARY, String.valueOf(0));
        progresses.get(4).bind(provideProgressionForLoading(), false, false);
        progresses.get(4).customizeProgress(R.color.vocabularyIconCircle, R.color.vocabularyLevelCircle, 3000);
        progresses.get(4).hidePlusPoints();


        // Icons are squared to itemSize only on this path, using whatever value bind last
        // computed. Calling this public method before bind uses the field's earlier value.
        writingIcon.getLayoutParams().width = itemSize;
        writingIcon.getLayoutParams().height = itemSize;
        writingIcon.requestLayout();

        readingIcon.getLayoutParams().width = itemSize;
        readingIcon.getLayoutParams().height = itemSize;
        readingIcon.requestLayout();

        speakingIcon.getLayoutParams().width = itemSize;
        speakingIcon.getLayoutParams().height = itemSize;
        speakingIcon.requestLayout();

        listeningIcon.getLayoutParams().width = itemSize;
        listeningIcon.getLayoutParams().height = itemSize;
        listeningIcon.requestLayout();

        vocabularyIcon.getLayoutParams().width = itemSize;
        vocabularyIcon.getLayoutParams().height = itemSize;
        vocabularyIcon.requestLayout();
        if (isShowPlusPoints) {
            setupPlusPoints();
        }

    }


    @AfterViews
    void bindTitle() {
        // Runs after the view fields are assigned; title must already be non-null here.
        title.setText(getResources().getString(R.string.ContentStartActivity_PreloadingSkills_title));
    }

    /**
     * Protected so subclasses can supply a different placeholder model. Each call returns a new
     * instance, so the five progress views never share one.
     */
    protected ProgressChangeVM provideProgressionForLoading(){
        return new ProgressChangeVM();
    }

}
