/*
 * Plays a YouTube video inside a WebView by loading a bundled HTML page and talking to its script
 * in both directions. The page reads the video id, start and end times, control flag and player
 * size through methods exposed under the JavaScript name android. It reports back through
 * currentState and onStartVideo. Loading the page waits for two things, a bind call and a first
 * layout that fixes the size, and whichever comes second triggers the load. Java drives playback
 * by loading javascript: URLs on the UI thread; after unloadHtml, stop calls are skipped.
 */
package com.application.xeropan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import java.util.TimerTask;

public class WebYoutubePlayer extends NonLeakingWebView {
    private ContentAssetModel assetDTO;
    private SimpleSuccessCallback startCallback;
    /**
     * The last state number the page reported, or -1 after reloadWebPage.
     */
    private int state;
    Context context;
    TimerTask timerTask;
    private boolean isCalculatedSize;
    private boolean isBinded;
    /**
     * Player size in pixels, fixed by the first layout pass that has a positive measured height.
     */
    int width;
    int height;
    private OnStartVideoListener listener;
    private boolean isUnloaded = false;

    public WebYoutubePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebYoutubePlayer(Context context) {
        super(context);
        init(context);
    }

    public WebYoutubePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * JavaScript and the android interface are enabled before the page loads so its script can
     * call the getters at once. If the size is not known yet, the load here does nothing and the
     * layout listener loads the page later. Every link followed inside the page is loaded in this
     * same view rather than handed elsewhere.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void bind(ContentAssetModel assetDTO) {
        this.assetDTO = assetDTO;

        this.getSettings().setJavaScriptEnabled(true);
        this.addJavascriptInterface(this, "android");

        this.setWebChromeClient(new WebChromeClient());

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        isBinded = true;
        loadHtmlFromAsset();

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Stops playback and then destroys the WebView; the view cannot be used after this.
     */
    public void clear() {
        this.stopVideo();
        this.setTag(null);

        this.clearHistory();
        this.removeAllViews();
        this.destroy();
    }

    /**
     * Called by the page script on a WebView background thread, not the UI thread. Any pending
     * timerTask is cancelled on each report, and only state 1 fires startCallback.
     */
    @JavascriptInterface
    public void currentState(int state) {
        this.state = state;
        Log.d("videoState", String.valueOf(state));

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (state == 1) {
            if (startCallback != null) {
                startCallback.success();
            }
        }
    }

    /**
     * Converts pixels to density-independent units for the page, rounding and adding 1. For
     * example, 607 px at density 2.625 is 231.2, which rounds to 231 and is returned as 232.
     */
    @JavascriptInterface
    public int getPlayerHeight() {
        return (int) Math.round((this.height / getResources().getDisplayMetrics().density)) + 1;
    }

    /**
     * Same conversion as the height: 1080 px at density 2.625 gives 411 + 1 = 412. It returns long
     * because Math.round of a double does.
     */
    @JavascriptInterface
    public long getPlayerWidth() {
        return Math.round(this.width / getResources().getDisplayMetrics().density) + 1;
    }

    @JavascriptInterface
    public int getVideoEndTime() {
        return assetDTO.getEndTime();
    }

    @JavascriptInterface
    public int getVideoStartTime() {
        return assetDTO.getStartTime();
    }

    @JavascriptInterface
    public String getVideoUrl() {
        return assetDTO.getYoutubeVideoId();
    }

    /**
     * The context must be an XActivity, because the layout listener casts it to read the screen
     * size.
     */
    public void init(Context context) {
        this.context = context;

        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {


                        // Early layout passes with no height are ignored, and the listener stays
                        // attached until a pass has a height.
                        if (getMeasuredHeight() <= 0) {
                            return;
                        }

                        // Removing the listener means the size is calculated and the page loaded
                        // only once.
                        XActivity.removeOnGlobalLayoutListener(WebYoutubePlayer.this, this);

                        Point outSize = new Point();
                        ((XActivity) context).getWindowManager().getDefaultDisplay().getSize(outSize);
                        // Fits a 16:9 box to the screen width, then shrinks it to the view height
                        // if needed. For example, a width of 1080 gives a height of 607; with a
                        // measured height of 500, the box becomes 500 high by 888 wide.
                        height = (int) ((outSize.x / 16d) * 9);
                        width = outSize.x;
                        isCalculatedSize = true;
                        if (height > getMeasuredHeight()) {
                            height = getMeasuredHeight();
                            width = (int) ((height / 9d) * 16);
                        }

                        loadHtmlFromAsset();
                    }

                });
    }

    public void loadHtmlFromAsset() {
        if (!isBinded || !isCalculatedSize) {
            return;
        }

        this.loadUrl("file:///android_asset/youtube.html");
    }

    /**
     * Called by the page when playback starts. Any app audio is stopped first, and failures there
     * are swallowed so the listener is still notified.
     */
    @JavascriptInterface
    public void onStartVideo() {
        try {
            XAudioManager_.getInstance_(context).stopCurrent();
        } catch (Exception e) {
        }
        if (listener != null) {
            listener.onEvent();
        }
    }

    /**
     * Unlike bind, this reloads without checking that the size is known; state stays -1 until the
     * reloaded page reports a new one.
     */
    public void reloadWebPage() {
        ((XActivity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                WebYoutubePlayer.this.state = -1;
                WebYoutubePlayer.this.stopVideo();
                WebYoutubePlayer.this.loadUrl("file:///android_asset/youtube.html");
            }
        });
    }

    public void setListener(OnStartVideoListener listener) {
        this.listener = listener;
    }

    public void setStartCallback(SimpleSuccessCallback startCallback) {
        this.startCallback = startCallback;
    }

    /**
     * Always answers 1 to the page.
     */
    @JavascriptInterface
    public int showControls() {
        return 1;
    }

    /**
     * Posted to the activity's UI thread because WebView calls must run there, while callers,
     * including the JavaScript callbacks, may be on other threads.
     */
    public void startVideo() {
        ((XActivity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                WebYoutubePlayer.this.loadUrl("javascript:startVideo()");
            }
        });
    }

    public void stopVideo() {
        if(isUnloaded){
            return;
        }
        ((XActivity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                WebYoutubePlayer.this.loadUrl("javascript:stopVideo()");
            }
        });
    }


    public interface OnStartVideoListener {
        void onEvent();
    }

    /**
     * Asks the page to clear itself and detaches the interface so the page can no longer call
     * back. It then blanks the page and sets isUnloaded so later stopVideo calls do nothing.
     */
    public void unloadHtml() {
        this.loadUrl("javascript:clear()");
        this.removeJavascriptInterface("android");
        this.loadUrl("about:blank");

        this.isUnloaded = true;
    }

}
