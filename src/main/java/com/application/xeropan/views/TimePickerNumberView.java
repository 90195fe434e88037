/*
 * One number cell of a time picker: it shows a string, remembers its position, and reports taps on
 * numberRoot to a controller by that position.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.TimePickerNumberController;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_time_picker_number)
public class TimePickerNumberView extends FrameLayout {

    private int position;

    @ViewById
    TextView numberView;

    private TimePickerNumberController controller;

    public TimePickerNumberView(Context context) {
        super(context);
    }

    public TimePickerNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * numberView must be bound before this call; position is kept for the click report.
     */
    public void bind(String number, int position){
        this.position = position;
        numberView.setText(number);
    }

    @Click(R.id.numberRoot)
    protected void numberRootClicked() {
        // With no controller set, taps are ignored.
        if (controller != null) {
            controller.itemClicked(position);
        }
    }

    public String getText(){
        return String.valueOf(numberView.getText());
    }

    public int getPosition(){
        return position;
    }

    /**
     * Takes a color value, not a resource id.
     */
    public void setTextColor(int color){
        numberView.setTextColor(color);
    }

    /**
     * May be set before or after bind; the controller is read only when a tap arrives.
     */
    public void setController(TimePickerNumberController controller) {
        this.controller = controller;
    }
}
