/*
 * WebView that builds stylesheet and script import tags, from XML attributes or setAssets, and
 * injects them into HTML loaded against the asset folder. getImports turns comma-separated names
 * into tags and appends them to the css and js fields. setHtml puts those tags at the head marker,
 * while setPureHtml puts them before the content; both then rewrite paragraph tags and call
 * loadDataWithBaseURL. The imports must be configured before either load call, because the strings
 * are read only at load time. loadUrl reapplies the app locale unless that has been disabled.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.Settings;
import com.application.xeropan.views.NonLeakingWebView;

import java.io.IOException;
import java.util.Arrays;

public class XWebView extends NonLeakingWebView {

    private static String HTML_PATTERN_JQUERY = "<script src=\"file:///android_asset/js/jquery-2.1.1.min.js\" type=\"text/javascript\"></script>";
    /**
     * Marker that setHtml replaces with the collected css and js tags.
     */
    private static String HTML_PATTERN_HEAD = "<!-- {CONTENT_HEAD} -->";
    /**
     * Type selectors for getImports; any type other than CSS is treated as script.
     */
    private static int CSS = 0;
    private static int JS = 1;

    /**
     * Accumulated link and script tags; empty by default, so a view with no configuration injects
     * nothing.
     */
    private String css = "";
    private String js = "";
    private boolean jQuery = false;
    /**
     * Set only by disableLocaleRefresh and never cleared.
     */
    private boolean localeRefreshDisabled = false;

    public XWebView(Context context) {
        super(context);
        // This constructor skips setAttrs, so no imports and no long-click listener are installed.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Log.d("WEBVIEW LAYER", this.getLayerType() + "!");
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }


    public XWebView(Context context, String in_css, String in_js) {
        super(context);
        // Programmatic imports replace the XML attributes; the long-click listener is not
        // installed on this path.
        setAssets(in_css, in_js);
    }


    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
    }

    /**
     * Package-visible so WebViewTouchListener can treat move events as consumed.
     */
    static boolean isActionMove(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * Create html import string for css and js
     *
     * @param in_values comma separated string, which contains css/js file names
     * @param type      choose if import is css or js
     * @return html import string
     */
    private String getImports(String in_values, int type) {
        String result = "";

        if (in_values != "" && in_values != null) {
            String[] files;
            // The comma-space form is preferred: "content, quiz" gives two names, but "a, b,c"
            // splits only on ", " into "a" and "b,c".
            if (in_values.contains(", ")) {
                files = in_values.split(", ");
            } else if (in_values.contains(",")) {
                files = in_values.split(",");
            } else {
                files = new String[]{in_values};
            }

            for (String j : files) {
                if (type == CSS) {
                    String file = j + ".css";

                    try {
                        if (!Arrays.asList(this.getResources().getAssets().list("css")).contains(file)) {
                            file = j + ".css";
                        }
                    } catch (IOException e) {
                        file = j + ".css";
                    }

                    result += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/" + file + "\" />";
                } else {
                    String file = j;
                    // Script names are used as given, so callers include the extension.
                    result += "<script src=\"file:///android_asset/js/" + file + "\" type=\"text/javascript\"></script>";
                }
            }
        }
        return result;
    }

    private void setAttrs(AttributeSet attrs) {
        this.setOnLongClickListener(WebViewLongClickListener.INSTANCE);
        this.setLongClickable(false);

        // The typed array is recycled in finally even if reading an attribute fails.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.XWebView, 0, 0);
        try {
            jQuery = a.getBoolean(1, false);
            // jQuery goes into js before the script imports are appended, so those scripts load
            // after it.
            if (jQuery) js = HTML_PATTERN_JQUERY;
            css += getImports(a.getString(0), CSS);
            // The smaller-line-height sheet is added after the configured sheets, so it comes
            // later in the head.
            if (useSmallerLineHeight()) {
                css += getImports("content_small_ext", CSS);
            }
            js += getImports(a.getString(2), JS);
        } finally {
            a.recycle();
        }
    }

    private boolean useSmallerLineHeight() {
        // Only small or normal screens at 410 dpi or less qualify; a normal screen at 320 dpi
        // does, while a large screen or a 480 dpi phone does not.
        int screenSize = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int screenDpi = getContext().getResources().getDisplayMetrics().densityDpi;

        return screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL && screenDpi <= 410;
    }

    /**
     * Loading a page can reset the app's resources to the system language; the app's language is
     * applied again afterwards unless disableLocaleRefresh was called.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (!localeRefreshDisabled && getContext().getApplicationContext() instanceof XeropanApplication) {
            ((XeropanApplication) getContext().getApplicationContext()).refreshCurrentLocale();
        }
    }

    public void disableLocaleRefresh() {
        localeRefreshDisabled = true;
    }

    /**
     * The clients are detached before destroy so late page callbacks reach none; no WebView method
     * may be called after this.
     */
    public void clear() {
        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        this.removeAllViews();
        this.destroy();
    }

    /**
     * Unlike the attribute path, this always includes jQuery and replaces js instead of appending
     * to it, so a second call drops earlier script imports while css keeps accumulating.
     */
    public void setAssets(String in_css, String in_js) {
        css += getImports(in_css, CSS);
        if (useSmallerLineHeight()) {
            css += getImports("content_small_ext", CSS);
        }
        jQuery = true;
        js = HTML_PATTERN_JQUERY;
        js += getImports(in_js, JS);
    }

    public void setHtml(String content) {
        int fontSize = Settings.FONT_SIZE_NORMAL;

        try {
            fontSize = Settings.FONT_SIZE_NORMAL;
        } catch (Exception e) {
            fontSize = Settings.FONT_SIZE_NORMAL;
        }
        if (fontSize == Settings.FONT_SIZE_BIG) {
            css += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/content_bigfont.css\" />";
        } else if (fontSize == Settings.FONT_SIZE_SMALL) {
            css += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/content_smallfont.css\" />";
        }

        // Imports appear only where the content holds the head marker; content without it loads
        // with no imports.
        String newData = content.replace(HTML_PATTERN_HEAD, css + js);

        this.setOnTouchListener(WebViewTouchListener.INSTANCE);

        // Opening p tags, with any attributes, are removed and closing ones become line breaks, so
        // <p class="a">Hi</p> renders as Hi<br>. The asset base URL resolves relative links.
        this.loadDataWithBaseURL("file:///android_asset/", newData.replaceAll("<p[^>]*>", "").replaceAll("</p>", "<br>"), "text/html", "utf-8", null);

    }

    public void setPureHtml(String content) {
        // The imports are placed in front of the content rather than at a marker; the same
        // paragraph rewrite applies.
        this.loadDataWithBaseURL("file:///android_asset/", (css + js + content).replaceAll("<p[^>]*>", "").replaceAll("</p>", "<br>"), "text/html", "utf-8", null);
    }

}
