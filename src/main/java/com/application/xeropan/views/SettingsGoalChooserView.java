/*
 * Lays out the three goal rows (career, exam, travel) under a title and acts as their controller,
 * so only one row shows a tick at a time. After the views are bound it reads the stored goal,
 * binds each row, hands itself to each row as controller and selects the stored row, or shows the
 * dot image when the stored goal is SKIP. Rows call back through the controller interface when
 * tapped and when a selection succeeds.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.models.enums.Goal;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_setting_goal_chooser)
public class SettingsGoalChooserView extends LinearLayout implements SettingsGoalChooserItemView.GoalSelectorController {

    @App
    XeropanApplication app;

    @Bean
    ResourceManager resourceManager;
    @ViewById
    SettingsGoalChooserItemView goalCareer;
    @ViewById
    SettingsGoalChooserItemView goalExam;
    @ViewById
    SettingsGoalChooserItemView goalTravel;
    /**
     * Stored goal number read in init; values 1 to 3 map to list positions 0 to 2.
     */
    private int goal;
    List<SettingsGoalChooserItemView> settingsGoalChooserViewList;
    @ViewById
    ImageView dotImageView;
    @ViewById
    View clickTrap;
    @ViewById
    TextView goalChooserTitle;

    public SettingsGoalChooserView(Context context) {
        super(context);
    }

    public SettingsGoalChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsGoalChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from a row's setSelected(true); deselects every other row, and since
     * setSelected(false) does not report back, this does not recurse.
     */
    @Override
    public void itemSelected(SettingsGoalChooserItemView item) {

        dotImageView.setVisibility(INVISIBLE);
        for (SettingsGoalChooserItemView view : settingsGoalChooserViewList) {

            if (!view.equals(item)) {
                view.setSelected(false);
            }
        }

        // Ends the pending state that the row's tap started.
        setClickTrapActive(false);
    }

    @Override
    public void hideTickInAllItem() {

        // Returns quietly when init has not built the list yet.
        if (settingsGoalChooserViewList != null) {

            for (SettingsGoalChooserItemView view : settingsGoalChooserViewList) {
                view.setTickVisibility(false);
            }
        }
    }

    @Override
    public void setClickTrapActive(boolean isTrappActive) {

        if (clickTrap != null) {
            clickTrap.setVisibility(isTrappActive ? VISIBLE : GONE);
        }
    }

    @AfterViews
    void init() {

        goalChooserTitle.setText(resourceManager.getSettingGoalChooserTitle(getContext()));

        goal = app.getSettings().getChosenGoal();
        goalCareer.bind(Goal.CARRIER);
        goalExam.bind(Goal.LANGUAGE_EXAM);
        goalTravel.bind(Goal.TRAVELING);

        // This order fixes the mapping from stored goal to row: career, exam, travel.
        settingsGoalChooserViewList = Arrays.asList(goalCareer, goalExam, goalTravel);

        // Controllers must be set before the selection below, because setSelected(true) reports
        // back through them.
        for (SettingsGoalChooserItemView view : settingsGoalChooserViewList) {
            view.setGoalSelectorController(this);
        }

        if (goal != Goal.SKIP.ordinal()) {
            dotImageView.setVisibility(INVISIBLE);
            // Example: stored goal 2 gives index 1, goalExam; its setSelected(true) calls
            // itemSelected here, which clears the other rows. A value below 1 or above 3 that is
            // not SKIP's ordinal throws IndexOutOfBoundsException.
            settingsGoalChooserViewList.get(goal - 1).setSelected(true);
        } else {
            dotImageView.setVisibility(VISIBLE);
        }

    }
}
