/*
 * Test-screen widget that shows a professor avatar and an animated indicator text, and tracks a
 * two-value state. Once the views are bound, init installs a text factory and animations on the
 * switcher and resets to the normal professor. Later calls change the avatar image, the state, the
 * indicator text and whether the indicator is visible. clear empties root and drops the switcher
 * reference, and the indicator methods need views that clear or a missing binding would leave
 * null.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_professor_on_test)
public class ProfessorOnTestView extends FrameLayout {
    @ViewById
    RelativeLayout root;
    @ViewById
    ImageView professorIcon;
    @ViewById
    LinearLayout indicatorContainer;
    @ViewById
    TextSwitcher indicatorText;
    /**
     * Starts as NORMAL, and only setupNormalProf and setupCorrectionProf change it.
     */
    protected State state = State.NORMAL;
    private int size;
    private ViewSwitcher.ViewFactory viewFactory;
    private boolean isAfterViews = false;

    public ProfessorOnTestView(Context context) {
        super(context);
    }

    public ProfessorOnTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfessorOnTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProfessorOnTestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing before root is bound. Otherwise it removes every child of root and releases
     * both the factory and the switcher reference.
     */
    public void clear() {
        if (root != null) {
            this.viewFactory = null;
            this.indicatorText = null;
            root.removeAllViews();
        }
    }

    public State getState() {
        return state;
    }

    public void hideIndicator() {
        indicatorContainer.setVisibility(GONE);
    }

    @AfterViews
    void init() {
        // Factory for the TextSwitcher's children. Each TextView fills the width, centers its
        // text, takes its size in raw pixels from the dimen resource and uses white text.
        viewFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView tv = new TextView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension
                        (R.dimen.ProfessorOnTestView_indicator_text_size));
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setLayoutParams(layoutParams);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        };
        // setFactory creates the two children the switcher alternates between, so it must run
        // before any setText. The in and out animations then play on each text change.
        indicatorText.setFactory(viewFactory);
        indicatorText.setInAnimation(getContext(), R.anim.image_switcher_in);
        indicatorText.setOutAnimation(getContext(), R.anim.image_switcher_out);
        isAfterViews = true;
        setupNormalProf();
    }

    public void loadAvatarImage(String url) {
        // A null or empty url leaves the current image in place, such as the default head set by
        // setupNormalProf.
        if (url != null && !url.isEmpty())
            UiUtils.displayImage(url, professorIcon);
    }

    public void setIncidatorText(String s) {
        indicatorText.setText(s);
    }

    /**
     * Only the state changes here, and the avatar image stays as it was.
     */
    public void setupCorrectionProf() {
        this.state = State.WRONG_ANSWER;
    }

    public void setupNormalProf() {
        professorIcon.setImageResource(R.drawable.test_doc_head);
        this.state = State.NORMAL;
    }

    public void showIndicator() {
        indicatorContainer.setVisibility(VISIBLE);
    }

    public enum State {
        NORMAL,
        WRONG_ANSWER
    }
}
