/*
 * Shows one or more HTML snippets, each in its own XWebView stacked in a container, under a title
 * picked by the help type; the grammar type also gets a tooltip. bind stores the type and texts
 * but renders only after init has marked the views ready, and init replays a bind that arrived
 * earlier. Each web view exposes this object to page scripts as "android". A tap on an expression
 * fetches it in the background and shows a word dialog on the UI thread, while a tap on other text
 * shows a translation toast. The view is registered on ServiceBus only while it is attached to a
 * window.
 */
package com.application.xeropan.tests.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XLog;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.core.event.CanNotTranslateNotificationEvent;
import com.application.xeropan.core.event.Event;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.ExpressionPopupHelper;
import com.application.xeropan.utils.ToastHelper;
import com.application.xeropan.views.NonLeakingWebView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_test_help_container)
public class TestHelpContainerView extends FrameLayout {

    @Bean
    TooltipManager tooltipManager;
    @Bean
    WebServerService webServerService;

    public enum TestHelpContainerType {
        GRAMMAR,
        LESSON_CONTENT,
        METHODIC
    }

    @ViewById
    TextView title;

    @ViewById
    LinearLayout webViewContainer;

    @ViewById
    FrameLayout tooltipContainer;

    private List<String> texts;
    private TestHelpContainerType type;
    private List<XWebView> webViews = new ArrayList<>();
    @Bean
    ExpressionPopupHelper expressionPopupHelper;
    @Bean
    ToastHelper toastHelper;

    /**
     * isLoading and isLoaded are written by the page callbacks of every web view this container
     * creates, so they describe whichever page last started or finished, not one particular view.
     */
    boolean isLoading = false;
    boolean isLoaded = false;
    /**
     * Cleared when an expression lookup starts and set again on success (in notifyUi) or on
     * failure, so taps that arrive in between are ignored.
     */
    boolean wordCardOpenEnabled = true;

    public TestHelpContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestHelpContainerView(Context context) {
        super(context);
    }

    public TestHelpContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TestHelpContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    void init() {
        // Marks the views as bound; the replay below covers callers that ran bind before the
        // layout was inflated.
        isAfterViews = true;
        if (type != null && texts != null) {
            bind(type, texts);
        }
    }

    /**
     * Stays false until init runs; until then bind only stores its arguments, because the view
     * fields are still null.
     */
    private boolean isAfterViews = false;


    public void bind(TestHelpContainerType type, List<String> texts) {
        this.texts = texts;
        this.type = type;
        // Emptying the list first keeps setWebView(List) from adding web views left over from a
        // previous bind back into the container.
        webViews.clear();
        if (isAfterViews) {
            webViewContainer.setVisibility(View.VISIBLE);
            // The tooltip is hidden on every bind; only the GRAMMAR branch can show it again
            // through createTooltip.
            tooltipContainer.setVisibility(View.GONE);
            switch (type) {
                case GRAMMAR:
                    setWebView(texts);
                    title.setText(getResources().getString(R.string.TestHelpContainerView_grammar));
                    createTooltip();
                    break;
                case METHODIC:
                    title.setText(getResources().getString(R.string.TestHelpContainerView_methodic));
                    setWebView(texts);
                    break;
                case LESSON_CONTENT:
                    setWebView(texts);
                    title.setText(getResources().getString(R.string.TestHelpContainerView_lesson_content));
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach and removal on detach keep the bus subscription tied to the
        // window lifetime, so a detached view receives no events.
        ServiceBus.register(this);
    }

    @Subscribe
    public void onEvent(Event event) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceBus.unregister(this);
    }

    /**
     * Calls clear on each web view and forgets them; the views stay in webViewContainer until the
     * next setWebView(List) empties it.
     */
    public void clear() {
        for (XWebView webView : webViews) {
            webView.clear();
        }
        webViews.clear();
    }

    /**
     * Called by page scripts as android.onClickExpression. The id arrives as a decimal string, so
     * "42" becomes 42 before the lookup.
     */
    @JavascriptInterface
    public void onClickExpression(String expressionId) {
        if (wordCardOpenEnabled) {
            wordCardOpenEnabled = false;
            int id = Integer.parseInt(expressionId);
            getContentExpression(id, null);
        }
    }

    @JavascriptInterface
    public void onClickTextForTranslation(String text) {
        // The translation is shown as a toast only when the app may post notifications; otherwise
        // a CanNotTranslateNotificationEvent is posted on the bus instead.
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            toastHelper.translateWordAndShowInToast(getContext(), text, viewPagerHeight);
        } else {
            ServiceBus.triggerEvent(new CanNotTranslateNotificationEvent());
        }
    }

    /**
     * The subclass overrides this to post the call to the UI thread. After the dialog is shown,
     * taps are accepted again.
     */
    @UiThread
    public void notifyUi(ExpressionDTO expressionDTO, DialogInterface.OnCancelListener dialogListener) {
        if (expressionPopupHelper != null) {
            expressionPopupHelper.showWordInfoDialog(getContext(), expressionDTO, dialogListener);
        }
        wordCardOpenEnabled = true;
    }

    /**
     * The subclass runs this on a background executor. The success callback hands the result to
     * notifyUi, while failure only re-enables taps, so no dialog appears.
     */
    @Background
    public void getContentExpression(final int id, DialogInterface.OnCancelListener dialogListener) {
        webServerService.getExpression(id, new Callback<ExpressionDTO>() {
            @Override
            public void success(ExpressionDTO expressionDTO, Response response) {
                notifyUi(expressionDTO, dialogListener);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                wordCardOpenEnabled = true;
            }
        });
    }

    /**
     * The tooltip appears only when the tooltip manager allows MINI_GRAMMAR. Removing earlier
     * children first stops repeated binds from stacking several tooltips.
     */
    public void createTooltip() {
        if (tooltipManager.shouldShow(TooltipType.MINI_GRAMMAR)) {
            tooltipContainer.removeAllViews();
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(getContext(), TooltipType.MINI_GRAMMAR, tooltipContainer);
        }
    }

    /**
     * Stays 0 until setViewPagerHeight is called and is passed unchanged to the translation toast.
     */
    private int viewPagerHeight = 0;

    public void setViewPagerHeight(int viewPagerHeight) {
        this.viewPagerHeight = viewPagerHeight;
    }

    /**
     * Builds and configures one web view and appends it to webViews without adding it to the
     * layout; setWebView(List) does that. For example, content "<b>be</b>" is loaded as "<div
     * class='content'><b>be</b></div>".
     */
    public void setWebView(String content) {
        final XWebView webView = new XWebView(getContext(), "content_new", "content.js");
        final String html = "<div class='content'>" + content + "</div>";

        webView.setWebViewClient(new NonLeakingWebView.MyWebViewClient((XActivity) getContext()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page has loaded, its contentEvent function is invoked, and the shared
                // flags move from loading to loaded.
                webView.loadUrl("javascript:contentEvent()");
                isLoaded = true;
                isLoading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoading = true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                XLog.i("CONSOLE CONTENT:", consoleMessage.message());
                // On an error while loading, the same HTML is loaded again.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && isLoading /* console error*/) {
                    webView.stopLoading();
                    webView.setPureHtml(html);
                }
                // Returning false leaves the default console handling in place as well.
                return false;
            }
        });
        webView.setPureHtml(html);
        // Page scripts reach onClickExpression and onClickTextForTranslation through this
        // "android" object.
        webView.addJavascriptInterface(this, "android");
        XLog.d("WebViewContent", html);
        webViews.add(webView);
    }

    /**
     * With texts ["a", "b"] this adds two web views to webViews in that order and then places all
     * of them, in list order, into the container.
     */
    public void setWebView(List<String> texts) {
        for (String text : texts) {
            setWebView(text);
        }
        // The container is emptied first so that views from an earlier bind are not shown next to
        // the new ones.
        webViewContainer.removeAllViews();
        for (XWebView webView : webViews) {
            webViewContainer.addView(webView);
        }
    }
}
