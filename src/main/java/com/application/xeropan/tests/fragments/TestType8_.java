/*
 * Extends TestType8 to bind its layout views, inject shared services and the test argument, and
 * hand several view-changing calls to the main thread. During onCreate, init_ registers this
 * object with a notifier that is swapped in only for that call, reads the argument and a string
 * array, and fetches the singletons. onCreateView supplies the root view, and onViewCreated then
 * fires the notifier, which runs onViewChanged to find views, attach click handlers and call
 * initBase then initMain. onDestroyView drops every bound view reference.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.net.WebServerService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType8_
        extends TestType8
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key for the TestDTO; the builder writes it and injectFragmentArguments_ reads it
     * back.
     */
    public final static String TEST_ARG = "test";
    /**
     * Collects the listeners registered during onCreate and tells them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class, filled only through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view used by internalFindViewById; it is null before onCreateView and after
     * onDestroyView, and lookups then return null.
     */
    private View contentView_;

    public TestType8_() {
    }

    @Override
    public void backAudio(final String link) {
        // Hands the superclass call to the main thread with no delay, so it may be called from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType8_.super.backAudio(link);
            }
        }, 0/** 0 = no delay*/);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType8_.super.hideCorrectAnswerPopup();
            }
        }, 0/** 0 = no delay*/);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Gives null for a class that was never stored; the cast is unchecked.
        return(T)beans_.get(clazz);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration inside init_ lands on
        // it, then restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the superclass
        // code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view wins; a fresh layout is inflated only when it returns null, and it
        // is not attached because the container does that.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_8_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Views are nulled only after super, so the superclass teardown can still use them.
        super.onDestroyView();
        contentView_ = null;
        webView = null;
        webViewContainer = null;
        failIcon = null;
        checkIcon = null;
        audios = null;
        rootLayout = null;
        checker = null;
        testDescription = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        webView = hasViews.internalFindViewById(R.id.webView);
        webViewContainer = hasViews.internalFindViewById(R.id.webViewContainer);
        failIcon = hasViews.internalFindViewById(R.id.failIcon);
        checkIcon = hasViews.internalFindViewById(R.id.checkIcon);
        audios = hasViews.internalFindViewById(R.id.audios);
        rootLayout = hasViews.internalFindViewById(R.id.rootLayout);
        checker = hasViews.internalFindViewById(R.id.checker);
        testDescription = hasViews.internalFindViewById(R.id.testDescription);
        View view_next = hasViews.internalFindViewById(R.id.next);
        View view_check = hasViews.internalFindViewById(R.id.check);
        View view_translation = hasViews.internalFindViewById(R.id.translation);
        // A handler is attached only for the buttons this layout contains.
        if (view_next!= null) {
            view_next.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType8_.this.nextClicked();
                }
            });
        }
        if (view_check!= null) {
            view_check.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType8_.this.text1Clicked(view);
                }
            });
        }
        if (view_translation!= null) {
            view_translation.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType8_.this.correctionClicked();
                }
            });
        }
        // Runs only after every field above is bound, with initBase before initMain.
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super finishes, which triggers onViewChanged with this fragment as the view
        // source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setTestInUI(final boolean enabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType8_.super.setTestInUI(enabled);
            }
        }, 0/** 0 = no delay*/);
    }

    @Override
    public void showCorrectAnswer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType8_.super.showCorrectAnswer();
            }
        }, 0/** 0 = no delay*/);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean withAnim) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType8_.super.showCorrectAnswerPopup(withAnim);
            }
        }, 0/** 0 = no delay*/);
    }

    @Override
    public void showWebViewInUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType8_.super.showWebViewInUi();
            }
        }, 0/** 0 = no delay*/);
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds during onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(this.getActivity());
        audioManager = XAudioManager_.getInstance_(this.getActivity());

        webServerService = WebServerService_.getInstance_(this.getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no key, test keeps its current value.
        if (args!= null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    /**
     * Typical use is builder().test(dto).build(), which yields a fragment whose test is filled in
     * during onCreate.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return((T) view.findViewById(id));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<TestType8_.FragmentBuilder_ , TestType8>
    {



        @Override
        public TestType8 build() {
            // Builds this subclass so that the view binding and injection above take effect.
            TestType8_ fragment_ = new TestType8_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TestType8_.FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TEST_ARG, test);
            return this;
        }

    }

}
