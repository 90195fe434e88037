/*
 * Supplies option cards for TestOptionsDTO items, building a TestType3ItemView or reusing the one
 * passed in for each position. Each card is sized to 80% of the screen width and 22% of its
 * height, centred, and its entry animation is started. Every view handed out is also appended to
 * the public views list, which clearSavedViews empties and releases.
 */
package com.application.xeropan.tests.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.view.TestType3ItemView;
import com.application.xeropan.tests.view.TestType3ItemView_;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;

public class TestType3Adapter extends ArrayAdapter<TestOptionsDTO> {
    public ArrayList<View> views = new ArrayList<>();

    public TestType3Adapter(Context context) {
        super(context, R.layout.view_test_type_3_item);
    }

    public void clearSavedViews() {
        if (views != null) {
            views.clear();
            views = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestType3ItemView view;
        if (convertView == null) {
            view = TestType3ItemView_.build(parent.getContext());
        } else {
            view = (TestType3ItemView) convertView;
        }
        view.bind(getItem(position));
        // The size is recomputed on every getView from the current screen size. For example, a
        // 1080x1920 screen gives 864x422 pixels after int truncation.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (UiUtils.getWidth(getContext()) * .8), (int) (UiUtils.getHeight(getContext()) * .22));
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        view.animateIn();
        // A recycled view is appended again, so the list can hold the same view more than once.
        views.add(view);
        return view;
    }

}
