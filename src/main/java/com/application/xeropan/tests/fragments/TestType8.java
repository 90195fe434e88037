/*
 * Runs a listening test: the test text is shown in a WebView, three audio items sit below it, and
 * the page and the fragment talk through a JavaScript bridge named "android". The page calls
 * addAudio with audio ids; these are shuffled, one is given to each item, and once all three have
 * loaded, autoplay plays items 1, 2 and 3 with a one-second gap before each. The flag
 * audioPlayable is a handshake: whichever of "audio loaded" and "fragment visible" comes second
 * starts autoplay. Clicking an item sends it to the page with add(...), and after three placements
 * the item row hides. The page later reports the result, which sets the status and the result
 * icons.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.tests.view.TestType8Item;
import com.application.xeropan.tests.view.TestType8Item_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.NonLeakingWebView;
import com.application.xeropan.views.TestDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_8_layout)
public class TestType8 extends TestFragment {

    @ViewById
    LinearLayout rootLayout, audios;

    @ViewById
    XWebView webView;

    @ViewById
    FrameLayout webViewContainer;

    @ViewById
    TestDescription testDescription;

    @ViewById
    Checker checker;

    @Bean
    WebServerService webServerService;

    @ViewById
    ImageView checkIcon, failIcon;

    /**
     * Set once item 3 has finished playing, or at once when autoplay is disabled; item clicks do
     * nothing until it is true.
     */
    private boolean autoPlayDone;

    /**
     * Supplied by the page through setTags and sent back as the first argument of each add(...)
     * call.
     */
    int currentTagListId = 0;
    int allGaps = 0;
    int filledGaps = 0;
    /**
     * True between onPageStarted and onPageFinished; the console handler reloads the HTML only
     * while it is true.
     */
    boolean isLoading = false;
    /**
     * Set once by text1Clicked; after that backAudio no longer restores items.
     */
    boolean isChecked = false;
    /**
     * Turned false by each item click and turned back on by the page through setEnableAudio, so
     * only one item is handled at a time.
     */
    boolean enableAudio = true;
    /**
     * Incremented on each item click and decremented on each backAudio; the item row hides
     * whenever the count equals 3, including when it reaches 3 again after a removal.
     */
    int clickCounter = 0;
    /**
     * Side length in pixels for the result icons; see initMain for how it is derived.
     */
    int resultCircleSize;
    boolean afterView = false;
    /**
     * False until the first of audio load and visibility happens; that first event sets it to
     * true, and the second then starts autoplay.
     */
    boolean audioPlayable = false;

    TestType8Item item1;
    TestType8Item item2;
    TestType8Item item3;

    /**
     * Shuffled ids, where index i belongs to item i+1; backAudio and playCorrectAudio map an id
     * back to its item through this order.
     */
    List<Integer> audioIdList;

    //region private methods

    private void click(boolean add)
    {
        if(add)
        {
            clickCounter++;
        }
        else
        {
            clickCounter--;
        }

        if(clickCounter == 3)
        {
            audios.setVisibility(View.INVISIBLE);
            checker.upAnim(true);
        }
    }

    private void initAudioIcons()
    {

        // getView() must be non-null here; each item is bound with its position 1 to 3 and added
        // to the row in that order.
        item1 = TestType8Item_.build(getView().getContext());
        item1.bind(resultCircleSize,getPageId(),1);
        audios.addView(item1);

        item2 = TestType8Item_.build(getView().getContext());
        item2.bind(resultCircleSize,getPageId(),2);
        audios.addView(item2);

        item3 = TestType8Item_.build(getView().getContext());
        item3.bind(resultCircleSize,getPageId(),3);
        audios.addView(item3);

    }

    //endregion

    //region protected methods

    protected void addAudio()
    {

        // Passes null, so the id list built by the earlier call is reused rather than rebuilt.
        addAudio(null);
    }

    @JavascriptInterface
    public void addAudio(int[] ids_)
    {
        if(ids_ != null) {
            audioIdList = new ArrayList<>();
            for (int i = 0; i < ids_.length; i++) {
                audioIdList.add(ids_[i]);
            }
            // Shuffling randomises which item gets which id, so the on-screen order differs from
            // the order the page sent.
            Collections.shuffle(audioIdList);
        }

        // waits for all three audio items to finish loading
        org.jdeferred.Promise<org.jdeferred.multiple.MultipleResults, org.jdeferred.multiple.OneReject, org.jdeferred.multiple.MasterProgress>
                audioLoading = new org.jdeferred.impl.DefaultDeferredManager().when(
                item1.setAudioId(audioIdList.get(0)),
                item2.setAudioId(audioIdList.get(1)),
                item3.setAudioId(audioIdList.get(2)));

        // Any null AssetDTO among the three results marks the whole load as failed.
        audioLoading.done(new org.jdeferred.DoneCallback<org.jdeferred.multiple.MultipleResults>() {
            @Override
            public void onDone(org.jdeferred.multiple.MultipleResults results) {
                boolean loadDone = true;

                for(int i=0;i<results.size();i++)
                {
                    AssetDTO item = (AssetDTO)results.get(i).getResult();

                    if(item == null)
                    {
                        loadDone = false;
                    }
                }

                // If the fragment is already visible, playback starts now; otherwise the flag is
                // set so that setUserVisibleHint starts it later.
                if(loadDone)
                {
                    audioLoadFail = false;
                    if (audioPlayable) {
                        autoPlay(1);
                    } else {
                        audioPlayable = true;
                    }
                }
                else
                {
                    // When visible, the retry dialog shows at once; otherwise only the failure is
                    // recorded, and visibility or an item click then shows the dialog.
                    if(audioPlayable)
                    {
                        retryLoading();
                    }
                    else
                    {
                        audioLoadFail = true;
                    }
                }
            }
        });

        // Called when any one of the three loading promises is rejected.
        audioLoading.fail(new org.jdeferred.FailCallback<org.jdeferred.multiple.OneReject>() {
            @Override
            public void onFail(org.jdeferred.multiple.OneReject failure) {
                audioLoadFail = true;
            }
        });
    }

    //endregion

    //region public methods

    boolean audioLoadFail = false;

    /**
     * Waits one second on a new Timer thread and then plays item num; each call creates its own
     * Timer.
     */
    public void autoPlay(final int num) {

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {

                audioLoadFail = false;
                playAudios(num);
            }
        };

        Timer timer = new Timer();
        timer.schedule(tt, 1000);
    }

    @UiThread
    public void backAudio(String id){
        if(!isChecked) {
            click(false);
            // The id is mapped back to its position; for example, with list [42, 7, 19] an id of
            // "7" gives index 1, which is item2. An id not in the list gives -1, which matches no
            // case. A non-numeric id makes parseInt throw.
            int audioId = audioIdList.indexOf(Integer.parseInt(id));
            switch (audioId) {
                case 0:
                    item1.fadeIn();
                    item1.setClickEnabled(true);
                    break;
                case 1:
                    item2.fadeIn();
                    item2.setClickEnabled(true);
                    break;
                case 2:
                    item3.fadeIn();
                    item3.setClickEnabled(true);
                    break;

            }
        }

        // Reverses the hiding done in click when the count reached 3; this runs even after the
        // test is checked.
        if (audios.getVisibility() != View.VISIBLE) {
            audios.setVisibility(View.VISIBLE);
        }
    }

    public void bind(TestDTO tmp) {
        test = tmp;
    }

    public void checkTest(){
        // The page works out the result and reports it back through setTestResult.
        webView.loadUrl("javascript:checkTest()");
    }

    @Override
    public void clear() {
        super.clear();

        if(checker != null)
            checker.clear();

        if (webViewContainer != null)
            webViewContainer.removeAllViews();

        // Clears the long-click listener and the WebView's own state before the reference is
        // dropped.
        if (webView != null) {
            webView.setOnLongClickListener(null);
            webView.clear();
            webView = null;
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (rootLayout != null)
            rootLayout.removeAllViews();

        try {
            // getFields lists only the public fields of the runtime class, inherited ones
            // included; the catch drops any exception, which also ends the loop.
            Field fields[] = this.getClass().getFields();
            for (Field f : fields) {
                f.set(this, null);
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    @Click(R.id.correction)
    public void correctionClicked () {
        buyGrammarHelper();
    }

    @AfterViews
    public void initMain() {
        // The audio UI and the WebView are built only for an unchecked test; afterView is set in
        // every case, so setUserVisibleHint can act afterwards.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);

            // 16.25% of the screen height; for example, a height of 1600 gives a size of 260.
            resultCircleSize = (int) (UiUtils.getHeight(getActivity()) * 0.1625f);
            initAudioIcons();
            setWebView();
            setItemClick();
        }
        afterView = true;
    }

    @Click(R.id.next)
    public void nextClicked() {
        getContentActivity().next();
    }

    //NEM HASZNÁLT
    public void playAudio(int num) {

    }

    //HASZNÁLATBAN
    public void playAudios(int num){

        // Each finished item schedules the next one through autoPlay, giving 1 → 2 → 3 with a
        // one-second delay before each; a num outside 1 to 3 plays nothing. With autoplay off,
        // item clicks are unlocked at once.
        if(isAutoPlayEnabled()) {
            switch (num) {
                case 1:
                    item1.playAudio().done(new org.jdeferred.DoneCallback() {
                        @Override
                        public void onDone(Object o) {
                            autoPlay(2);
                        }
                    });
                    break;
                case 2:
                    item2.playAudio().done(new org.jdeferred.DoneCallback() {
                        @Override
                        public void onDone(Object o) {
                            autoPlay(3);
                        }
                    });
                    break;
                case 3:
                    item3.playAudio().done(new org.jdeferred.DoneCallback() {
                        @Override
                        public void onDone(Object o) {
                            autoPlayDone = true;
                        }
                    });
                    break;
            }
        }
        else
        {
            autoPlayDone = true;
        }
    }

    @JavascriptInterface
    public void playCorrectAudio(int audioId) {

        // indexOf plus one gives the item position; an id missing from the list gives 0, so
        // nothing plays.
        int posId = audioIdList.indexOf(audioId) + 1;
        Log.i("TEST8", "javítás után ID::pos:: " + posId + "1");
        if(isAutoPlayEnabled()) {
            switch (posId) {
                case 1:
                    item1.playAudio();
                    break;
                case 2:
                    item2.playAudio();
                    break;
                case 3:
                    item3.playAudio();
                    break;
            }
        }
    }

    protected void retryLoading()
    {
        final String audioLoadingError = getString(R.string.audioLoadingError);
        getContentActivity().handleError(new DialogMessage(audioLoadingError, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                // The retry is skipped if the fragment has been detached meanwhile; otherwise
                // loading reruns with the existing id list.
                if (TestType8.this.isAdded()) {
                    addAudio();
                }
            }
        }));
    }

    @JavascriptInterface
    public void setEnableAudio(boolean value,String id) {
        this.enableAudio = value;
        Log.i("setEnableAudio:"," id: "+id);
        if(enableAudio) {
            // An empty or "undefined" id means no item is handed back; any other id returns that
            // item to the row through backAudio.
            if (!id.equals("") && !id.equals("undefined")) {
                backAudio(id);
            }
        }
    }

    @JavascriptInterface
    public void setFilledGaps(int value) {
        this.filledGaps = value;
    }

    @JavascriptInterface
    public void setGapsCount(int value) {
        this.allGaps = value;
    }

    public void setItemClick()
    {

        // The three listeners differ only in the item used. A load failure takes precedence and
        // shows the retry dialog. After autoplay, and only while enableAudio is on, the item is
        // disabled, the others are blocked, the page receives add(tagListId, position, audioId),
        // and the item fades out after playing (or at once when autoplay is off).
        item1.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (audioLoadFail){
                    retryLoading();
                } else if (autoPlayDone)  {
                    if (enableAudio) {
                        item1.setClickEnabled(false);
                        enableAudio = false;
                        webView.loadUrl("javascript:add(" + currentTagListId + ",\"1\"," + item1.getAudioId() + ")");

                        if (isAutoPlayEnabled()) {
                            item1.playAudio().done(new org.jdeferred.DoneCallback() {
                                @Override
                                public void onDone(Object o) {
                                    item1.fadeOut();
                                }
                            });
                        } else {
                            item1.fadeOut();
                        }
                        click(true);
                    }
                }
            }
        });

        item2.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (audioLoadFail){
                    retryLoading();
                } else if (autoPlayDone) {
                    if (enableAudio) {
                        item2.setClickEnabled(false);
                        enableAudio = false;
                        webView.loadUrl("javascript:add(" + currentTagListId + ",\"2\"," + item2.getAudioId() + ")");

                        if (isAutoPlayEnabled()) {
                            item2.playAudio().done(new org.jdeferred.DoneCallback() {
                                @Override
                                public void onDone(Object o) {
                                    item2.fadeOut();
                                }
                            });
                        } else {
                            item2.fadeOut();
                        }
                        click(true);
                    }
                }
            }
        });

        item3.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (audioLoadFail){
                    retryLoading();
                } else if (autoPlayDone) {
                    if (enableAudio) {
                        item3.setClickEnabled(false);
                        enableAudio = false;
                        webView.loadUrl("javascript:add(" + currentTagListId + ",\"3\"," + item3.getAudioId() + ")");

                        if (isAutoPlayEnabled()) {
                            item3.playAudio().done(new org.jdeferred.DoneCallback() {
                                @Override
                                public void onDone(Object o) {
                                    item3.fadeOut();
                                }
                            });
                        } else {
                            item3.fadeOut();
                        }
                        click(true);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void setTags(int currentTagListId, String tags) {
        this.currentTagListId = currentTagListId;
    }

    @UiThread
    public void setTestInUI(boolean correct)
    {
        // Both branches size the icon to resultCircleSize, set the status and record the result;
        // only a wrong answer also posts WrongAnswerSelected on the ServiceBus.
        if (correct) {
            checkIcon.getLayoutParams().height = resultCircleSize;
            checkIcon.getLayoutParams().width = resultCircleSize;

            AnimationHelper.alphaFadeInAnimation(checkIcon);
            setStatus(TestStatus.CORRECT);

            checker.showNext();
            addTestResult(true, test.getId());
        } else {
            failIcon.getLayoutParams().height = resultCircleSize;
            failIcon.getLayoutParams().width = resultCircleSize;

            AnimationHelper.alphaFadeInAnimation(failIcon);
            setStatus(TestStatus.INCORRECT_NO_FIXED);
            checker.showNext();
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            addTestResult(false, test.getId());
        }
        // Runs for both outcomes, so the page elements become clickable after the result shows.
        webView.loadUrl("javascript:setElemClickable()");
    }

    @JavascriptInterface
    public void setTestResult(boolean correct) {
        // Bridge calls arrive off the main thread; setTestInUI is @UiThread, so the call is posted
        // to the main thread.
        setTestInUI(correct);
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        // Acts only after initMain and while the test is unsolved; if the audio load already
        // failed, becoming visible shows the retry dialog.
        if (isFragmentVisible_ && afterView && !isSolved()) {
            if(audioPlayable) {
                autoPlay(1);
            } else {
                audioPlayable = true;
                if (audioLoadFail){
                    retryLoading();
                }
            }
        }
    }

    public void setWebView() {

        // Kept final so that the console handler can reload the very same markup.
        final String html = "<div class=\"content\">" + test.getText() + "</div>";

        // Consuming the long click, together with setLongClickable(false), stops the text
        // selection menu from opening.
        webView.setOnLongClickListener(new View.OnLongClickListener () {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);

        webView.setWebViewClient(new NonLeakingWebView.MyWebViewClient(getActivity()) {

            @Override
            public void onPageFinished(WebView view, String url) {

                isLoading = false;
                // Once the page has loaded, the page's mehetTestType8 function is called.
                webView.loadUrl("javascript:mehetTestType8()");

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                isLoading = true;
            }
        });

        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("utf-8");
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // A script error while the page is still loading makes it reload the same HTML.
                if(consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    if (isLoading) {

                        webView.stopLoading();
                        webView.setPureHtml(html);
                    }
                }
                // Returning false leaves the default console handling in place.
                return false;
            }

        });

        webView.setPureHtml(html);
        // Exposes this fragment as "android", so page scripts can call the methods marked
        // @JavascriptInterface.
        webView.addJavascriptInterface(this, "android");
    }


    @Override
    @UiThread
    public void showCorrectAnswer()
    {
        // The page shows the correct answer, and the status records that it was fixed after a
        // wrong answer.
        webView.loadUrl("javascript:correctionTest()");
        setStatus(TestStatus.INCORRECT_FIXED);
    }

    @JavascriptInterface()
    public void showWebView()
    {
        // Called from the bridge thread, so the visibility change goes through a @UiThread method.
        showWebViewInUi();
    }

    @UiThread
    public void showWebViewInUi()
    {
        webView.setVisibility(View.VISIBLE);
    }

    @JavascriptInterface
    public void stopAudio() {
    }

    @Click(R.id.text1)
    public void text1Clicked(View text1) {
        // Runs only once; marking the test solved also stops later visibility changes from
        // restarting autoplay.
        if (isChecked)
            return;
        isChecked = true;
        setSolved(true);
        checkTest();
    }
}
