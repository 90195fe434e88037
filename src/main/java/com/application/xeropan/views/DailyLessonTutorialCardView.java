/*
 * Tutorial card on top of LessonCardView that hosts a tooltip inside dailyLessonTooltipContainer.
 * After view injection, init asks the injected TooltipManager to create a DAILY_LESSON tooltip
 * there. The tooltip's OK button reports TUTORIAL_OK with the current position to the bound click
 * listener, and init then sets the tooltip text. bind stores the position and listener and
 * refreshes the text. bindTooltipText is marked for the UI thread, so its body runs through the
 * generated subclass.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_lesson_tutorial)
public class DailyLessonTutorialCardView extends LessonCardView {

    @ViewById
    protected RelativeLayout tutorialCardRoot;
    @ViewById
    protected FrameLayout dailyLessonTooltipContainer;

    /**
     * Injected in the generated constructor, before inflation, so it is already set when init
     * runs.
     */
    @Bean
    protected TooltipManager tooltipManager;

    private int position;
    private DailyLessonItemClickListener clickListener;

    public DailyLessonTutorialCardView(Context context) {
        super(context);
    }

    public DailyLessonTutorialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyLessonTutorialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyLessonTutorialCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    protected void init() {
        // The anonymous listener reads clickListener and position when the button is pressed, so a
        // bind after init still takes effect.
        tooltipManager.createTooltip(getContext(), TooltipType.DAILY_LESSON, dailyLessonTooltipContainer, new TooltipListener() {
            @Override
            public void okButtonClicked() {
                if (clickListener != null) {
                    clickListener.onClick(DailyLessonTutorialCardView.this, position, DailyLessonBasicCardView.ClickAction.TUTORIAL_OK);
                }
            }
        });
        // Sets the text right after the tooltip is created, even if bind has not run yet.
        bindTooltipText();
    }

    public void bind(int position, DailyLessonItemClickListener clickListener) {
        this.position = position;
        this.clickListener = clickListener;
        // Refreshes the text on each bind.
        bindTooltipText();
    }

    @UiThread
    public void bindTooltipText() {
        // Checked because the method can be called while the manager is still unset.
        if (tooltipManager != null) {
            tooltipManager.setTooltipText(tooltipManager.getWeeklyLessonsTooltipText(getContext()), dailyLessonTooltipContainer);
        }
    }
}
