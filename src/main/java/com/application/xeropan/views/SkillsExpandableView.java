/*
 * A relative layout whose child views are looked up by id and wired in init. After that, a tap on
 * the title container flips it between an open and a closed state. It starts open: the progress
 * views container is shown and the arrow sits at 0 degrees. Closing hides the container and turns
 * the arrow to 180 degrees over 300 ms. The protected lists and flags are left for subclasses to
 * fill and read. Once plusPoints holds the labels, setupPlusPoints reveals the plus container and
 * fades each label in over 500 ms.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.models.ProgressChangeVM;
import com.application.xeropan.utils.AnimationHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * Panel of the five skills, each with its icon and progress, that opens and closes on a tap on
 * its title. Subclasses bind the skills.
 */
public class SkillsExpandableView extends RelativeLayout {

    private static final int ARROW_ANIM_TIME = 300;
    private static final int PLUS_POINTS_FADE_IN_TIME = 500;

    @ViewById
    protected CircleIcon writingIcon;
    @ViewById
    protected CircleIcon readingIcon;
    @ViewById
    protected CircleIcon speakingIcon;
    @ViewById
    protected CircleIcon listeningIcon;
    @ViewById
    protected CircleIcon vocabularyIcon;
    @ViewById
    protected RelativeLayout root;
    @ViewById
    protected RelativeLayout titleContainer;
    @ViewById
    protected TextView title;
    @ViewById
    protected LinearLayout skillsContainer;
    @ViewById
    protected LinearLayout plusContainer;
    @ViewById
    protected ImageView arrow;
    @ViewById
    protected LinearLayout progressViewsContainer;

    protected List<ProgressChangeView> progresses;
    protected List<TextView> plusPoints;

    /**
     * Becomes true only in init, once the views are bound, so subclass code can tell whether the
     * view fields can be touched yet.
     */
    protected boolean isAfterViews = false;
    /**
     * Read once in init to choose the plus container's first visibility; changing it afterwards
     * does not touch the view, while setupPlusPoints shows the container regardless of it.
     */
    protected boolean isShowPlusPoints = false;
    protected int itemSize;
    protected List<ProgressChangeVM> progressChangeVMs;

    /**
     * Starts true to match the visible container and the 0 degree arrow; toggleExpanded flips it
     * before applying, so the first tap closes the panel.
     */
    private boolean expanded = true;

    public SkillsExpandableView(Context context) {
        super(context);
    }

    public SkillsExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkillsExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkillsExpandableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        plusContainer.setVisibility(isShowPlusPoints ? VISIBLE : GONE);
        titleContainer.setOnClickListener(view -> toggleExpanded());
    }

    /**
     * Opens or closes the progress views and turns the arrow to match.
     */
    private void toggleExpanded() {
        expanded = !expanded;
        // The container appears or disappears at once; only the arrow is animated.
        progressViewsContainer.setVisibility(expanded ? VISIBLE : GONE);
        AnimationHelper.rotate(arrow, expanded ? 0 : 180, ARROW_ANIM_TIME);
    }

    /**
     * Shows the plus point labels, fading each one in.
     */
    protected void setupPlusPoints() {
        plusContainer.setVisibility(VISIBLE);
        // plusPoints must be set before this call: a null list throws on iteration, while an empty
        // one just shows the empty container.
        for (TextView plusPoint : plusPoints) {
            AnimationHelper.alphaFadeInAnimation(plusPoint, PLUS_POINTS_FADE_IN_TIME);
        }
    }
}
