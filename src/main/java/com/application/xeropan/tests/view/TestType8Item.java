/*
 * Audio button cell for a test page. bind sizes the square root view, the audio view and its
 * backing, and picks one of three play/pause icon sets by buttonId. setAudioId starts a fetch of
 * the asset through webServerService. On success, notifyUi stores the asset, loads it into
 * audioManager and resolves the returned promise with it; on failure the promise resolves with
 * null. playAudio then plays the stored asset, showing the pause icon while it plays and the play
 * icon when it pauses. The threading annotations only take effect in the generated TestType8Item_
 * subclass.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.AnimationHelper;

import java.util.Arrays;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_test8_item)
public class TestType8Item extends LinearLayout {

    /**
     * Null until a fetch succeeds; playAudio passes it on as it is.
     */
    private AssetDTO asset;

    @ViewById
    RelativeLayout test8itemRoot;

    @ViewById
    View audioBack;

    @ViewById
    View audio;

    @Bean
    WebServerService webServerService;

    @Bean
    XAudioManager audioManager;

    int page;
    /**
     * Picks icon set 1, 2 or 3 in setPlayIcon and setPauseIcon.
     */
    int buttonId;
    /**
     * Set when a fetch starts, so it holds the most recently requested id even if that fetch later
     * fails.
     */
    int audioId;

    public TestType8Item(Context context) {
        super(context);
    }

    public void bind(int sizing, int page, int id){
        this.page = page;
        this.buttonId = id;
        // bind must run after the views are injected, otherwise these fields are null; width and
        // height are written into the existing params objects.
        test8itemRoot.getLayoutParams().width = sizing;
        test8itemRoot.getLayoutParams().height = sizing;

        audio.getLayoutParams().width = sizing;
        audio.getLayoutParams().height = sizing;

        // Example: sizing 100 gives an 84 by 84 backing, and sizing 101 also gives 84 because the
        // cast drops the fraction of 84.84.
        audioBack.getLayoutParams().height = (int) (sizing * 0.84);
        audioBack.getLayoutParams().width = (int) (sizing * 0.84);

        // Called after buttonId is set, so the matching icon set is used.
        setPlayIcon();
    }

    public void fadeIn(){
        AnimationHelper.alphaFadeInAnimation(audio, 200);
    }

    public void fadeOut(){
        AnimationHelper.alphaFadeOutAnimation(audio, 200);

    }

    public int getAudioId() {
        return audioId;
    }

    public int getPage(){
        return page;
    }

    /**
     * The result comes back only through deferred: it is resolved with the asset on success and
     * with null on failure, and never rejected.
     */
    @Background
    public void getTestAudioAsset(final int audioId,final Deferred deferred){
        this.audioId = audioId;
        webServerService.getContentAsset( audioId, new Callback<AssetDTO>() {
            @Override
            public void success(AssetDTO assetDTO, Response response) {
                // Passes the result to notifyUi, which the generated subclass runs on the UI
                // thread.
                notifyUi(assetDTO, deferred);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.resolve(null);
            }
        });
    }

    @UiThread
    public void notifyUi(AssetDTO asset, Deferred deferred){
        Log.i("TEST8", "AUDIO URL: " + asset.getUrl());
        this.asset = asset;
        // loadAudio is called before resolve, so callbacks attached to the promise run only after
        // loading has started.
        audioManager.loadAudio(asset);
        deferred.resolve(asset);
    }

    public Promise playAudio(){
        // The single binder turns down slow mode, ignores the loading state, and shows the pause
        // icon on play and the play icon on pause.
        return audioManager.play(this.asset, Arrays.asList(new XAudioManager.ViewBinder[]{
                new XAudioManager.ViewBinder() {

                    @Override
                    public boolean canPlayInSlowMode() {
                        return false;
                    }

                    @Override
                    public void loading() {

                    }

                    @Override
                    public void play() {
                        TestType8Item.this.setPauseIcon();
                    }

                    @Override
                    public void pause() {
                        TestType8Item.this.setPlayIcon();
                    }

                }
        }));
    }

    public Promise setAudioId(int audioId){
        Deferred defer = new DeferredObject();
        // In the generated subclass this call returns at once and the fetch runs on a background
        // thread, so the caller gets the deferred while it is still pending.
        this.getTestAudioAsset(audioId, defer);
        defer.promise();
        return defer;
    }

    @AfterViews
    public void init(){

    }

    @UiThread
    void setPlayIcon(){
        // Any value other than 1, 2 or 3, including the default 0 before bind, leaves the current
        // drawable unchanged.
        switch (buttonId){
            case 1: AnimationHelper.drawableChangeAnim(audio, getResources().getDrawable(R.drawable.play001)); break;
            case 2: AnimationHelper.drawableChangeAnim(audio, getResources().getDrawable(R.drawable.play002)); break;
            case 3: AnimationHelper.drawableChangeAnim(audio, getResources().getDrawable(R.drawable.play003)); break;
        }
    }

    @UiThread
    void setPauseIcon(){
        switch (buttonId){
            case 1: AnimationHelper.drawableChangeAnim(audio, getResources().getDrawable(R.drawable.pause001)); break;
            case 2: AnimationHelper.drawableChangeAnim(audio, getResources().getDrawable(R.drawable.pause002)); break;
            case 3: AnimationHelper.drawableChangeAnim(audio, getResources().getDrawable(R.drawable.pause003)); break;
        }
    }

    public void setPlayClickListener(View.OnClickListener onClickListener) {
        audio.setOnClickListener(onClickListener);
    }

    public void setClickEnabled(boolean b) {
        // Changes only whether the audio view can be clicked; the root view is untouched.
        audio.setClickable(b);
    }
}
