/*
 * Subclass of TestType12ItemView that inflates the tile's layout into itself and fills its
 * @ViewById fields. Every constructor registers the instance with its own notifier.
 * onFinishInflate inflates the layout once and then fires that notifier, which runs onViewChanged
 * to look up the children by id. The static build methods call onFinishInflate by hand, because a
 * view created in code does not get that callback from a layout inflater.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.application.xeropan.R;
import com.joooonho.SelectableRoundedImageView;
import com.kaushikthedeveloper.squarelayout.SquareLinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType12ItemView_
    extends TestType12ItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public TestType12ItemView_(Context context) {
        super(context);
        init_();
    }

    public TestType12ItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestType12ItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TestType12ItemView build(Context context) {
        TestType12ItemView_ instance = new TestType12ItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType12ItemView build(Context context, AttributeSet attrs) {
        TestType12ItemView_ instance = new TestType12ItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType12ItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TestType12ItemView_ instance = new TestType12ItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Temporarily installs this instance's notifier as the current one so that the registration
     * lands on it, then restores whatever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation when onFinishInflate is reached from both build and
        // the framework. The super call still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.view_test_type_12_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field comes from the matching id in the inflated layout. An id that is missing from
        // the layout leaves its field null.
        root = ((SquareLinearLayout) hasViews.internalFindViewById(R.id.root));
        image = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.image));
        colorLayer = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.colorLayer));
        textBackground = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.textBackground));
        text = ((TextSwitcher) hasViews.internalFindViewById(R.id.text));
    }

}
