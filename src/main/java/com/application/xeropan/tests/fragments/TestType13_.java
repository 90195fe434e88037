/*
 * Subclass of TestType13 that binds its views, fragment arguments and shared services, and sends
 * three popup and image-click methods to the main thread. In onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this fragment as a listener, then puts the
 * previous notifier back. onCreateView falls back to inflating test_type_13_image_fragment, and
 * onViewCreated fires the notifier, which leads to onViewChanged: every view is looked up, click
 * handlers are attached, then initBase and initMain run. onDestroyView drops the root view and
 * every view reference, and FragmentBuilder_ creates instances carrying a TestDTO under TEST_ARG.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestType13DrawerView;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType13_
        extends TestType13
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the TestDTO argument; the builder writes the same literal "test", so both
     * must change together.
     */
    public static final String TEST_ARG = "test";
    /**
     * Notifier made current only during onCreate; listeners registered on it are told once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before creation and after onDestroyView, which makes every
     * view lookup return null.
     */
    private View contentView_;
    /**
     * Beans keyed by class; getBean returns null for any key never put, and a second put for the
     * same key replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no content view there is nothing to search, so lookups yield null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, leaving the field null; the casts
        // fail if the id belongs to another view type.
        text = (AutofitTextView) hasViews.internalFindViewById(R.id.text);
        img = (ImageView) hasViews.internalFindViewById(R.id.img);
        relativeLayoutImageContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.relativeLayoutImageContainer);
        cardBackground = (CardView) hasViews.internalFindViewById(R.id.cardBackground);
        rootLayout = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout);
        checker = (Checker) hasViews.internalFindViewById(R.id.checker);
        testDescription = (TestDescription) hasViews.internalFindViewById(R.id.testDescription);
        testType13Drawer = (TestType13DrawerView) hasViews.internalFindViewById(R.id.testType13Drawer);
        textCardView = (LinearLayout) hasViews.internalFindViewById(R.id.textCardView);
        reloadButton = (FrameLayout) hasViews.internalFindViewById(R.id.reloadButton);
        reloadText = (TextView) hasViews.internalFindViewById(R.id.reloadText);
        testCorrectionView = (TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView);
        // The next button is not kept in a field; it only routes clicks to next().
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    next();
                }
            }
            );
        }
        if (reloadButton!= null) {
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType13_.this.tryReload();
                }
            }
            );
        }
        // Base setup runs before main setup, and both run only after every view field above has
        // been assigned.
        initBase();
        initMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces; init_ registers on whichever is
        // current, so the swap must come before init_ and the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the fallback inflates without attaching,
        // leaving the container to the fragment host.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_13_image_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every reference is cleared to let the destroyed
        // hierarchy be released.
        contentView_ = null;
        text = null;
        img = null;
        relativeLayoutImageContainer = null;
        cardBackground = null;
        rootLayout = null;
        checker = null;
        testDescription = null;
        testType13Drawer = null;
        textCardView = null;
        reloadButton = null;
        reloadText = null;
        testCorrectionView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so contentView_ is already set; this call leads to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // Called from onCreate, where the fragment is attached, so getActivity is expected to be
        // non-null.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Writes a static field shared by every TestFragment instance, replacing whatever was
        // there.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves test at its current value.
        if (args!= null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    @Override
    public void setImageOnClick() {
        // Schedules the parent's implementation on the main thread with no delay, so it may be
        // called from a background thread; the same pattern is used below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType13_.super.setImageOnClick();
            }
        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean showNow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType13_.super.showCorrectAnswerPopup(showNow);
            }
        }, 0L);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType13_.super.hideCorrectAnswerPopup();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TestType13>
    {


        @Override
        public TestType13 build() {
            // Each build makes a new instance carrying the arguments collected so far.
            TestType13_ fragment_ = new TestType13_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            // Uses the same key that injectFragmentArguments_ reads.
            args.putSerializable("test", test);
            return this;
        }

    }

}
