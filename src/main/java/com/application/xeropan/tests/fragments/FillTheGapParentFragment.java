/*
 * Hosts the HTML sentence with gaps in a WebView and acts as the bridge the page's script calls as
 * "android". The page reports the gap total, the filled count, the word list for the active gap
 * and the check result. Those bridge calls arrive off the main thread, so UI work is posted to the
 * web view or a main-looper handler, and subclasses implement the abstract UI hooks. A check runs
 * as onCheckClicked, then a 200 ms timer, then checkTest() on the page, which answers through
 * setTestResult.
 */
package com.application.xeropan.tests.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XLog;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.views.NonLeakingWebView;
import com.application.xeropan.views.TestCorrectionView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class FillTheGapParentFragment extends TestFragment {

    protected boolean isLoading;
    protected int currentTagListId = 0;
    /**
     * Both start at 0, so isReadyForCheck returns true until the page reports its counts.
     */
    protected int allGaps = 0, filledGaps = 0;
    /**
     * Set only by onCheckClicked and never reset in this class. It blocks repeat checks and any
     * later word lists.
     */
    protected boolean isChecked = false;

    @SuppressLint("JavascriptInterface")
    protected void setWebView() {
        Log.d("!!!!!!TEXT!!!!!!", test.getText());
        // The test text is wrapped in a content div, and the same string is reused if the page has
        // to be reloaded.
        final String html = "<div class=\"content\">" + test.getText() + "</div>";

        webView().setOnLongClickListener(v -> true);
        webView().setLongClickable(false);
        webView().setWebViewClient(new NonLeakingWebView.MyWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once loaded, the page's startProcessing() entry point is invoked. webView() is
                // checked again because it can be null after clear.
                isLoading = false;
                if (webView() != null)
                    webView().loadUrl("javascript:startProcessing()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoading = true;
            }
        });
        WebSettings settings = webView().getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        webView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                XLog.i("CONSOLE TEST5:", cmsg.message());
                // A script error while the page is still loading stops it and reloads the same
                // HTML, while errors after load are only logged. Returning false keeps the default
                // console handling.
                if (cmsg.messageLevel() == ConsoleMessage.MessageLevel.ERROR && isLoading) {
                    webView().stopLoading();
                    webView().setPureHtml(html);
                    XLog.i("WEBVIEW TEST5:", "Akkor töltsük újra !");
                }
                return false;
            }
        });

        webView().setPureHtml(html);
        // Registers this fragment under the name the page uses for its callbacks, and clear
        // removes the same name.
        webView().addJavascriptInterface(this, "android");

    }

    @Override
    public void showCorrectAnswer() {
        if (webView() != null) {
            webView().post(() -> callJsCorrectionTest());
        }
    }

    @JavascriptInterface
    public void showCorrectionPopup(String answer) {
        // Bridge calls run off the UI thread, so the popup is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> showWrongAnswerPopup(answer));

    }

    public void showWrongAnswerPopup(String html) {
        // Binds only if nothing has bound the correction view yet, so a correct result already
        // shown by setTestInUI stays in place.
        if (!testCorrectionView().isBound()) {
            hideAudioIfShown();
            testCorrectionView().bindForFillTheGap(test, html, false, getWrongAnswerTitle(), getCorrectAnswerTranslation(), test.isGoogleTranslated());

            showCorrectAnswerView();
        }
    }

    protected abstract View audio();

    protected String getCorrectAnswerTranslation() {
        return test.getTranslatedSentence();
    }

    protected void hideAudioIfShown() {
        // INVISIBLE rather than GONE keeps the audio block's space in the layout.
        if (audio() != null && audio().getVisibility() == View.VISIBLE)
            audio().setVisibility(View.INVISIBLE);
    }

    public void callJsCorrectionTest() {
        webView().loadUrl("javascript:correctionTest()");
    }

    public void callJsCheckTest() {
        webView().loadUrl("javascript:checkTest()");
    }

    public boolean isReadyForCheck() {
        Log.d("GAPS: ", allGaps + " " + filledGaps);
        // For example, 3 gaps with 2 filled returns false, while 3 and 3 returns true.
        if (allGaps == filledGaps) {
            return true;
        }
        return false;
    }

    public void setWebViewVisible() {
        webView().setVisibility(View.VISIBLE);
    }

    public void onCheckClicked() {
        // isChecked makes repeated taps run the check only once.
        if (!isChecked) {
            isChecked = true;
            checkTestWithDelay();
        }
    }

    protected void checkTestWithDelay() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                checkTest();
            }
        };
        Timer timer = new Timer();

        long delay = 200L;
        // checkTest runs on the timer's own thread after 200 ms and posts the script call back
        // onto the web view.
        timer.schedule(task, delay);
    }

    protected void checkTest() {
        if (webView() != null) {
            webView().post(() -> callJsCheckTest());
        }
    }

    @JavascriptInterface
    public void showWebView() {
        showWebViewInUi();
    }

    public void showWebViewInUi() {
        if (webView() != null) {
            webView().post(() -> setWebViewVisible());
        }
    }

    @JavascriptInterface
    public void setGapsCount(int count) {
        Log.d("setGapsCount", String.valueOf(count));
        allGaps = count;
    }

    @JavascriptInterface
    public void setFilledGaps(int count) {
        Log.d("setFilledGaps", String.valueOf(count));
        filledGaps = count;
    }

    @JavascriptInterface
    public void setTags(int tagListId, String tags, final String selected) {
        Log.d("setTags", tagListId + " " + tags + " => " + selected);
        // tags is a semicolon-separated word list, so "go;went;gone" becomes three entries.
        String[] dataSet = tags.split(";");
        currentTagListId = tagListId;
        setAdapter(dataSet, selected);

    }

    /**
     * Does nothing here, and BaseFillTheGapChoosingFragment overrides it to rebuild the word list.
     */
    protected void setAdapter(String[] dataSet, String selected) {
    }

    @JavascriptInterface
    public void setTestTagListener() {
        // The page calls this after a tag changes, letting the subclass turn on checking once
        // every gap is filled.
        enableCheckIfNeeded();
    }

    @JavascriptInterface
    public void setTestResult(boolean isCorrect, int clickedIndex, int correctIndex) {
        setTestInUI(isCorrect, clickedIndex, correctIndex);
    }

    protected abstract void enableCheckIfNeeded();

    protected abstract void setTestInUI(boolean isCorrect, int clickedIndex, int correctIndex);

    protected abstract TestCorrectionView testCorrectionView();

    protected abstract XWebView webView();

}
