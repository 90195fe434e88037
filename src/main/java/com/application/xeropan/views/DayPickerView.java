/*
 * Day-of-week picker that keeps one Boolean per Day in a map and paints each day's TextView to
 * match it. Every change goes through setDaySelected, which restyles the view found by the day's
 * name and then writes the flag into the shared map. init fills the map with all seven days
 * unselected and needs the day views to exist first. A click flips one day and then reports to the
 * controller whether any day and whether a weekend day is selected. setActive only swaps the style
 * used for selected days and repaints them.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.DayAndTimePickerController;
import com.application.xeropan.models.enums.Day;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_day_picker)
public class DayPickerView extends LinearLayout {
    /**
     * Day to selected flag; this is the single source of truth that getSelectedDays and the click
     * handler read.
     */
    protected HashMap<Day, Boolean> map;
    protected boolean isEnabled = true;
    /**
     * Background drawn behind selected days; setActive switches it between the normal and disabled
     * drawable.
     */
    protected int selectedDrawable = R.drawable.day_selected;
    protected int selectedColor = R.color.LearningReminder_selected;
    /**
     * Day views supplied by setTextOnClickListeners; a null argument there keeps the list already
     * stored.
     */
    protected List<TextView> textViews;
    /**
     * When false, dispatchTouchEvent consumes every touch before the children see it.
     */
    private boolean touchingEnabled = true;
    protected List<Day> selectedDays;
    private DayAndTimePickerController dayAndTimePickerController;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayPickerView(Context context) {
        super(context);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only the click listener calls this, so programmatic changes such as selectAllDays or bind
     * never reach the controller; nothing is reported while no controller is set.
     */
    private void handleSelectedDays() {
        List<Day> selectedDays = getSelectedDays();
        if (dayAndTimePickerController != null && selectedDays != null){
            dayAndTimePickerController.setReminderEnabled(selectedDays.size() == 0 ? false : true);
            dayAndTimePickerController.setWeekendSectionEnabled(containsWeekend());
        }
    }

    /**
     * Stores the given map as the view's own map, then repaints each entry; setDaySelected writes
     * each value back into that same map.
     */
    public void bind(HashMap<Day, Boolean> map) {
        this.map = map;
        for (Day key : this.map.keySet()) {
            setDaySelected(key, this.map.get(key));
        }
    }

    public boolean containsWeekend(){
        if (getSelectedDays().contains(Day.SATURDAY) || getSelectedDays().contains(Day.SUNDAY)){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while touch is disabled swallows the event, so day clicks cannot toggle
        // anything.
        return !touchingEnabled || super.dispatchTouchEvent(ev);
    }

    public HashMap<Day, Boolean> getAllDays() {
        return map;
    }

    /**
     * Builds a fresh list on every call from entries whose value is true; order follows HashMap
     * iteration, not weekday order.
     */
    public List<Day> getSelectedDays() {
        List<Day> selected = new ArrayList<>();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((Boolean) (pairs.getValue())) {
                selected.add((Day) pairs.getKey());
            }
        }
        return selected;
    }

    @AfterViews
    void init() {
        selectedDays = new ArrayList<>();
        map = new HashMap<>();

        map.put(Day.MONDAY, false);
        map.put(Day.TUESDAY, false);
        map.put(Day.WEDNESDAY, false);
        map.put(Day.THURSDAY, false);
        map.put(Day.FRIDAY, false);
        map.put(Day.SATURDAY, false);
        map.put(Day.SUNDAY, false);
        bind(map);

    }

    /**
     * True when no day is selected, for example straight after init.
     */
    public boolean isSelectedDaysCollectionEmpty(){
        return getSelectedDays().size() == 0 ? true : false;
    }

    public void scaleDaysForPopUp() {
        for (TextView textView : textViews) {
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._11ssp));
        }
    }

    public void selectAllDays() {
        // Replaces the map rather than updating it, so a map passed earlier to bind no longer
        // changes.
        map = new HashMap<>();

        map.put(Day.MONDAY, true);
        map.put(Day.TUESDAY, true);
        map.put(Day.WEDNESDAY, true);
        map.put(Day.THURSDAY, true);
        map.put(Day.FRIDAY, true);
        map.put(Day.SATURDAY, true);
        map.put(Day.SUNDAY, true);
        bind(map);
    }

    public void setActive(boolean isActive) {
        this.selectedDrawable = isActive ? R.drawable.day_selected : R.drawable.day_selected_disabled;
        this.selectedColor = isActive ? R.color.LearningReminder_selected : R.color.LearningReminder_deselected;
        // Re-binding the current map repaints already selected days with the new drawable and
        // colour; unselected days look the same either way.
        bind(this.map);
    }

    public void setDayAndTimePickerController(DayAndTimePickerController dayAndTimePickerController) {
        this.dayAndTimePickerController = dayAndTimePickerController;
    }

    public void setDaySelected(Day day, Boolean bool) {
        // The view is found by using the day's name as an id resource name in this package.
        TextView textView = (TextView) findViewById(UiUtils.getResourceId(getContext(), day.getDayName(), "id", getContext().getPackageName()));
        if (bool) {
            textView.setTextColor(getResources().getColor(this.selectedColor));
            textView.setBackgroundResource(selectedDrawable);
            textView.requestLayout();
        } else {
            // Resource 0 clears the background of an unselected day.
            textView.setBackgroundResource(0);
            textView.setTextColor(getResources().getColor(R.color.LearningReminder_deselected));
        }
        // Written after the restyle so the map always matches what is shown.
        this.map.put(day, bool);
    }

    @ViewsById({R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday})
    void setTextOnClickListeners(final List<TextView> textViews) {
        if (textViews != null) {
            this.textViews = textViews;
        }
        for (final TextView textView : this.textViews) {
            textView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Maps the view back to its Day via the id's resource entry name, e.g. id
                    // monday becomes "MONDAY" and then Day.MONDAY; Locale.US keeps upper-casing
                    // independent of the device language.
                    Day day = Day.valueOf(DayPickerView.this.getContext().getResources().getResourceEntryName(textView.getId()).toUpperCase(Locale.US));
                    // Stores the opposite of the current flag, so a selected day becomes
                    // unselected and an unselected one selected.
                    DayPickerView.this.setDaySelected(day, !((Boolean) DayPickerView.this.map.get(day)).equals(true));
                    handleSelectedDays();
                }
            });
        }

    }

    public void setTouchEnabled(boolean touchingEnabled) {
        this.touchingEnabled = touchingEnabled;
    }
}
