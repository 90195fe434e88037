/*
 * Profile card with a title and a BarChart fed from a profile's statistics; both child views come
 * from the view_profile_bar_chart layout and must be injected before bind is used.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.views.BarChart;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_profile_bar_chart)
public class BarChartView extends FrameLayout {

    @ViewById protected TextView barChartTitle;
    @ViewById protected BarChart barChart;

    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the other-user case changes the title, so on the own profile the title keeps the
     * layout's text. The chart is bound in both cases, so profile must be non-null.
     */
    public void bind(ProfileDTO profile, boolean otherUser) {
        if(otherUser) {
            barChartTitle.setText(getContext().getResources().getString(R.string.FriendProfileActivity_bar_chart_header));
        }

        barChart.bind(profile.getStatistics());
    }
}
