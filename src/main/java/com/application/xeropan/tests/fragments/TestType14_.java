/*
 * Builds and wires a quiz fragment around TestType14: at creation it loads the serialized test and
 * shared services, then binds views and click handlers once the layout exists. Control runs
 * onCreate, which calls init_ while this fragment's own notifier is current, then onCreateView,
 * then onViewCreated, which fires onViewChanged to look up views, attach listeners and call
 * initBase then initMain. onDestroyView drops the view references so the destroyed hierarchy is
 * not held. Three correction-display methods are moved onto the main thread, and FragmentBuilder_
 * creates instances with the test already placed in their arguments.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestCorrectionPopupView;
import com.application.xeropan.tests.view.TestType14Item;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestDescription;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType14_ extends TestType14
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same key that FragmentBuilder_.test writes and injectFragmentArguments_ reads, though both
     * of them spell the literal instead of using this constant.
     */
    public static final String TEST_ARG = "test";
    /**
     * Root view from onCreateView; internalFindViewById searches only this view and returns null
     * once onDestroyView clears it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class: putBean replaces any earlier bean of the same type, and getBean
     * returns null for a type never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public TestType14_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Needs an attached activity, since getActivity() is used for resources and the singletons.
     * The listener registration only reaches onViewChangedNotifier_ because onCreate swaps that
     * notifier in before calling here.
     */
    private void init_(Bundle bundle)
    {
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Static field shared by every TestFragment, so each fragment's init overwrites it with
        // the same resource array.
        TestFragment.correctAnswerTitles = resources.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // If the key is absent, test is left as it was, and initMain runs without a test from
            // the arguments.
            if(bundle.containsKey("test"))
                test = (TestDTO)bundle.getSerializable("test");
        }
    }

    @Override
    public <T> T getBean(Class<T> type)
    {
        // Unchecked cast: if a bean of a different class was stored under this key, the
        // ClassCastException surfaces at the caller's assignment.
        return (T) beans_.get(type);
    }

    @Override
    public void hideCorrectAnswerPopup()
    {
        // Posts the parent call to the main thread with zero delay, so callers on a background
        // thread never touch views directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                TestType14_.super.hideCorrectAnswerPopup();
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swapping the notifier makes the registration inside init_ target this fragment;
        // restoring the previous one afterwards keeps other components' registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // A view from the parent takes precedence. Otherwise the layout is inflated without
        // attaching (false), because the fragment manager adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.test_type_14_layout, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing every bound view lets the old hierarchy be collected while the fragment lives
        // on; the next onViewChanged rebinds them all.
        contentView_ = null;
        textCard = null;
        image01 = null;
        image02 = null;
        image03 = null;
        image04 = null;
        img1 = null;
        img2 = null;
        img3 = null;
        img4 = null;
        relativeLayout1 = null;
        relativeLayout2 = null;
        relativeLayout3 = null;
        relativeLayout4 = null;
        overlay1 = null;
        overlay2 = null;
        overlay3 = null;
        overlay4 = null;
        checker = null;
        rootLayout = null;
        correctionView = null;
        testDescription = null;
    }

    @Override
    public void onViewChanged(HasViews views)
    {
        textCard = (TextSwitcher)views.internalFindViewById(R.id.textCard);
        image01 = (TestType14Item)views.internalFindViewById(R.id.image01);
        image02 = (TestType14Item)views.internalFindViewById(R.id.image02);
        image03 = (TestType14Item)views.internalFindViewById(R.id.image03);
        image04 = (TestType14Item)views.internalFindViewById(R.id.image04);
        img1 = (ImageView)views.internalFindViewById(R.id.img1);
        img2 = (ImageView)views.internalFindViewById(R.id.img2);
        img3 = (ImageView)views.internalFindViewById(R.id.img3);
        img4 = (ImageView)views.internalFindViewById(R.id.img4);
        relativeLayout1 = (CardView)views.internalFindViewById(R.id.relativeLayout1);
        relativeLayout2 = (CardView)views.internalFindViewById(R.id.relativeLayout2);
        relativeLayout3 = (CardView)views.internalFindViewById(R.id.relativeLayout3);
        relativeLayout4 = (CardView)views.internalFindViewById(R.id.relativeLayout4);
        overlay1 = (RelativeLayout)views.internalFindViewById(R.id.overlay1);
        overlay2 = (RelativeLayout)views.internalFindViewById(R.id.overlay2);
        overlay3 = (RelativeLayout)views.internalFindViewById(R.id.overlay3);
        overlay4 = (RelativeLayout)views.internalFindViewById(R.id.overlay4);
        checker = (Checker)views.internalFindViewById(R.id.checker);
        rootLayout = (PercentRelativeLayout)views.internalFindViewById(R.id.rootLayout);
        correctionView = (TestCorrectionPopupView)views.internalFindViewById(R.id.correctionView);
        testDescription = (TestDescription)views.internalFindViewById(R.id.testDescription);
        // next, checker and translation each get a click listener only if the layout contains that
        // id. checker is looked up again here for its click, separate from the field assignment
        // above.
        View view = views.internalFindViewById(R.id.next);
        View view1 = views.internalFindViewById(R.id.checker);
        View view2 = views.internalFindViewById(R.id.translation);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    TestType14_.this.next();
                }

            }
);
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    TestType14_.this.onClickCheck();
                }

            }
);
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View clickedView)
                {
                    TestType14_.this.translate();
                }

            }
);
        // Called only after every field is bound, so initBase and initMain can use the views; base
        // setup precedes main setup.
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // contentView_ is already set by onCreateView at this point, so each internalFindViewById
        // call made during onViewChanged finds its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> type, T bean)
    {
        beans_.put(type, bean);
    }

    @Override
    public void showCorrectAnswer()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                TestType14_.super.showCorrectAnswer();
            }
        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean isInitial)
    {
        // isInitial is final so the Runnable can capture it and pass it through unchanged when it
        // runs later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                TestType14_.super.showCorrectAnswerPopup(isInitial);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType14>
    {

        @Override
        public TestType14 build()
        {
            // A fresh fragment gets the builder's args, so a DTO stored by test(dto) is read back
            // by injectFragmentArguments_ during onCreate.
            TestType14_ fragment = new TestType14_();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ test(TestDTO dto)
        {
            args.putSerializable("test", dto);
            return this;
        }
    }

}
