/*
 * Generated subclass that puts the annotations of LessonIntroFragment into effect. onCreate
 * installs this fragment's view notifier, injects the arguments and resolves the application and
 * ResourceManager instances, then restores the previous notifier. onCreateView inflates the
 * layout. onViewCreated triggers onViewChanged, which finds every view by id and then calls init.
 * onDestroyView nulls the view fields so the base class's null checks can tell the view is gone.
 * The nested builder stores arguments under the same keys that injection reads.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.models.dto.MonsterInfoDTO;
import com.application.xeropan.models.enums.LessonIntroType;
import com.application.xeropan.views.UxMainButtonView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonIntroFragment_
    extends LessonIntroFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{



    /**
     * These keys link FragmentBuilder_ to injectFragmentArguments_, so both must use the same
     * constant.
     */
    public final static String LESSON_INTRO_TYPE_ARG = "lessonIntroType";

    public final static String IS_SAMPLE_LESSON_ARG = "isSampleLesson";

    public final static String INFO_ARG = "info";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    public LessonIntroFragment_() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment yields a view only if it supplies one; otherwise the annotated layout
        // is inflated unattached, and the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lesson_intro, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, which finds the views and runs
        // init.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields makes rootLayout, buttonContainer and the other fields null, which
        // clear and showButton check to skip work on a destroyed view.
        super.onDestroyView();
        contentView_ = null;
        rootLayout = null;
        contentContainer = null;
        iconContainer = null;
        buttonContainer = null;
        icon = null;
        title = null;
        subTitle = null;
        iconBackground = null;
        startTestButton = null;
        illustration = null;
        illustrationContainer = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Must run while this fragment's notifier is installed, so that the registration below goes to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        // A missing bundle or key leaves the field at its default: null for info and
        // lessonIntroType, false for isSampleLesson.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(IS_SAMPLE_LESSON_ARG)) {
                isSampleLesson = args.getBoolean(IS_SAMPLE_LESSON_ARG);
            }
            if (args.containsKey(INFO_ARG)) {
                info = ((MonsterInfoDTO) args.getSerializable(INFO_ARG));
            }
            if (args.containsKey(LESSON_INTRO_TYPE_ARG)) {
                lessonIntroType = ((LessonIntroType) args.getSerializable(LESSON_INTRO_TYPE_ARG));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in only around init_ and the base onCreate, then the
        // previous one is restored, so other components keep their own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null for that field.
        rootLayout = ((ConstraintLayout) hasViews.internalFindViewById(R.id.rootLayout));
        contentContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentContainer));
        iconContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.iconContainer));
        buttonContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
        iconBackground = ((ImageView) hasViews.internalFindViewById(R.id.iconBackground));
        startTestButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.startTestButton));
        illustration = ((ImageView) hasViews.internalFindViewById(R.id.illustration));
        illustrationContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.illustrationContainer));
        // Called only after all view fields are set, so init sees populated views.
        init();
    }

    @Override
    protected void showButton() {
        // Posts the base animation to the main thread with no delay, so the RunTask callback can
        // call showButton from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LessonIntroFragment_.super.showButton();
            }

        }, 0L);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LessonIntroFragment>
    {


        @Override
        public LessonIntroFragment build() {
            LessonIntroFragment_ fragment_ = new LessonIntroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one argument in the shared bundle and returns the builder for
         * chaining.
         */
        public FragmentBuilder_ info(MonsterInfoDTO info) {
            args.putSerializable(INFO_ARG, info);
            return this;
        }

        public FragmentBuilder_ isSampleLesson(boolean isSampleLesson) {
            args.putBoolean(IS_SAMPLE_LESSON_ARG, isSampleLesson);
            return this;
        }

        public FragmentBuilder_ lessonIntroType(LessonIntroType lessonIntroType) {
            args.putSerializable(LESSON_INTRO_TYPE_ARG, lessonIntroType);
            return this;
        }

    }

}
