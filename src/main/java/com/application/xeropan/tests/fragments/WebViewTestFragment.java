/*
 * Fragment that hosts one XWebView in a container frame: after its views are bound, setWebView
 * creates the web view and loads fixed HTML, and onDestroy tears it down through clear.
 */
package com.application.xeropan.tests.fragments;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.core.XWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_web_view_test)
public class WebViewTestFragment extends Fragment {

    @ViewById
    FrameLayout webViewContainer;
    /**
     * Not bound from the layout; it is created in setWebView and set back to null by clear, so a
     * second clear call skips the teardown.
     */
    XWebView webView;

    public WebViewTestFragment() {
        // Required empty public constructor
    }

    public void clear() {
        // The container is already released in onDestroyView when this runs from onDestroy
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        if (null != webView) {
            webView.setOnLongClickListener(null);
            webView.removeJavascriptInterface("android");
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    @AfterViews
    public void setWebView() {
        // Built with the application context rather than the activity, so the web view's context
        // does not refer to the activity.
        webView = new XWebView(getActivity().getApplicationContext());
        webViewContainer.addView(webView);
        webView.loadData("Mivaaaaan?", "text/html", "utf-8");
    }

}
