/*
 * Editor view that shows a day picker, a main hour picker and an optional weekend hour picker, and
 * turns their state into LearningReminderSettings. bind or bindTimePickerWithDefaultTime fill both
 * pickers from a 24-entry hour list. Each picker reports back through timePickerBindFinished, and
 * once both have reported, the LearningReminderController is told. The day picker reports through
 * setReminderEnabled and setWeekendSectionEnabled, which gate the weekend toggle.
 * getLearningReminderSettings reads the pickers back and uses the main time for the weekend when
 * the toggle is off.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.DayAndTimePickerController;
import com.application.xeropan.interfaces.LearningReminderController;
import com.application.xeropan.models.dto.DaysDTO;
import com.application.xeropan.models.dto.LearningReminderSettings;
import com.application.xeropan.models.dto.PushInfoDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Learning reminder editor: the reminder days, the reminder time and, behind a toggle, a separate
 * time for the weekend.
 */
@EViewGroup(R.layout.view_learning_reminder)
public class LearningReminderView extends LinearLayout implements DayAndTimePickerController {

    /**
     * Hears every value of the popup scale animation.
     */
    public interface AnimationListener {
        /**
         * Receives the raw animator value from 0 to 100, not the scale derived from it.
         */
        void valueAnimated(int value);
    }

    /**
     * Push type sent with enabled set to false when no reminder is wanted.
     */
    private static final String PUSH_TYPE_REMINDER = "practice_reminder";
    /**
     * An index into the hour list, so the default time is "18:00".
     */
    private static final int DEFAULT_TIME_POSITION = 18;
    private static final int HOURS_IN_DAY = 24;
    private static final int VISIBILITY_ANIM_TIME = 300;
    private static final int POPUP_SCALE_ANIM_TIME = 300;
    /**
     * The editor starts at 80% of its size and grows to full size during the popup animation.
     */
    private static final float POPUP_START_SCALE = 0.8f;
    /**
     * Number of timePickerBindFinished calls that complete one bind round: one from timePicker and
     * one from weekendTimePicker.
     */
    private static final int TIME_PICKER_COUNT = 2;

    @ViewById
    LinearLayout root;
    @ViewById
    DayPickerView dayPicker;
    @ViewById
    TimePickerView timePicker;
    @ViewById
    TimePickerView weekendTimePicker;
    @ViewById
    CompoundButton weekendTimeToggle;
    @ViewById
    LinearLayout weekendTimeToggleContainer;
    @ViewById
    LinearLayout weekendTimeContainer;
    @ViewById
    View clickTrap;

    private LearningReminderController learningReminderController;
    /**
     * Counts picker reports since the last bind and is reset before each round, so the controller
     * hears once per round.
     */
    private int boundTimePickers;

    public LearningReminderView(Context context) {
        super(context);
    }

    public LearningReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningReminderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void init() {
        // Makes this view the controller of all three pickers, so their callbacks below arrive
        // here.
        dayPicker.setDayAndTimePickerController(this);
        timePicker.setController(this);
        weekendTimePicker.setController(this);
        weekendTimeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> weekendTimeContainer.setVisibility(isChecked ? VISIBLE : GONE));
        // Applies the toggle's current state now, because the listener only fires on later
        // changes.
        weekendTimeContainer.setVisibility(weekendTimeToggle.isChecked() ? VISIBLE : GONE);
    }

    /**
     * The hours of the day, "00:00" to "23:00".
     */
    private static List<String> provideTimes() {
        List<String> times = new ArrayList<>();
        for (int hour = 0; hour < HOURS_IN_DAY; hour++) {
            // Locale.US keeps ASCII digits whatever the device locale, so an hour is always
            // written like "07:00" and indexOf comparisons stay stable.
            times.add(String.format(Locale.US, "%02d:00", hour));
        }
        return times;
    }

    /**
     * Example: "09:00" gives 9, while null or a string not in the list, such as "9:00" or "09:30",
     * gives the default 18.
     */
    private static int findTimePosition(List<String> times, String time) {
        int position = time != null ? times.indexOf(time) : -1;
        return position >= 0 ? position : DEFAULT_TIME_POSITION;
    }

    /**
     * Shows the saved days and times; a day or time the settings lack keeps its default.
     */
    public void bind(LearningReminderSettings learningReminderSettings, boolean notificationsEnabled) {
        // Reset before the pickers are bound, so their two reports complete this round.
        boundTimePickers = 0;
        List<String> times = provideTimes();
        DaysDTO days = learningReminderSettings.getDays();
        if (days != null && days.getDays() != null) {
            // The picker gets its own HashMap, so adding or removing days there leaves the map
            // inside the settings untouched; with no days the picker keeps its current state.
            dayPicker.bind(new HashMap<>(days.getDays()));
        }
        String time = days != null ? days.getTime() : null;
        // A missing weekend time falls back to the main time. Example: time "19:00" with no
        // weekend time makes both "19:00" and leaves the toggle unchecked, while weekend "10:00"
        // checks it.
        String weekendTime = days != null && days.getWeekendTime() != null ? days.getWeekendTime() : time;
        timePicker.bind(times, findTimePosition(times, time));
        weekendTimePicker.bind(times, findTimePosition(times, weekendTime));
        weekendTimeToggle.setChecked(weekendTime != null && !weekendTime.equals(time));
        // The toggle is usable only when notifications are on and a weekend day is picked; this
        // reads the day picker after it was bound above.
        weekendTimeToggle.setEnabled(notificationsEnabled && dayPicker.containsWeekend());
    }

    public void bindTimePickerWithDefaultTime() {
        // Unlike bind, this leaves the days and the weekend toggle as they are.
        boundTimePickers = 0;
        List<String> times = provideTimes();
        timePicker.bind(times, DEFAULT_TIME_POSITION);
        weekendTimePicker.bind(times, DEFAULT_TIME_POSITION);
    }

    public void selectAllDays() {
        dayPicker.selectAllDays();
    }

    /**
     * The chosen days and times. With noReminder the practice reminder is also switched off in the
     * push settings.
     */
    public LearningReminderSettings getLearningReminderSettings(boolean noReminder) {
        String time = timePicker.getSelectedTime();
        // With the toggle off, the weekend time sent is the main time, so a separate weekend time
        // chosen earlier is not kept.
        String weekendTime = weekendTimeToggle.isChecked() ? weekendTimePicker.getSelectedTime() : time;
        DaysDTO days = new DaysDTO(dayPicker.getAllDays(), time, weekendTime);
        List<PushInfoDTO> pushInfo = new ArrayList<>();
        // When noReminder is false the push list stays empty rather than holding an enabled entry.
        if (noReminder) {
            pushInfo.add(new PushInfoDTO(PUSH_TYPE_REMINDER, false));
        }
        return new LearningReminderSettings(days, pushInfo);
    }

    public DayPickerView getDayPicker() {
        return dayPicker;
    }

    public CompoundButton getWeekendTimeToggle() {
        return weekendTimeToggle;
    }

    public void setActive(boolean active) {
        dayPicker.setActive(active);
        timePicker.setActive(active);
        weekendTimePicker.setActive(active);
    }

    /**
     * While the trap is on, taps on the editor are swallowed.
     */
    public void setClickTrap(boolean enabled) {
        clickTrap.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setLearningReminderController(LearningReminderController learningReminderController) {
        this.learningReminderController = learningReminderController;
    }

    /**
     * Shows or hides the weekend toggle, fading when animate is set; the callback, if any, runs
     * when the change is done.
     */
    public void setWeekendTimeToggleContainerVisibility(final boolean visible, boolean animate, final SimpleSuccessCallback doneCallback) {
        // Stops any fade still running, so it does not keep moving the alpha against this new
        // request.
        weekendTimeToggleContainer.animate().cancel();
        if (!animate) {
            // Alpha is reset because a stopped fade may have left it part of the way.
            weekendTimeToggleContainer.setAlpha(1f);
            weekendTimeToggleContainer.setVisibility(visible ? VISIBLE : GONE);
            if (doneCallback != null) {
                doneCallback.success();
            }
            return;
        }
        if (visible) {
            // Starting from transparent makes the fade-in visible even if the container was
            // already shown.
            weekendTimeToggleContainer.setAlpha(0f);
            weekendTimeToggleContainer.setVisibility(VISIBLE);
        }
        // When fading out, the container stays VISIBLE until the end action, so it keeps its space
        // during the fade.
        weekendTimeToggleContainer.animate()
                .alpha(visible ? 1f : 0f)
                .setDuration(VISIBILITY_ANIM_TIME)
                .withEndAction(() -> {
                    if (!visible) {
                        weekendTimeToggleContainer.setVisibility(GONE);
                    }
                    if (doneCallback != null) {
                        doneCallback.success();
                    }
                });
    }

    /**
     * Fits the days to the popup and grows the editor in from a smaller size; the listener hears
     * the progress from 0 to 100.
     */
    public void scaleForPopUp(final AnimationListener animationListener) {
        // The days are rescaled before the animation starts.
        dayPicker.scaleDaysForPopUp();
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(POPUP_SCALE_ANIM_TIME);
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // Example: value 0 gives 0.8, value 50 gives 0.9, and value 100 gives 1.0.
            float scale = POPUP_START_SCALE + (1f - POPUP_START_SCALE) * value / 100f;
            setScaleX(scale);
            setScaleY(scale);
            if (animationListener != null) {
                animationListener.valueAnimated(value);
            }
        });
        animator.start();
    }

    @Override
    public void setReminderEnabled(boolean isEnabled) {
        // The event is dropped when no controller has been set.
        if (learningReminderController != null) {
            learningReminderController.reminderEnabled(isEnabled);
        }
    }

    /**
     * The weekend time can only be set while a weekend day is chosen.
     */
    @Override
    public void setWeekendSectionEnabled(boolean enabled) {
        // Unchecking while disabled hides the weekend picker through the toggle listener and makes
        // getLearningReminderSettings use the main time for the weekend.
        weekendTimeToggle.setEnabled(enabled);
        if (!enabled) {
            weekendTimeToggle.setChecked(false);
        }
    }

    /**
     * The controller hears once both time pickers are filled.
     */
    @Override
    public void timePickerBindFinished() {
        // Example: after bind, the first report makes the count 1 and the second makes it 2, which
        // tells the controller; a third report without a new bind makes it 3 and is ignored.
        boundTimePickers++;
        if (boundTimePickers == TIME_PICKER_COUNT && learningReminderController != null) {
            learningReminderController.reminderBindFinished();
        }
    }
}
