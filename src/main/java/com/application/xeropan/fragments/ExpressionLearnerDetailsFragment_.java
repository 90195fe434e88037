/*
 * Adds argument injection, collaborator lookup, view binding and thread dispatch on top of
 * ExpressionLearnerDetailsFragment. onCreate makes this instance's OnViewChangedNotifier current,
 * runs init_ to read the Bundle arguments and fetch collaborators, then restores the previous
 * notifier. onCreateView keeps the root view, onViewCreated fires the notifier, and onViewChanged
 * looks up the four views before calling setupBase and then init. The fetch overrides run the
 * parent's body on BackgroundExecutor, while the UI-facing overrides post the parent's body to
 * UiThreadExecutor with no delay. FragmentBuilder_ packs the four arguments into a Bundle under
 * the same keys that injectFragmentArguments_ reads.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.ExpressionLearnerTab;
import com.application.xeropan.models.enums.ExpressionLearnerType;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.uielements.ExpressionLearnerViewPager;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.UxMainButtonView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.RetrofitError;

public final class ExpressionLearnerDetailsFragment_ extends ExpressionLearnerDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys read by injectFragmentArguments_; FragmentBuilder_ writes the same strings as
     * literals, so renaming a key means changing both places.
     */
    public static final String TAB_TYPE_ARG = "tabType";
    public static final String SELECTED_TAB_ARG = "selectedTab";
    public static final String CATEGORY_ID_ARG = "categoryId";
    public static final String TITLE_ARG = "title";
    /**
     * Root view kept from onCreateView and searched by internalFindViewById; onDestroyView sets it
     * back to null, so lookups then return null.
     */
    private View contentView_;
    /**
     * Owned by this instance; init_ registers the fragment on it because onCreate makes it the
     * current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled only through putBean; getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees injected arguments and
     * collaborators.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The collaborators below come from getInstance_ factories given the host activity, which
        // is attached by the time onCreate runs.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
    }

    /**
     * Only keys present in the arguments overwrite fields; absent keys, or a null Bundle, leave
     * the fields at their existing values.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TAB_TYPE_ARG)) {
                tabType = ((ExpressionLearnerType) args_.getSerializable(TAB_TYPE_ARG));
            }
            if (args_.containsKey(SELECTED_TAB_ARG)) {
                selectedTab = ((ExpressionLearnerTab) args_.getSerializable(SELECTED_TAB_ARG));
            }
            if (args_.containsKey(CATEGORY_ID_ARG)) {
                // Stored as a Serializable; a key stored with a null value makes categoryId null.
                categoryId = ((Integer) args_.getSerializable(CATEGORY_ID_ARG));
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
        }
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * Returns at once; the parent's request runs on a background thread with zero delay.
     */
    @Override
    protected void getExpressionTest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerDetailsFragment_.super.getExpressionTest();
                } catch (Throwable e) {
                    // Hands any Throwable from the parent's body to the default uncaught handler,
                    // so a failure is reported as on this worker thread instead of being swallowed
                    // by the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch as getExpressionTest, for the category-based request.
     */
    @Override
    protected void getExpressionTestByCategory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ExpressionLearnerDetailsFragment_.super.getExpressionTestByCategory();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Parameters are final so the Runnable can capture them; the parent's error handling runs
     * later on the UI thread, after this call returns.
     */
    @Override
    void handleError(final String message, final SimpleSuccessCallback retryCallback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.handleError(message, retryCallback);
            }

        }
        , 0L);
    }

    /**
     * UI-thread dispatch of the RetrofitError overload, with the same capture and timing as the
     * message overload.
     */
    @Override
    void handleError(final RetrofitError e, final SimpleSuccessCallback retryCallback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.handleError(e, retryCallback);
            }

        }
        , 0L);
    }

    /**
     * Posted to the UI thread with zero delay, so it can be called from the background fetch tasks
     * above.
     */
    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0L);
    }

    /**
     * Each hideXLoading overload posts its own parent call; none runs synchronously on the
     * caller's thread.
     */
    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.hideXLoading();
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallBack) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.hideXLoading(doneCallBack);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0L);
    }

    /**
     * Searches only inside contentView_, so it returns null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public<T extends View >T internalFindViewById(int id) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    /**
     * The previous notifier is restored after super.onCreate, so later registrations go back to
     * whatever was current before this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * If the parent returns no view, the fragment_expression_learner_details layout is inflated;
     * attachToRoot is false because the fragment manager attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_expression_learner_details, container, false);
        }
        return contentView_;
    }

    /**
     * Clears the root and the four bound views so the fragment, which can outlive its view, keeps
     * no references to destroyed widgets.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        expressionLearnerHeader = null;
        expressionViewPager = null;
        expressionTabBar = null;
        startLessonButton = null;
    }

    /**
     * All four fields are assigned before setupBase and init run, so both can rely on them;
     * setupBase always runs before init.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        expressionLearnerHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.expressionLearnerHeader));
        expressionViewPager = ((ExpressionLearnerViewPager) hasViews.internalFindViewById(R.id.expressionViewPager));
        expressionTabBar = ((SmartTabLayout) hasViews.internalFindViewById(R.id.expressionTabBar));
        startLessonButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.startLessonButton));
        setupBase();
        init();
    }

    /**
     * Fires after super.onViewCreated; the notifier calls onViewChanged with this fragment as
     * HasViews, whose lookups go through contentView_ set in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A second put for the same class replaces the earlier object.
     */
    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Posted to the UI thread, so the fetch callbacks can pass the loaded lesson straight in.
     */
    @Override
    void showExpressionLearner(final LessonDTO lessonDTO) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.showExpressionLearner(lessonDTO);
            }

        }
        , 0L);
    }

    /**
     * UI-thread dispatch of the full-screen loader, zero delay.
     */
    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }

        }
        , 0L);
    }

    /**
     * Each showXLoading overload is posted to the UI thread like the hide variants.
     */
    @Override
    public void showXLoading(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.showXLoading(duration);
            }

        }
        , 0L);
    }

    @Override
    public void showXLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerDetailsFragment_.super.showXLoading(duration, alpha);
            }

        }
        , 0L);
    }

    /**
     * Each setter writes one argument into args and returns the builder for chaining; build
     * attaches those args to a new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpressionLearnerDetailsFragment>
    {


        @Override
        public ExpressionLearnerDetailsFragment build() {
            // Instantiates this subclass rather than the base type, so init_ and view binding take
            // effect for the built fragment.
            ExpressionLearnerDetailsFragment_ fragment_ = new ExpressionLearnerDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored as a Serializable, so a null Integer can be passed and is read back as null.
         */
        public FragmentBuilder_ categoryId(Integer categoryId) {
            args.putSerializable("categoryId", categoryId);
            return this;
        }

        public FragmentBuilder_ selectedTab(ExpressionLearnerTab selectedTab) {
            args.putSerializable("selectedTab", selectedTab);
            return this;
        }

        public FragmentBuilder_ tabType(ExpressionLearnerType tabType) {
            args.putSerializable("tabType", tabType);
            return this;
        }

        /**
         * Stored with putString, matching the getString read in injectFragmentArguments_.
         */
        public FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

    }

}
