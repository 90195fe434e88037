/*
 * Shows one selectable goal row with an icon, a label, a tick and a loading spinner, and sends the
 * chosen goal to the server when the row is tapped. A tap shows the spinner, asks the parent
 * controller to clear every tick and show its click trap, then runs the update off the UI thread.
 * On success the goal is saved in the app settings and setSelected(true) shows the tick, hides the
 * spinner and tells the controller, which deselects the other rows and hides the trap. On failure
 * the spinner and trap are hidden and an error dialog offers a retry that repeats the tap.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.Goal;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_setting_goal_chooser_item_view)
public class SettingsGoalChooserItemView extends LinearLayout {

    @App
    XeropanApplication app;

    @Bean
    WebServerService webServerService;
    @ViewById
    ImageView icon;

    /**
     * Set only by bind; updateUserGoal dereferences it, so bind must run before the row can be
     * tapped.
     */
    Goal goal;
    @Bean
    ResourceManager resourceManager;
    @ViewById
    ImageView tick;

    @ViewById
    CircularProgressView loadingView;
    @ViewById
    TextView goalName;

    public SettingsGoalChooserItemView(Context context) {
        super(context);
    }

    public SettingsGoalChooserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsGoalChooserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Stores the goal and picks the icon and label for it; SKIP and any other value fall to the
     * default branch and leave the layout's icon and text as they were.
     */
    public void bind(Goal goal) {
        this.goal = goal;

        switch (goal) {
            case CARRIER:
                icon.setImageResource(R.drawable.settings_goal_career);
                goalName.setText(getResources().getString(R.string.new_goal_chooser_career));
                break;
            case LANGUAGE_EXAM:
                icon.setImageResource(R.drawable.settings_goal_certificate);
                // The exam label depends on the learned language, so app.getCurrentUser() must return a
                // user here or this line throws.
                goalName.setText(resourceManager.getNewGoalChooserLanguageExam(getContext(), app.getCurrentUser().getLearnedLanguageCode()));
                break;
            case TRAVELING:
                icon.setImageResource(R.drawable.settings_goal_abroad);
                goalName.setText(getResources().getString(R.string.new_goal_chooser_traveling));
                break;
            default:
                break;
        }

    }

    @Click(R.id.root)
    public void itemClick() {

        loadingView.setVisibility(VISIBLE);

        // The controller is optional; without it the row still sends the update, but no other row
        // is cleared and no click trap is shown.
        if (goalSelectorController != null) {
            goalSelectorController.hideTickInAllItem();
            goalSelectorController.setClickTrapActive(true);
        }
        updateUserGoal();
    }

    /**
     * The view holding the rows sets this to itself after binding each row.
     */
    GoalSelectorController goalSelectorController;

    public void setGoalSelectorController(GoalSelectorController goalSelectorController) {
        this.goalSelectorController = goalSelectorController;
    }

    @Override
    public void setSelected(boolean selected) {

        // Guards calls that arrive before the layout's views are bound; until then the call does
        // nothing.
        if (tick != null && loadingView != null) {
            setTickVisibility(selected);

            if (selected && loadingView.getVisibility() == VISIBLE) {
                loadingView.setVisibility(INVISIBLE);
            }

            // Only a true selection notifies the controller; itemSelected calls setSelected(false)
            // on the other rows, and notifying on false as well would loop back into the
            // controller.
            if (goalSelectorController != null && selected) {
                goalSelectorController.itemSelected(this);
            }
        }


    }

    public void setTickVisibility(boolean isVisible) {
        if (tick != null) {
            tick.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Implemented by the view holding the rows, so the outcome of one row's request can change the
     * state of the others.
     */
    public interface GoalSelectorController {
        void itemSelected(SettingsGoalChooserItemView item);

        void hideTickInAllItem();

        void setClickTrapActive(boolean isTrappActive);
    }

    @Background
    public void updateUserGoal() {
        final String tag = "UpdateGoal-->";
        Log.d(tag, "chosen goal: " + String.valueOf(goal.getGoalValue()));
        if (!goal.equals(Goal.SKIP)) {
            webServerService.updateUserGoal(goal.getGoalValue(), new Callback<ProfileDTO>() {
                @Override
                public void success(ProfileDTO profileDTO, Response response) {
                    Log.d(tag, "success");

                    // Stores the same value that was sent, which the parent view reads back as its
                    // starting selection.
                    app.getSettings().setChosenGoal(goal.getGoalValue());
                    setSelected(true);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(tag, "failure");
                    loadingView.setVisibility(INVISIBLE);
                    if (goalSelectorController != null) {
                        goalSelectorController.setClickTrapActive(false);
                    }
                    if (getContext() instanceof XActivity) {
                        // Falls back to an empty message when the error or its cause is null.
                        String errorMessage = (error == null || error.getCause() == null) ? "" : error.getCause().toString();

                        ((XActivity) getContext()).handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {

                            @Override
                            public void onRetry() {
                                // Retrying goes through itemClick, so the spinner, ticks and click
                                // trap are set up exactly as on a fresh tap.
                                itemClick();
                            }
                        }));
                    }
                }
            });
        }
    }
}
