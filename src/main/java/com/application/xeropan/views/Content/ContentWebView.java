/*
 * Shows an HTML page in a web view and lets the page's scripts open a word card for an expression.
 * The page calls onClickExpression through the JavaScript bridge named "android". That call
 * fetches the expression with getContentExpression, and notifyUi then shows the result in a popup.
 * Two flags guard this path: wordCardOpenEnabled allows one fetch at a time, and
 * expressionPopupIsShowing blocks a second popup until an ExpressionPopupHiddenEvent arrives on
 * the EventBus. The view registers on the bus when attached and unregisters when detached; bind or
 * setWebView need webView to be injected first.
 */
package com.application.xeropan.views.Content;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XLog;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.core.event.ExpressionPopupHiddenEvent;
import com.application.xeropan.core.event.ExpressionPopupShownEvent;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.ExpressionPopupHelper;
import com.application.xeropan.views.NonLeakingWebView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.content_webview)
public class ContentWebView extends LinearLayout {

    @ViewById
    XWebView webView;

    @ViewById
    LinearLayout root;

    @Bean
    WebServerService webServerService;

    /**
     * Set true in onPageStarted and false in onPageFinished; the console handler reloads the page
     * only while this is true.
     */
    boolean isLoading = false;

    boolean isLoaded = false;

    /**
     * Cleared when a click starts a fetch and set again on success, on failure and in notifyUi, so
     * clicks that arrive during a fetch are ignored.
     */
    boolean wordCardOpenEnabled = true;

    @Bean
    ExpressionPopupHelper expressionPopupHelper;

    /**
     * True from the moment a popup is shown until the hidden event comes back, so repeated fetch
     * results cannot stack popups.
     */
    boolean expressionPopupIsShowing = false;

    public ContentWebView(Context context) {
        super(context);
    }

    public ContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final String html) {
        webView.setBackgroundColor(getResources().getColor(R.color.testBackground));
        setWebView(html);
    }

    /**
     * Empties root of its child views and clears the web view's content.
     */
    public void clear() {
        root.removeAllViews();
        webView.clear();
    }

    /**
     * Nulling the helper also makes later notifyUi calls show nothing and lets
     * onDetachedFromWindow skip closing dialogs.
     */
    public void closeWordDialogs() {
        if (expressionPopupHelper != null) {
            expressionPopupHelper.closeDialogs(null);
            expressionPopupHelper = null;
        }
    }

    /**
     * On success the DTO goes to notifyUi; on failure no popup is shown and only the click gate is
     * reopened.
     */
    @Background
    public void getContentExpression(int expressionID, final DialogInterface.OnCancelListener onCancelListener) {
        webServerService.getExpression(expressionID, new Callback<ExpressionDTO>() {
            @Override
            public void success(ExpressionDTO expressionDTO, Response response) {
                notifyUi(expressionDTO, onCancelListener);
            }
            @Override
            public void failure(RetrofitError error) {
                wordCardOpenEnabled = true;
            }
        });

    }

    /**
     * The popup is skipped when the helper was released by closeWordDialogs or a popup is already
     * up, but the click gate is reopened in every case.
     */
    @UiThread
    public void notifyUi(ExpressionDTO expressionDTO, DialogInterface.OnCancelListener onCancelListener) {
        if (expressionPopupHelper != null && !expressionPopupIsShowing) {
            expressionPopupIsShowing = true;
            ServiceBus.triggerEvent(new ExpressionPopupShownEvent());
            expressionPopupHelper.showWordInfoDialog(getContext(), expressionDTO, onCancelListener, true);
        }
        wordCardOpenEnabled = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so the view only receives
        // popup-hidden events while it is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Called by the page's script; the id arrives as text and is parsed to an int, and the cancel
     * listener passed on is null.
     */
    @JavascriptInterface
    public void onClickExpression(String expressionId) {
        if (wordCardOpenEnabled) {
            wordCardOpenEnabled = false;

            int expressionId_ = Integer.parseInt(expressionId);
            getContentExpression(expressionId_, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Closes any open word dialog so it does not stay on screen after the view leaves the
        // window.
        if (expressionPopupHelper != null) expressionPopupHelper.closeDialogs(null);
    }


    @Subscribe
    public void onExpressionPopupHiddenEvent(ExpressionPopupHiddenEvent popupHiddenEvent) {
        // Lets notifyUi show the next popup.
        expressionPopupIsShowing = false;
    }

    public void setWebView(final String html) {

        final WebViewClient webViewClient = new NonLeakingWebView.MyWebViewClient((XActivity) getContext()) {
            @Override
            public void onPageFinished(WebView view, String url) {

                isLoading = false;
                // Once the page has loaded, calls the page's own contentEvent function.
                webView.loadUrl("javascript:contentEvent()");

                isLoaded = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoading = true;
            }
        };
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for both the contentEvent call and the "android" bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                XLog.i("CONSOLE CONTENT:", consoleMessage.message());

                // On an error-level console message while loading, reload the html
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    // An error is acted on only while loading; it stops that load and loads the
                    // same html again, which runs onPageStarted again. Errors after loading are
                    // only logged.
                    if (isLoading) {
                        webView.stopLoading();
                        webView.setPureHtml(html);
                    }
                }
                // Returning false leaves the default console handling in place as well.
                return false;
            }
        };

        webView.setWebChromeClient(webChromeClient);
        webView.setPureHtml(html);

        // Exposes this view's @JavascriptInterface methods, such as onClickExpression, to page
        // scripts as the object "android".
        webView.addJavascriptInterface(this, "android");

        XLog.d("WebViewContent", html);
    }
}
