/*
 * Runs a gap-filling test: the question HTML is shown in a web view, and its page script calls
 * back into this fragment through the "android" interface. For each gap the page sends four
 * candidate tags, which fill the four buttons. A button tap sends the chosen tag back to the page
 * and records it per gap, so a gap revisited later shows its earlier choice. The page also reports
 * gap counts, and the checker is enabled once every gap is filled. Checking asks the page to grade
 * the answers, and its reply sets the status, the result and the correction view; clear tears all
 * of this down.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andexert.library.RippleView;
import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType15Item;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.NonLeakingWebView;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.YouTubePlayer;
import com.application.xeropan.views.YouTubePlayer_;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_15_layout)
public class TestType15 extends TestFragment {

    /**
     * Each item gets id 1 to 4 in initMain, and that id is the 1-based position used to index
     * tagsArray.
     */
    @ViewById
    TestType15Item button1, button2, button3, button4;
    /**
     * Candidate tags for the current gap, split on ";" in setTagsUI; indexes 0 to 3 are read, so
     * at least four entries are needed.
     */
    String[] tagsArray;

    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    LinearLayout webViewContainer;

    @ViewById
    Checker checker;

    @ViewById
    TextView test15text1, test15text2, test15text3, test15text4;

    @ViewById
    XWebView webView;

    @ViewById
    View webViewScrollableRoot;

    @ViewById
    TestCorrectionView testCorrectionView;
    /**
     * Milliseconds between the check tap and asking the page to grade.
     */
    private static final int CHECK_TEST_DELAY = 300;
    /**
     * Maps a gap id (currentTagListId) to the tag text chosen for it; clear sets it to null, hence
     * the null checks before use.
     */
    HashMap<Integer, String> selectedItems;
    boolean afterView = false;
    boolean destroy = false;
    /**
     * Set by the first check tap; it blocks a second grading and any later tag updates from the
     * page.
     */
    boolean isChecked = false;
    /**
     * 1-based button position of the last selection, or -1 before any; setResultUi colours this
     * button.
     */
    int clickedPosition = -1;
    /**
     * Id of the gap whose tags are currently shown; every script call about a gap passes it.
     */
    int currentTagListId =0;
    @ViewById
    FrameLayout youtube;
    @ViewById
    LinearLayout buttonContainer;

    @ViewById
    TestDescription testDescription;
    YouTubePlayer youTubePlayer;

    /**
     * Both counts start at 0, so isReadyForCheck is true until the page reports real counts.
     */
    int allGaps = 0;
    int filledGaps = 0;
    /**
     * True between page start and page finish; only then does a script error reload the html.
     */
    boolean isLoading = false;

    // Swallows move events on the web view.
    static boolean isActionMove(View view, MotionEvent event) {
        // Returning true consumes move events so the web view does not scroll; all other actions
        // return false and pass through.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        super.clear();
        if(testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView  = null;
        }
        if(checker != null) {
            checker.clear();
        }

        if(button1 != null) {
            button1.setOnClickListener(null);
        }
        if(button2 != null) {
            button2.setOnClickListener(null);
        }
        if(button3 != null) {
            button3.setOnClickListener(null);
        }
        if(button4 != null) {
            button4.setOnClickListener(null);
        }
        if(youtube != null) {
            youtube.removeAllViews();
        }

        if(webViewContainer != null){
            webViewContainer.removeAllViews();
        }

        if(youTubePlayer != null) {
            youTubePlayer.setListener(null);
            youTubePlayer.clear();
            youTubePlayer = null;
        }
        if(webView != null) {
            webView.setOnLongClickListener(null);
            // The bridge is removed before blanking the page, so the page can no longer call into
            // this fragment.
            webView.removeJavascriptInterface("android");
            webView.loadUrl("about:blank");
            webView.clear();
            webView = null;
        }
        if(testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }
        if(rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if(selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }

        try {
            // getFields returns only public fields of the runtime class and its superclasses; each
            // is set to null, and the first failure (such as a final or primitive field) ends the
            // loop silently.
            Field[] fields = getClass().getFields();

            for(Field field : fields) {
                field.set(this, null);
            }
        } catch (Exception e) {
        }
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Resets all four buttons to the bordered background with grey text; each is found by the
     * resource name "button1" to "button4", and its first child must be a TextView.
     */
    public void disSelectItem() {
        for (int i = 1; i <= 4; i++) {
            RippleView parentView = (RippleView) getView().findViewById(getResources()
                    .getIdentifier("button" + i, "id", getActivity().getPackageName()));

            parentView.setBackgroundResource(R.drawable.test_border);
            TextView childView = (TextView) parentView.getChildAt(0);
            childView.setTextColor(getResources().getColor(R.color.grey1));
        }
    }

    /**
     * Only ever enables the checker; nothing here disables it again once the gaps are filled.
     */
    @UiThread
    public void hideList() {
        if (isReadyForCheck())
            checker.enableCheck();
    }

    @AfterViews
    public void initMain() {
        // Without a test from bind nothing is set up, and afterView stays false.
        if (this.test == null) {
            Log.d("TEST_TYPE_15", "There is no test!");
            return;
        }
        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);
        // The base class drives the checker through bottomButton, and it starts disabled until
        // isReadyForCheck passes.
        bottomButton = checker;
        selectedItems = new HashMap<>();
        checkerState = CheckerState.NEXT;
        checker.upAnim(false);
        checker.disableCheck();
        youTubePlayer = YouTubePlayer_.build(getContext());
        youtube.addView(youTubePlayer);
        String videoUrl = test.getVideo();
        ContentAssetModel assetModel = new ContentAssetModel(videoUrl);
        youTubePlayer.bind(assetModel);
        // The video is set up in every status, but the web view and button listeners only for a
        // test not yet checked.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test,lesson);
            setWebView();
            for (int i = 1; i < 5; ++i) {

                TestType15Item btn = (TestType15Item)getView().findViewById(getResources()
                        .getIdentifier("button" + i, "id", getActivity().getPackageName()));
                btn.setItemId(i);
                btn.setOnClickListener(v -> onItemClicked(btn, v));
            }
        }

        afterView = true;
        setPaddingTopForTablets();
    }

    public boolean isReadyForCheck() {
        // Example: 3 gaps with 2 filled gives false; 3 with 3 gives true; 0 with 0 gives true.
        boolean isReady = allGaps <= filledGaps;
        return isReady;
    }

    @Click(R.id.testType15CheckButton)
    public void checkClicked() {

        // Repeated taps do not grade again, but the buttons are disabled on every tap.
        if(!isChecked) {
            isChecked = true;
            checkTest();
        }
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        button4.setEnabled(false);
    }


    public void checkTest() {

        TimerTask noteTask = new TimerTask() {
            @Override
            public void run() {
                runCorrect();
            }
        };

        // A new Timer thread fires after 300 ms; runCorrect is @UiThread, so the script call still
        // runs on the main thread.
        new Timer().schedule(noteTask, CHECK_TEST_DELAY);
    }

    @Click(R.id.nextButton)
    public void nextClicked() {
        // A pending motivation screen takes precedence; otherwise NEXT advances and any other
        // state closes the help.
        if (!showMotivation) {
            if (checkerState == CheckerState.NEXT) {
                if (youTubePlayer != null)
                    youTubePlayer.clear();
                getContentActivity().next();
            } else {
                hideHelp();
            }
        } else {
            showMotivation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        destroy = true;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (youTubePlayer != null)
            youTubePlayer.stopVideo();
    }

    @JavascriptInterface
    public void rightOrUserAnswer(boolean isOk) {
        rightOrUserAnswerUI(isOk);
    }

    @UiThread
    public void rightOrUserAnswerUI(boolean isOk) {

    }

    @UiThread
    void runCorrect() {
        // Asks the page to grade; it answers through setResult, setTestResult or
        // showCorrectionPopup.
        webView.loadUrl("javascript:checkTest("+currentTagListId+")");
    }

    /**
     * Only position pos gets the animated selected background with white text; a pos outside 1 to
     * 4 resets all four.
     */
    public void selectItem(int pos) {
        for (int i = 1; i <= 4; i++) {
            RippleView parentView = (RippleView) getView().findViewById(getResources()
                    .getIdentifier("button" + i, "id", getActivity().getPackageName()));
            if (i == pos) {
                Drawable background = getResources().getDrawable(R.drawable.test_item_selected);
                AnimationHelper.drawableChangeAnim(parentView, background);
                TextView childView = (TextView) parentView.getChildAt(0);

                childView.setTextColor(Color.WHITE);
            } else {
                parentView.setBackgroundResource(R.drawable.test_border);
                TextView childView = (TextView) parentView.getChildAt(0);
                childView.setTextColor(getResources().getColor(R.color.grey1));
            }
        }
    }

    @JavascriptInterface
    public void setFilledGaps(int gaps){
        filledGaps = gaps;
    }

    @JavascriptInterface
    public void setGapsCount(int gaps){
        allGaps = gaps;
    }

    /**
     * animation is false when setTagsUI restores an earlier choice, and true for a user tap.
     */
    protected void setPositionAndSelectItem(int position, boolean animation) {
        selectItem(position);
        clickedPosition = position;
        // position is 1-based (1..4) and tagsArray is 0-based, so position 3 sends tagsArray[2].
        // The tag is wrapped in double quotes, with backslashes and quotes escaped so it stays a
        // plain string value.
        webView.loadUrl("javascript:setTestTag(" + currentTagListId + ", \"" + tagsArray[position-1].replace("\\", "\\\\").replace("\"", "\\\"") + "\", "+ animation +")");
        // The choice is stored under the current gap, so setTagsUI can restore it when this gap's
        // tags arrive again.
        if (selectedItems != null)
            selectedItems.put(currentTagListId, tagsArray[position-1]);
    }

    @JavascriptInterface
    public void setResult(boolean isTrue) {
        setResultUi(isTrue);
    }

    /**
     * Recolours the button at clickedPosition with the correct or incorrect drawable, then lets
     * the motivation controller react.
     */
    @UiThread
    void setResultUi(boolean isTrue) {
        RippleView parentView = (RippleView)getView().findViewById(getResources()
                .getIdentifier("button" + clickedPosition, "id", getActivity().getPackageName()));
        TextView childView = (TextView) parentView.getChildAt(0);
        childView.setTextColor(Color.WHITE);
        if (isTrue) {
            Drawable background = getResources().getDrawable(R.drawable.test_item_correct);
            AnimationHelper.drawableChangeAnim(parentView, background);
        } else {
            Drawable background = getResources().getDrawable(R.drawable.test_item_incorrect);
            AnimationHelper.drawableChangeAnim(parentView, background);
        }

        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, isTrue);
        }
    }

    @JavascriptInterface
    public void setTags(int n, String tags) {
        // After checking, tag updates from the page are dropped, so the buttons keep their final
        // state.
        if (!isChecked)
            setTagsUI(n, tags);
    }

    @UiThread
    public void setTagsUI(int n, String tags) {
        // Example: "a;b;c;d" for gap 2 shows a, b, c and d, sets currentTagListId to 2 and clears
        // the previous highlight.
        tagsArray = tags.split(";");
        currentTagListId = n;
        disSelectItem();
        test15text1.setText(tagsArray[0]);
        test15text2.setText(tagsArray[1]);
        test15text3.setText(tagsArray[2]);
        test15text4.setText(tagsArray[3]);
        buttonContainer.setVisibility(LinearLayout.VISIBLE);

        if (selectedItems != null && selectedItems.get(n) != null) {
            String tag = selectedItems.get(n);
            // Falls back to position 2 when the stored tag is not in the new list; for a stored
            // "c" in "a;b;c;d" the loop stops at i = 2, giving position 3.
            int selectedTagPos = 2;
            for (int i = 0; i < tagsArray.length; i++) {
                if (tag.equals(tagsArray[i])) {
                    selectedTagPos = i + 1;
                    break;
                }
            }
            setPositionAndSelectItem(selectedTagPos, false);
        }
    }

    @UiThread
    public void setTestInUI(boolean isCorrect, int selected, int correct) {
        checker.showNext();
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, isCorrect));
        if(isCorrect) {
            setStatus(TestStatus.CORRECT);
            addTestResult(true, test.getId());
            // A correct result whose selected and correct values differ still raises
            // WrongAnswerSelected.
            if(selected != correct)
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            if(test.getTranslatedSentence() != null) {
                testCorrectionView.bindForTestType15(test, getTranslatedText(), true, getRightAnswerTitle(), null);
            } else {
                testCorrectionView.bindForTestType15(test, null, true, getRightAnswerTitle(), null);
            }
            showCorrectAnswerView();
        } else {
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            setStatus(TestStatus.INCORRECT_NO_FIXED);
            addTestResult(false, test.getId());
        }
        // Marks the test solved for both outcomes.
        setSolved(true);
    }

    @JavascriptInterface
    public void setTestResult(boolean isCorrect, int selected, int correct) {
        setTestInUI(isCorrect, selected, correct);
    }

    /**
     * Called by the page after a tag is placed, so readiness is re-checked with the latest counts.
     */
    @JavascriptInterface
    public void setTestTagListener() {
        hideList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setWebView() {

        Log.d("TEST_TYPE_15", "setWebView started");
        // Wraps the test text in a div with class content; this same string is reloaded on a
        // script error.
        String html = "<div class=\"content\">" + test.getText() + "</div>";

        webView.setWebViewClient(new NonLeakingWebView.MyWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("TEST_TYPE_15", "onPageFinished called");
                isLoading = false;
                // clear sets webView to null, so a page that finishes late skips the script call.
                if (webView != null) {
                    Log.d("TEST_TYPE_15", "Call mehet()");
                    webView.loadUrl("javascript:mehet()");
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoading = true;
                Log.d("TEST_TYPE_15", "onPageStarted called");
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnTouchListener(TestType15::isActionMove);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("TEST_TYPE_15:", consoleMessage.message());
                // A script error while isLoading is set reloads the same html. isLoading is reset
                // when the page has finished loading.
                if(consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && isLoading) {
                    webView.stopLoading();
                    webView.setPureHtml(html);
                }
                // Returning false keeps the default console handling after logging.
                return false;
            }
        });
        webView.setPureHtml(html);
        // Registered under "android", the name clear removes.
        webView.addJavascriptInterface(this, "android");
        Log.d("TEST_TYPE_15", "setWebView finished");
    }

    @UiThread
    @Override
    public void showCorrectAnswer() {
        // Asks the page to show the correct answers.
        webView.loadUrl("javascript:correctionTest()");
    }

    @JavascriptInterface
    public void showCorrectionPopup(String name) {
        Log.d("TestType15Fix", name);
        // Posts to the main looper directly rather than through @UiThread, since bridge calls
        // arrive on a background thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showTestCorrection(name));
    }

    @JavascriptInterface
    public void showWebView() {
        Log.d("TEST_TYPE_15", "showWebView reached on Android side");
        showWebViewInUi();
    }

    @UiThread
    public void showWebViewInUi() {
        Log.d("TEST_TYPE_15", "showWebViewInUI called");
        webView.setVisibility(View.VISIBLE);
    }

    private void setPaddingTopForTablets() {
        // The top offset comes from a dimension resource in pixels, so it can differ per screen
        // configuration.
        int padding = (int) getResources().getDimension(R.dimen.test_type15_question_top_margin);
        webViewContainer.setPadding(0, padding, 0, 0);
    }

    public void onItemClicked(TestType15Item clickedView, View event) {
        // The item id set in initMain is the 1-based position.
        setPositionAndSelectItem(clickedView.getItemId(), true);
    }

    public void showTestCorrection(String correctAnswer) {
        // Shows the answer string sent by the page under the wrong-answer title.
        testCorrectionView.bindForTestType15(test, correctAnswer, false, getWrongAnswerTitle(), getTranslatedText());
        showCorrectAnswerView();
    }

    /**
     * Must run before the views are set up, or initMain returns early.
     */
    public void bind(TestDTO test) {
        this.test = test;
    }

    private String getTranslatedText() {
        // Returns no translation when the user's language matches the learned language; otherwise
        // returns the test's translated sentence, which may itself be null.
        if (app.getCurrentUser() != null &&
                app.getCurrentUser().isLanguageMatchesWithLearnedLanguage())
            return null;
        return test.getTranslatedSentence();
    }
}
