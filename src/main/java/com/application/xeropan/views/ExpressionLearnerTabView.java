/*
 * Renders one tab of a tab bar. Each tab has a counter title, a subtitle chosen from the tab type,
 * and a circular progress indicator that shows until the first count arrives. The tab type and the
 * number of sibling tabs come only through the three-argument constructor. init() uses them after
 * the layout views are bound, to set the tab's width and subtitle. Callers then use itemSelected()
 * to switch colour and font weight, and setTabCounter(), whose first call fades the indicator out
 * and the count in.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.enums.ExpressionLearnerTab;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_expression_learner_tab)
public class ExpressionLearnerTabView extends RelativeLayout {

    protected final static String REGULAR_FONT_PATH = "fonts/RobotoRegular.ttf";
    protected final static String MEDIUM_FONT_PATH = "fonts/Roboto-Medium.ttf";
    /**
     * Used both as the length of each fade and as the delay before the title fades in, so the
     * title starts as the indicator's fade-out ends.
     */
    private static final int ANIM_DURATION = 200;

    @ViewById
    protected RelativeLayout tabRoot;
    @ViewById
    protected CircularProgressView tabProgressBar;
    @ViewById
    protected TextView tabTitle, tabSubTitle;

    /**
     * These stay null and zero when one of the view-framework constructors is used. In that case
     * init() and itemSelected() do nothing.
     */
    private ExpressionLearnerTab tab;
    private int parentTabSize;
    /**
     * Set by the first setTabCounter() call and never reset, so the fade sequence plays at most
     * once per instance.
     */
    private boolean initialized;

    public ExpressionLearnerTabView(Context context) {
        super(context);
    }

    public ExpressionLearnerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionLearnerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpressionLearnerTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExpressionLearnerTabView(Context context, ExpressionLearnerTab tab, int parentTabSize) {
        super(context);
        this.tab = tab;
        this.parentTabSize = parentTabSize;
    }

    @AfterViews
    protected void init() {
        // The zero check guards the division below. If UiUtils.getWidth returns 1080 and there are
        // three tabs, each tab is 360 wide.
        if (tab != null && parentTabSize != 0) {
            tabRoot.getLayoutParams().width = UiUtils.getWidth(getContext()) / parentTabSize;

            // A tab value outside these three cases leaves the subtitle as the layout defines it.
            switch (tab) {
                case ACTIVE_WORDS:
                    tabSubTitle.setText(getResources().getString(R.string.Ux_Expression_Learner_Active_Expression));
                    break;
                case PASSIVE_WORDS:
                    tabSubTitle.setText(getResources().getString(R.string.Ux_Expression_Learner_Passive_Expression));
                    break;
                case UNKNOWN_WORDS:
                    tabSubTitle.setText(getResources().getString(R.string.Ux_Expression_Learner_Unknown_Expression));
                    break;
            }
        }
    }

    public void itemSelected(boolean selected) {
        if (tab != null) {
            // The selected tab takes the colour resource its tab type supplies. Unselected tabs
            // use one shared gray for the title, subtitle and progress bar.
            int tabColor = getResources().getColor(tab.getColorRes());

            setFontStyle(selected);
            tabTitle.setTextColor(selected ? tabColor : getResources().getColor(R.color.ux_expression_learner_tab_bar_gray));
            tabSubTitle.setTextColor(selected ? tabColor : getResources().getColor(R.color.ux_expression_learner_tab_bar_gray));
            tabProgressBar.setColor(selected ? tabColor : getResources().getColor(R.color.ux_expression_learner_tab_bar_gray));
        }
    }

    public void setTabCounter(int count) {
        // Only the first call animates; later calls just replace the text.
        if (!initialized) {
            initTabCounter(count);
            initialized = true;
        } else {
            updateTabCounter(count);
        }
    }

    private void initTabCounter(int count) {
        updateTabCounter(count);
        AnimationHelper.alphaFadeOutAnimation(tabProgressBar, ANIM_DURATION);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.alphaFadeInWithBlowAnimation(tabTitle, ANIM_DURATION);
            }
        }, ANIM_DURATION);
    }

    private void setFontStyle(boolean bold) {
        if (bold) {
            CalligraphyUtils.applyFontToTextView(getContext(), tabTitle, MEDIUM_FONT_PATH);
            CalligraphyUtils.applyFontToTextView(getContext(), tabSubTitle, MEDIUM_FONT_PATH);
        } else {
            CalligraphyUtils.applyFontToTextView(getContext(), tabTitle, REGULAR_FONT_PATH);
            CalligraphyUtils.applyFontToTextView(getContext(), tabSubTitle, REGULAR_FONT_PATH);
        }
    }

    private void updateTabCounter(int count) {
        tabTitle.setText(String.valueOf(count));
    }
}
