/*
 * Shared screen logic for fill-the-gap tests, where the gaps live in a WebView and the candidate
 * words appear in a RecyclerView below it. initMain wires up the web view, list, touch handling
 * and optional audio once views are injected. The page's script then calls back through the parent
 * class, and setAdapter swaps in a freshly shuffled word list after fading the old one out.
 * Subclasses supply the script path, adapter, click rules and result handling. setTestInUI shows
 * the outcome once the script reports a result, and clear tears everything down.
 */
package com.application.xeropan.tests.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.SpacesItemDecoration;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.tests.adapters.BaseFillTheGapRecyclerAdapter;
import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_5_layout)
public abstract class BaseFillTheGapChoosingFragment extends FillTheGapParentFragment {

    /**
     * Fraction of screen height per row. TestType5 sizes its list to three such rows plus four
     * small gaps.
     */
    public static final double FILL_THE_GAP_ITEM_HEIGHT_MULTIPLIER = 0.05;

    @ViewById
    LinearLayout check;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ConstraintLayout rootLayout;
    @ViewById
    Checker checker;
    @ViewById
    XWebView webView;
    @ViewById
    RelativeLayout audio;
    @ViewById
    ContentAudio contentAudio;
    @ViewById
    TestCorrectionView testCorrectionView;
    @ViewById
    FrameLayout listViewRelative;
    @ViewById
    TestDescription testDescription;
    @ViewById
    FrameLayout webViewContainer;

    protected BaseFillTheGapRecyclerAdapter mAdapter;
    /**
     * Reset to true whenever setAdapter installs a new word list.
     */
    protected boolean allowClick = true;
    protected boolean isBound = false;
    protected Handler handler;
    RecyclerView.OnItemTouchListener onItemTouchListener;

    /**
     * Must run before the views are injected, because initMain returns early when test is null.
     */
    public void bind(TestDTO testDTO) {
        this.test = testDTO;
    }

    protected abstract String getJsPath();

    protected abstract boolean getScrollFadingEnabled();

    protected abstract BaseFillTheGapRecyclerAdapter getNewAdapter(String selected);

    @Click(R.id.check)
    public void checkClicked() {
        onCheckClicked();
    }

    @Click(R.id.nextButton)
    public void nextClicked() {
        doOnNextButtonClick();
    }


    @Override
    public void clear() {
        super.clear();
        if (checker != null) {
            checker.clear();
        }
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }
        if (webView != null) {
            webView.setOnLongClickListener(null);
            // Removes the bridge registered as "android" in setWebView and loads a blank page
            // before the view's own clear.
            webView.removeJavascriptInterface("android");
            webView.loadUrl("about:blank");
            webView.clear();
            webView = null;
        }

        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }

        if (recyclerView != null) {
            // Unregisters the listener added in initMain and then detaches the adapter.
            recyclerView.removeOnItemTouchListener(onItemTouchListener);
            recyclerView.setAdapter(null);
            onItemTouchListener = null;
        }

        if (audio != null) {
            for (int i = 0; i < audio.getChildCount(); i++) {
                if (audio.getChildAt(i) instanceof ContentAudio)
                    ((ContentAudio) audio.getChildAt(i)).clear();
            }
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        // getFields returns only public fields of the runtime class and its supertypes, so the
        // package and protected fields above are handled only by the explicit steps before this.
        // Any exception is swallowed.
        try {
            Field[] fields = getClass().getFields();
            for (Field field : fields) field.set(this, null);
        } catch (Exception e) {
        }
        System.gc();
    }

    @Override
    @UiThread
    protected void enableCheckIfNeeded() {
        // Runs when the page reports a tag change. The list fades out and the check button turns
        // on only once every gap is filled.
        if (isReadyForCheck()) {
            AnimationHelper.alphaFadeOutAnimation(recyclerView);
            checker.enableCheck();
        }
    }

    @AfterViews
    public void initMain() {
        handler = new Handler(Looper.getMainLooper());
        isBound = false;
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        // Asset paths are set here, ahead of setWebView further down, which loads the page.
        webView.setAssets("test5", getJsPath());

        testHelpContainer = getView().findViewById(R.id.helpTextContainer);
        testContainer = getView().findViewById(R.id.baseTestContainer);
        bottomButton = checker;
        checkerState = TestFragment.CheckerState.NEXT;
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The list, audio and web view are set up only for a test that has not yet been checked.
        // Otherwise the injected views stay as inflated.
        if (getStatus().equals(TestFragment.TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);

            // init recycler view
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setScrollbarFadingEnabled(getScrollFadingEnabled());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);

            recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.gap_small)));

            // Starts with an empty adapter and no selection. The real words arrive later through
            // setAdapter, when the page calls setTags.
            mAdapter = getNewAdapter(null);
            recyclerView.setAdapter(mAdapter);
            if (this instanceof TestType5) {
                // For example, on a 2000-pixel-tall screen with a gap_small of 16 pixels, the
                // height is 2000*0.05*3 + 4*16 = 364.
                recyclerView.getLayoutParams().height = (int) (UiUtils.getHeight(requireActivity()) * FILL_THE_GAP_ITEM_HEIGHT_MULTIPLIER * 3 + +4 * (int) getResources().getDimension(R.dimen.gap_small));
            }
            recyclerView.getLayoutParams().width = (int) (1f * UiUtils.getWidth(requireActivity()));

            onItemTouchListener =
                    new RecyclerItemClickListener(getView().getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemTapped(View view, int position) {
                        }

                        @Override
                        public void onItemReleased(View view, int position) {

                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // A position of -1 is dropped before the subclass's click rule is
                            // consulted.
                            if (position == -1) return;
                            if (isAllowClick(position)) {
                                onItemClicked(view, position);
                            }
                        }
                    });

            recyclerView.addOnItemTouchListener(onItemTouchListener);

            // Without audio, the audio block's layout weight is added to the list container so the
            // list takes its space. For example, weights 3 and 1 give the list 4.
            if (test.getAudio() == null) {
                audio.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listViewRelative.getLayoutParams();
                params.weight = params.weight + ((LinearLayout.LayoutParams) audio.getLayoutParams()).weight;
                listViewRelative.setLayoutParams(params);
            } else {
                audio.setVisibility(View.VISIBLE);
                contentAudio.bind(new ContentAssetModel(test.getAudio()), getActivity(), getPageId());
            }
            setWebView();
            // The check stays disabled until enableCheckIfNeeded finds every gap filled.
            checker.disableCheck();
            checker.upAnim(false);
        }
    }

    protected abstract boolean isAllowClick(int index);

    protected abstract void onItemClicked(View view, int index);

    protected abstract void selectItemView(TestType5ListItem itemView, int index);

    @Override
    @UiThread
    public void setAdapter(String[] dataSet, String selected) {
        // Once the test has been checked, new word lists from the page are ignored.
        if (isChecked) {
            return;
        }
        // Fades the current list out over 200 ms and rebuilds it only when the animation ends, so
        // the old words stay visible during the fade.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 1f, 0f);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped if recyclerView is null by the time the fade ends.
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                    mAdapter = getNewAdapter(selected);
                    ArrayList<String> items = new ArrayList<>(Arrays.asList(dataSet));
                    // The order is randomized on every call, so the same tag list reappears in a
                    // different order.
                    Collections.shuffle(items);
                    mAdapter.addAll(items);
                    AnimationHelper.alphaFadeInAnimation(recyclerView);
                    recyclerView.setAdapter(mAdapter);
                    allowClick = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.setDuration(200);
        alphaAnimator.start();
    }

    /**
     * Reached through the parent's setTestResult bridge with the script's verdict. It fades the
     * list, switches the button to next, publishes CurrentTestCheckedEvent and records status and
     * result before marking the test solved.
     */
    @Override
    @UiThread
    public void setTestInUI(boolean isCorrect, int clickedIndex, int correctIndex) {
        //enable next after check!
        AnimationHelper.alphaFadeOutAnimation(recyclerView);
        checker.showNext();
        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, isCorrect);
        }
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, isCorrect));
        if (isCorrect) {
            setStatus(TestFragment.TestStatus.CORRECT);
            // A correct verdict where the clicked and correct indices differ still raises
            // WrongAnswerSelected, for example clickedIndex 2 with correctIndex 0.
            if (clickedIndex != correctIndex) {
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            }

            // The correction view is bound only once, and later calls leave it as it is.
            if (!testCorrectionView.isBound()) {
                hideAudioIfShown();
                testCorrectionView.bindForFillTheGap(test, getCorrectAnswerTranslation(), true, getRightAnswerTitle(), null, test.isGoogleTranslated());

                showCorrectAnswerView();
            }
            setTestResult(true);
        } else {
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            setStatus(TestFragment.TestStatus.INCORRECT_NO_FIXED);
            setTestResult(false);
        }

        setSolved(true);
    }

    protected abstract void setTestResult(boolean isCorrect);


    @Override
    protected TestCorrectionView testCorrectionView() {
        return testCorrectionView;
    }

    @Override
    protected XWebView webView() {
        return this.webView;
    }
}
