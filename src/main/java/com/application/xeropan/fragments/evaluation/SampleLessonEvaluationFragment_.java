/*
 * Wires SampleLessonEvaluationFragment into AndroidAnnotations. onCreate fills the service fields,
 * and onCreateView inflates the shared evaluation layout when the superclass returns no view.
 * onViewCreated triggers onViewChanged to look up the view fields, including
 * fragmentContainerRoot, which bind uses. The loading, hint, finish-button and tooltip methods,
 * plus showFinishButtonOnUiThread, are overridden to run the superclass body on the UI thread via
 * UiThreadExecutor. FragmentBuilder_ passes only its inherited bundle as arguments.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SampleLessonEvaluationFragment_
    extends SampleLessonEvaluationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static SampleLessonEvaluationFragment_.FragmentBuilder_ builder() {
        return new SampleLessonEvaluationFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and super.onCreate run, then the
        // previous one is put back, so view-change listeners registered in that window bind to
        // this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Services are injected before super.onCreate so the superclass can already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No fragment arguments are read here, unlike RandomLessonEvaluationFragment_; only the
        // superclass service fields are set.
        app = ((XeropanApplication_) XeropanApplication_.getInstance());
        webServerService = WebServerService_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null superclass view falls back to inflating fragment_base_evaluation, unattached to
        // the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, internalFindViewById returns null and each looked-up view field is null
        // until the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        bottomHint = null;
        tooltipContainer = null;
        continueWithLessonsRecyclerView = null;
        fragmentContainer = null;
        scrollView = null;
        doneButton = null;
        fragmentContainerRoot = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // fragmentContainerRoot is cast to LinearLayout here, and bind casts its layout params to
        // FrameLayout.LayoutParams, so the layout must place it inside a FrameLayout.
        bottomHint = hasViews.internalFindViewById(R.id.bottomHint);
        tooltipContainer = hasViews.internalFindViewById(R.id.tooltipContainer);
        continueWithLessonsRecyclerView = hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView);
        fragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
        doneButton = ((ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton));
        fragmentContainerRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainerRoot));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are filled through onViewChanged only after the superclass has handled
        // the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no content view exists, that is before onCreateView or after
        // onDestroyView.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.<T> findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Looks up by exact class and returns null when nothing was stored for it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void dismissLoading() {
        // Runs the superclass dismissLoading on the UI thread through UiThreadExecutor with an
        // empty id and no delay; the methods below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.dismissLoading();
            }

        }
        , 0);

    }

    @Override
    protected void showBottomHint(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.showBottomHint(text);
            }

        }
        , 0);

    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String languageLevelAbbr, final ButtonView.ButtonType buttonType, final boolean isNewPlacementVersion) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.showFinishButton(doneButton, languageLevelAbbr, buttonType, isNewPlacementVersion);
            }

        }
        , 0);

    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String languageLevelAbbr, final boolean isWelcomeAnim) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.showFinishButton(doneButton, languageLevelAbbr, isWelcomeAnim);
            }

        }
        , 0);

    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean isWelcomeAnim) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.showFinishButton(doneButton, isWelcomeAnim);
            }

        }
        , 0);

    }

    @Override
    void showFinishButtonOnUiThread() {
        // bind reaches this method from a main-looper Handler after 500 ms, and the superclass
        // body still goes through UiThreadExecutor, like the other wrapped methods.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.showFinishButtonOnUiThread();
            }

        }
        , 0);

    }

    @Override
    protected void showLanguageCollisionTooltip() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SampleLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
            }

        }
        , 0);

    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SampleLessonEvaluationFragment_.FragmentBuilder_, SampleLessonEvaluationFragment>
    {


        @Override
        public SampleLessonEvaluationFragment build() {
            // Always builds this subclass so the wiring above is active, and attaches the
            // builder's bundle as arguments.
            SampleLessonEvaluationFragment_ fragment_ = new SampleLessonEvaluationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
