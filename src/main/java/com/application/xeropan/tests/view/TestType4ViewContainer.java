/*
 * A slot that wraps one TestType4ItemView tile for a test option. The constructor only stores the
 * option and the touch listener. init, run after view binding, hands the listener to the tile,
 * drops its own reference and binds the option text into the tile. setupForBottom gives the slot
 * root a dark grey placeholder background.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.tests.TestOptionsDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_type_4_container)
public class TestType4ViewContainer extends RelativeLayout {

    private TestOptionsDTO testOptionsDTO;
    /**
     * Held only until init passes it to the inner tile.
     */
    private View.OnTouchListener myTouchListener;

    @ViewById LinearLayout root;
    @ViewById TestType4ItemView testType4ItemView;

    public TestType4ViewContainer(Context context, TestOptionsDTO testOptionsDTO, View.OnTouchListener myTouchListener) {
        super(context);
        this.testOptionsDTO = testOptionsDTO;
        this.myTouchListener = myTouchListener;
    }

    @AfterViews
    public void init() {
        testType4ItemView.setOnTouchListener(myTouchListener);
        // Cleared after the handover; the tile keeps its own reference, but a second init would
        // set a null listener on it.
        myTouchListener = null;
        // Reads the option's text, so the option passed to the constructor must not be null.
        testType4ItemView.bind(testOptionsDTO.getText());
    }

    public TestOptionsDTO getTestOptionsDTO() {
        return testOptionsDTO;
    }

    public TestType4ItemView getTestType4ItemView() {
        return testType4ItemView;
    }

    /**
     * Hides or shows only the tile, leaving the slot and its background in place.
     */
    public void setItemVisibility(int visibility) {
        testType4ItemView.setVisibility(visibility);
    }

    public void setupForBottom() {
        root.setBackgroundResource(R.drawable.test_placeholder_dark_grey);
    }
}
