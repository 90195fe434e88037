/*
 * Activity showing a title bar above a web view, which either renders inline HTML passed as an
 * extra or loads a URL. Extras arrive as annotated fields; once the views are bound, init
 * configures the title bar and web view and shows a loading overlay. It then chooses the content
 * path. For URLs, a custom client hides the overlay when a page finishes and hands non-web links
 * to other apps. The share button either shares at once or first asks the server to make a
 * certificate shareable by hash.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.CertificationShareDTO;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.NonLeakingWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_simple_webview)
public class SimpleWebViewActivity extends XActivity {

    @Bean
    ResourceManager resourceManager;

    @FragmentById(R.id.titleBar)
    TitleBar titleBar;

    @ViewById
    XWebView webView;

    @Extra
    String title;
    @Extra
    String url;
    @Extra
    String customHtml;
    @Extra
    boolean disableRefreshLocale;
    @Extra
    boolean hideCoin;
    @Extra
    String shareUrl;
    @Extra
    String shareHash;

    /**
     * Builds an ACTION_SEND text intent with a localized subject and a message made from the URL
     * and the current user's invitation code. It is shown through a chooser so the user picks the
     * target app.
     */
    private void share(String url) {

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Certification_Share_Subject));
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.parseEmoji(resourceManager.getCertificationShareMessage(this, url, app.getCurrentUser().getInvitationCode())));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.Certification_Share)));
    }

    /**
     * Shares only when the server reports success. The failure handler does nothing, so in that
     * case no chooser appears.
     */
    void createShareableLinkForCert(String hash) {
        webServerService.shareCertification(hash, new Callback<CertificationShareDTO>() {
            @Override
            public void success(CertificationShareDTO certificationShareDTO, Response response) {
                if (certificationShareDTO.isSuccess()) {
                    // Shares shareUrl; the hash only identifies the certificate in the server
                    // request.
                    share(shareUrl);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void onShareClicked(View view) {
        // A non-null shareHash takes the server round trip first. Otherwise shareUrl is shared
        // immediately.
        if (shareHash != null) {
            createShareableLinkForCert(shareHash);
        } else {
            share(shareUrl);
        }
    }

    @AfterViews
    public void init() {
        // Both content paths below hide this overlay: the HTML path right after loading, the URL
        // path from onPageFinished.
        showXLoading(0, 0.6F);
        titleBar.init(this, title);
        if (hideCoin) {
            titleBar.hideCoin();
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The share option appears only when shareUrl is non-null and isDktMember returns false.
        if (!(shareUrl == null || sessionManager.isDktMember())) {
            titleBar.showShareOption(this::onShareClicked);
        }
        // Non-empty customHtml takes precedence over url, and the coin is hidden here whatever
        // hideCoin says.
        if (!TextUtils.isEmpty(customHtml)) {
            titleBar.hideCoin();
            // With "base64" encoding, loadData does not read characters such as '#' or '%' in the
            // HTML as URL syntax.
            webView.loadData(Base64.encodeToString(customHtml.getBytes(), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
            hideXLoading();
        } else {
            // Locale refresh matters only on the URL path, so the flag is applied here alone.
            if (disableRefreshLocale) {
                webView.disableLocaleRefresh();
            }
            webView.loadUrl(url);
            webView.setWebViewClient(createWebViewClient());
        }
    }

    private WebViewClient createWebViewClient(){

        return new NonLeakingWebView.MyWebViewClient(this){

            @Override
            public void onPageFinished(WebView view, String url) {
                SimpleWebViewActivity.this.hideXLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL beginning with "http" counts as a web link. Schemes like mailto or tel
                // go to an external app instead.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // hand non-web links over to another app
                    try {
                        // If the reference yields null, no app is started, but the stop and goBack
                        // below still run.
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                    } catch (RuntimeException e) {

                    }
                    // Stopping and going back keep the web view on the page that held the link.
                    webView.stopLoading();
                    webView.goBack();
                    return false;
                }

                // try to load URL in WebView
                view.loadUrl(url);
                // Loads the web link in this same view; returning true tells WebView the app
                // handled it.
                return true;
            }

        };
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity, even when the web view has its own history. A
        // left-to-right transition is applied on exit.
        finish();
        overridePendingTransition(R.anim.activity_left_to_right_in, R.anim.activity_left_to_right_out);
    }
}
