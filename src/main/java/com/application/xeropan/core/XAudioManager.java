/*
 * Loads, caches and plays app audio clips, with one MediaPlayer per url kept in onlineAudios and
 * ordered for eviction in cacheQueue. loadAudio creates the player and hands preparation to
 * backgroundLoadAudio. It then wires a promise whose completion either starts playback, when the
 * clip is the last one requested through play(XAudio), or calls pause() on the bound views. Failed
 * or slow preparations are retried through reloadAudio up to a per-url limit. There is one
 * foreground item (currentAudioItem) and one background item; their completion resolves a playback
 * promise and stops the item, and for foreground clips it drains playQueue one entry after a short
 * delay.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.tests.LessonSettingsManager;
import com.application.xeropan.tts.TTSAudioItem;
import com.application.xeropan.utils.RunTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class XAudioManager {

    public static final int PRELOAD_SIZE = 5;
    /**
     * Eviction is checked before a new url is added and fires when more than 7 urls are queued:
     * with 8 queued, the next load evicts one before adding its own, so the queue settles at 8.
     */
    public static final int CACHE_SIZE = 7;

    /**
     * Milliseconds a preparation may take before backgroundLoadAudio rejects it and asks for a
     * reload.
     */
    private static final int RELOAD_TIMEOUT = 5000;
    /**
     * Items by url, both preparing and prepared; an entry lives from loadAudio or playResource
     * until clearAudioItem or clearPlayerList drops it.
     */
    private HashMap<String, AudioItem> onlineAudios = new HashMap<>();
    /**
     * Views to notify for each url, accumulated by storeViewBinder without duplicates.
     */
    private HashMap<String, List<ViewBinder>> viewBinders = new HashMap<>();
    /**
     * Reload attempts per url, counted by canRetry and reset only by clearPlayerList.
     */
    private HashMap<String, Integer> retryCounter = new HashMap<>();

    /**
     * Urls in first-load order; index 0 is the eviction candidate for clearCache(boolean).
     */
    private ArrayList<String> cacheQueue = new ArrayList<>();
    /**
     * Clips waiting for the current foreground clip to finish; checkQueue takes them from the
     * front.
     */
    private ArrayList<XAudio> playQueue = new ArrayList<>();
    /**
     * Foreground item that pause, seek, position and completion logic act on; set by play and
     * nulled by stopCurrent.
     */
    private AudioItem currentAudioItem;
    /**
     * Item started by playBackground, tracked apart from the foreground item so stopping one
     * leaves the other running.
     */
    private AudioItem backgroundAudioItem;
    /**
     * Most recent clip passed to play(XAudio); a load that finishes for this url auto-starts it,
     * and while it is set addToPlayQueue queues instead of playing.
     */
    private XAudio lastPlayableAudio;
    private LessonSettingsManager lessonSettingsManager;

    @App
    XeropanApplication app;

    @RootContext
    Context context;

    /**
     * Adds only urls not yet queued, so a url reloaded through reloadAudio keeps its original
     * eviction position.
     */
    private void addToCacheQueue(String url) {
        if (!cacheQueue.contains(url)) {
            cacheQueue.add(url);
        }
    }

    /**
     * Allows the first attempt and then counts: stored values 1, 2 and 3 each pass and are
     * incremented, and at 4 it returns false, so a url gets four true answers before being
     * refused.
     */
    private boolean canRetry(String url) {
        if (retryCounter.containsKey(url)) {
            int count = retryCounter.get(url);
            if (count <= 3) {
                retryCounter.put(url, count + 1);
                return true;
            } else {
                return false;
            }
        } else {
            retryCounter.put(url, 1);
            return true;
        }
    }

    /**
     * Starts the oldest queued clip with no binders of its own; play then notifies whatever
     * binders storeViewBinder already holds for that url.
     */
    private void checkQueue() {
        Log.d("XAudioManagerQUEUE", "Check queue " + playQueue.size());
        if (!playQueue.isEmpty()) {
            XAudio audio = playQueue.get(0);
            playQueue.remove(0);
            Log.d("XAudioManagerQUEUE", "playQueue: " + audio.getUrl());
            play(audio, null);
        }
    }

    /**
     * Resolves the playback promise before stopping, so done callbacks run while the item is still
     * current; an exception from resolve is printed and stopCurrent still runs.
     */
    public void completeCurrent(org.jdeferred.Deferred deferred, MediaPlayer mp) {
        try {
            deferred.resolve(mp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopCurrent();
    }

    /**
     * With nothing requested yet the clip plays at once; otherwise it waits in playQueue until a
     * finished foreground clip triggers checkQueue. stopAll and clearPlayerList clear
     * lastPlayableAudio, so the next call plays immediately.
     */
    public void addToPlayQueue(XAudio audio, List<ViewBinder> viewBinder) {
        if (null == lastPlayableAudio) {
            play(audio, viewBinder);
        } else {
            playQueue.add(audio);
        }
    }

    public void completeBackground(org.jdeferred.Deferred deferred, MediaPlayer mp) {
        deferred.resolve(mp);
        stopBackground();
    }

    /**
     * Drops the url's item and loads it again, but only while canRetry allows and the map is
     * non-empty, so a timer or error firing after clearPlayerList emptied the map loads nothing.
     * Annotated to run on the UI thread, so calls from a timer or player callback are posted
     * rather than run inline.
     */
    @UiThread
    void reloadAudio(XAudio audio, List<ViewBinder> viewBinder) {
        if (canRetry(audio.getUrl()) && onlineAudios.size() > 0) {
            clearAudioItem(audio.getUrl());
            loadAudio(audio, viewBinder);
        }
    }

    /**
     * Arms a timeout, installs prepare and error listeners that settle the given deferred, then
     * chooses a data source and calls prepareAsync. Annotated to run off the UI thread.
     */
    @Background
    public void backgroundLoadAudio(XAudio asset, final MediaPlayer mediaPlayer, final org.jdeferred.Deferred deferred, final List<ViewBinder> viewBinder) {

        Log.d("XAudioManager", "Load bg " + asset.getUrl());

        // After RELOAD_TIMEOUT ms a still-pending load is rejected and retried, while a load that
        // already resolved is left alone. If setDataSource or prepareAsync throws, only the log
        // below records it, and this timer is what rejects and retries.
        RunTask.statTask(RELOAD_TIMEOUT, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                if (deferred.isPending()) {
                    if (!deferred.isRejected()) {
                        deferred.reject(null);
                    }
                    Log.d("NEW_AUDIO_METHOD", "FAIL TO LOAD, RELEASE and RETRY " + asset.getUrl());
                    reloadAudio(asset, viewBinder);
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d("XAudioLog", "PREPARED: " + asset.getUrl());
                // Guarded so a prepare arriving after the timeout rejection cannot settle the
                // deferred a second time.
                if (deferred.isPending()) {
                    deferred.resolve(mediaPlayer);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int j) {
                if (deferred.isPending()) {
                    deferred.reject(null);
                }
                Log.d("XAudioLog", "PREPARED: ERROR " + what + ", " + j + ", " + asset.getUrl());
                // Forces eviction of the oldest cached url, when it is not playing, before
                // retrying, freeing one player.
                clearCache(true);
                reloadAudio(asset, viewBinder);

                // Returning false makes MediaPlayer also invoke its completion listener, as
                // documented for OnErrorListener.
                return false;
            }
        });

        try {
            if (null != asset.getUrl()) {
                // A url equal to the id's decimal string, or a null url, marks a raw resource: id
                // 42 with url "42" is opened with openRawResourceFd(42).
                if (asset.getUrl().equals(String.valueOf(asset.getId()))) {
                    AssetFileDescriptor afd = context.getResources().openRawResourceFd(asset.getId());
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } else {
                    mediaPlayer.reset();
                    if (asset instanceof TTSAudioItem) {
                        // TTS items pass their url as a plain path string; other items go through
                        // Uri.parse together with the context.
                        mediaPlayer.setDataSource(asset.getUrl());
                    } else {
                        mediaPlayer.setDataSource(context, Uri.parse(asset.getUrl()));
                    }

                }
            } else {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(asset.getId());
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            // The outcome arrives through the prepared and error listeners installed above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("XAudioManager", "Load bg ERROR " + asset.getUrl());
        }
    }

    /**
     * Rejects a still-pending load first so its done callbacks never fire, then releases the
     * player and removes the entry; any exception is swallowed, and cacheQueue is not touched.
     */
    public void clearAudioItem(String url) {
        try {
            if (onlineAudios.containsKey(url)) {
                if (onlineAudios.get(url).getDeferred() != null && onlineAudios.get(url).getDeferred().isPending()) {
                    onlineAudios.get(url).getDeferred().reject(null);
                    onlineAudios.get(url).setPromise(null);
                    onlineAudios.get(url).setDeferred(null);
                }
                onlineAudios.get(url).getMediaPlayer().release();
                onlineAudios.get(url).setMediaPlayer(null);
                onlineAudios.remove(url);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Evicts at most one url per call, always the oldest, and only when it still has an entry
     * whose clip is not playing; forceRemove skips the size check.
     */
    protected void clearCache(boolean forceRemove) {
        if (cacheQueue.size() > CACHE_SIZE || forceRemove) {
            Log.d("__CACHE", "limit reached");
            try {
                if (onlineAudios.get(cacheQueue.get(0)) != null && !isPlaying(onlineAudios.get(cacheQueue.get(0)).getAudio())) {
                    clearAudioItem(cacheQueue.get(0));
                    cacheQueue.remove(0);
                    Log.d("__CACHE", "oldest item removed " + onlineAudios.size() + " / " + cacheQueue.size());
                }
            } catch (Exception e) {
            }
        } else {
            Log.d("__CACHE", "limit ok" + onlineAudios.size() + " / " + cacheQueue.size());
        }
    }

    /**
     * Deletes the direct children of the app cache directory and returns true whenever the listing
     * succeeded, even if single deletes fail, such as File.delete on a non-empty subdirectory.
     */
    public boolean clearCache() {
        boolean isOk = false;
        try {
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
                isOk = true;
            }
        } catch (Exception e) {
        }
        return isOk;
    }

    /**
     * Releases every player and empties all maps and queues; resetting lastPlayableAudio means no
     * load completing afterwards auto-starts.
     */
    public void clearPlayerList() {
        lastPlayableAudio = null;
        Log.d("XAudioManager", "Clear playlist");
        try {
            for (Map.Entry<String, AudioItem> entry : onlineAudios.entrySet()) {
                entry.getValue().getMediaPlayer().release();
                entry.getValue().setMediaPlayer(null);
            }
            cacheQueue.clear();
            onlineAudios.clear();
            playQueue.clear();
            viewBinders.clear();
            retryCounter.clear();
        } catch (Exception e) {

        }
    }

    public AudioItem getCurrentAudioItem() {
        return currentAudioItem;
    }

    /**
     * Milliseconds into the foreground clip, or 0 when none is current.
     */
    public int getCurrentPosition() {
        if (currentAudioItem != null) {
            return currentAudioItem.getMediaPlayer().getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Length in milliseconds of the foreground clip, or 0 when none is current.
     */
    public int getDuration() {
        if (currentAudioItem != null) {
            return currentAudioItem.getMediaPlayer().getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Returns the live map, so callers' changes affect the manager directly.
     */
    public HashMap<String, AudioItem> getOnlineAudios() {
        return onlineAudios;
    }

    protected List<ViewBinder> getViewBinder(AudioItem audioItem) {
        return viewBinders.get(audioItem.getAudio().getUrl());
    }

    /**
     * Compares the map entry's audio for this url with the current item's audio by equals; a url
     * with no entry throws inside the try and yields false.
     */
    public boolean isCurrent(XAudio audio) {
        boolean isCurrent = false;

        try {
            if (currentAudioItem != null && onlineAudios.get(audio.getUrl()).getAudio().equals(currentAudioItem.getAudio())) {
                isCurrent = true;
            }
        } catch (Exception e) {
        }

        return isCurrent;
    }

    /**
     * A player reporting a positive duration counts as prepared, so a url still loading reports
     * false.
     */
    public boolean isLoaded(XAudio audio) {
        for (Map.Entry<String, AudioItem> entry : onlineAudios.entrySet()) {
            if (entry.getValue().getAudio().getUrl().equals(audio.getUrl())) {
                if (entry.getValue().getMediaPlayer().getDuration() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for the foreground item; the background item never counts.
     */
    public boolean isPlaying(XAudio audio) {
        boolean isPlaying = false;

        try {
            if (isCurrent(audio) && currentAudioItem.getMediaPlayer().getDuration() > 0 && currentAudioItem.getMediaPlayer().isPlaying()) {
                isPlaying = true;
            }
        } catch (Exception e) {
        }
        return isPlaying;
    }

    /**
     * Used by loadAudio's done callback: a finished load starts playing only for the url last
     * passed to play(XAudio), and not if that clip is already playing.
     */
    public boolean isShouldPlaying(XAudio audio) {
        try {
            boolean isShould = null != lastPlayableAudio && audio.getUrl().equals(lastPlayableAudio.getUrl()) && !isPlaying(audio);

            Log.d("NEW_AUDIO_METHOD", (isShould ? "SHOULD PLAYING" : "SHOULD NOT PLAYING"));

            return isShould;
        } catch (Exception e) {
            return false;
        }
    }

    public void loadAudio(XAudio audio) {
        loadAudio(audio, null);
    }

    /**
     * Views passed here are registered for the url and shown as loading until the load settles.
     */
    public void loadAudio(final XAudio asset, final List<ViewBinder> viewBinder) {
        if (null == asset) {
            return;
        }

        // Skips reloading an entry already present. It continues only when that entry is still
        // LOADING or its promise is rejected.
        if (onlineAudios.containsKey(asset.getUrl())) {
            if (!onlineAudios.get(asset.getUrl()).getState().equals(AudioItem.State.LOADING) && !onlineAudios.get(asset.getUrl()).getPromise().isRejected()) {
                return;
            }
            clearAudioItem(asset.getUrl());
        }

        // Eviction runs before this url is queued, so the new entry is never the one removed.
        clearCache(false);

        final org.jdeferred.Deferred deferred = new org.jdeferred.impl.DeferredObject<>();
        final MediaPlayer mediaPlayer = new MediaPlayer();

        // AudioAttributes are used from API 24 here; older releases set the legacy music stream
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioAttributes maudioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            mediaPlayer.setAudioAttributes(maudioAttributes);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // Keeps the CPU awake while this player plays with the screen off.
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        final AudioItem audioItem = new AudioItem(mediaPlayer, asset, app.getSettings(), this.lessonSettingsManager);

        if (viewBinder != null) {
            storeViewBinder(audioItem, viewBinder);
            for (ViewBinder item : viewBinder) {
                item.loading();
            }
        }

        // Registered before preparation starts, so a play(XAudio) call made meanwhile finds the
        // item and waits on its promise.
        onlineAudios.put(asset.getUrl(), audioItem);
        addToCacheQueue(asset.getUrl());

        backgroundLoadAudio(asset, mediaPlayer, deferred, viewBinder);
        audioItem.setDeferred(deferred);

        deferred.promise();

        audioItem.setPromise(deferred);
        audioItem.getPromise().done(new org.jdeferred.DoneCallback() {
            @Override
            public void onDone(Object result) {

                // A prepared player with no positive duration is treated as a failed load and
                // retried; the rest of this callback still runs because reloadAudio is posted to
                // the UI thread.
                if (audioItem.getMediaPlayer() != null && audioItem.getMediaPlayer().getDuration() <= 0) {
                    reloadAudio(asset, viewBinder);
                }
                // Only LOADING becomes STOPPED, so a state set by play in the meantime is kept.
                if (audioItem.getState().equals(AudioItem.State.LOADING)) {
                    audioItem.setState(AudioItem.State.STOPPED);
                }

                // Starts the clip if it is still the last one requested; otherwise the url's
                // binders get pause().
                if (isShouldPlaying(audioItem.getAudio())) {
                    play(audioItem.getAudio(), XAudioManager.this.getViewBinder(audioItem));
                } else {
                    if (XAudioManager.this.getViewBinder(audioItem) != null) {
                        for (ViewBinder item : XAudioManager.this.getViewBinder(audioItem)) {
                            item.pause();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads in list order, so once past CACHE_SIZE the earliest of these is the first evicted.
     */
    public void loadAudios(List<? extends XAudio> audios) {
        for (XAudio audio : audios) {
            loadAudio(audio);
        }
    }

    /**
     * Pauses the player if it is playing, notifies binders and marks PAUSED, so the next
     * play(AudioItem) resumes from the current position instead of seeking to 0.
     */
    protected void pause(AudioItem audioItem) {

        if (audioItem != null) {
            try {
                if (audioItem.getMediaPlayer().isPlaying()) {
                    audioItem.getMediaPlayer().pause();
                }
                if (getViewBinder(audioItem) != null) {
                    for (ViewBinder item : getViewBinder(audioItem)) {
                        item.pause();
                    }
                }

                audioItem.setState(AudioItem.State.PAUSED);
            } catch (Exception e) {
                Log.d("MEDIA PLAYER", "stop Failed");
            }
        }
    }

    public void pauseBackground() {
        pause(backgroundAudioItem);
    }

    public void pauseCurrent() {
        pause(currentAudioItem);
    }

    /**
     * Starts an already-prepared item as the foreground clip and returns a promise resolved by
     * completeCurrent when playback ends.
     */
    public org.jdeferred.Promise play(AudioItem audioItem, final List<ViewBinder> viewBinder) {

        final org.jdeferred.Deferred deferred = new org.jdeferred.impl.DeferredObject<>();

        storeViewBinder(audioItem, viewBinder);
        currentAudioItem = audioItem;

        // Any state other than PAUSED restarts the clip from the beginning.
        final boolean isAlreadyPaused = currentAudioItem.getState().equals(AudioItem.State.PAUSED);

        if (!isAlreadyPaused) {
            currentAudioItem.getMediaPlayer().seekTo(0);
        }

        boolean canPlayInSlowPlayMode;
        // Slow mode is decided by the first binder only; null, empty or a null first binder mean
        // normal speed.
        if (null == viewBinder || viewBinder.size() == 0 || null == viewBinder.get(0)) {
            canPlayInSlowPlayMode = false;
        } else {
            canPlayInSlowPlayMode = viewBinder.get(0).canPlayInSlowMode();
        }

        // Reset the playback speed before the next audio begins to play but only if it is necessary.
        if (!canPlayInSlowPlayMode && null != currentAudioItem.getSlowAudioPlayHelper() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The API 23 check matches where MediaPlayer gained playback-speed control.
            currentAudioItem.getSlowAudioPlayHelper().resetMediaPlayerToNormalSpeed();
        }

        currentAudioItem.setSlowPlayModeEnabled(canPlayInSlowPlayMode);
        currentAudioItem.setState(AudioItem.State.PLAYING);
        currentAudioItem.getMediaPlayer().start();

        if (getViewBinder(currentAudioItem) != null) {
            for (ViewBinder item : getViewBinder(currentAudioItem)) {
                item.play();
            }
        }

        // Set after each start, replacing any earlier listener on this player, so only the latest
        // play call's promise resolves.
        currentAudioItem.getMediaPlayer().setOnCompletionListener(mp -> completeCurrent(deferred, mp));

        deferred.promise();
        return deferred;
    }

    /**
     * Requests a clip: returns null and starts loading when no usable item exists, otherwise
     * returns the item's load promise, not a playback promise, and plays now or once that promise
     * resolves.
     */
    public org.jdeferred.Promise play(XAudio audio, final List<ViewBinder> viewBinder) {
        org.jdeferred.Promise promise;
        // A null clip or id 0 returns null and leaves lastPlayableAudio unchanged.
        if (null == audio || audio.getId() == 0) {
            return null;
        }

        // Set before loading so loadAudio's done callback, through isShouldPlaying, starts this
        // clip when preparation ends.
        lastPlayableAudio = audio;
        final AudioItem audioItem = onlineAudios.get(audio.getUrl());
        if (null == audioItem || null == audioItem.getPromise() || audioItem.getPromise().isRejected()) {
            loadAudio(audio, viewBinder);
            return null;
        }

        currentAudioItem = audioItem;

        if (viewBinder != null) {
            storeViewBinder(audioItem, viewBinder);
        }

        promise = audioItem.getPromise();
        try {
            if (promise.isResolved()) {
                // Clips requested while no activity is visible are only marked STOPPED with
                // binders paused, so nothing is heard.
                if (XeropanApplication.isActivityVisible()) {
                    play(audioItem, viewBinder).done(new org.jdeferred.DoneCallback() {
                        @Override
                        public void onDone(Object result) {
                            if (viewBinder != null) {
                                for (ViewBinder item : viewBinder) {
                                    item.pause();
                                }
                            }
                            audioItem.setState(AudioItem.State.STOPPED);
                            // After a clip ends, the next queued clip starts 500 ms later.
                            RunTask.statTask(500, new RunTask.TimerCallback() {
                                @Override
                                public void complete() {
                                    checkQueue();
                                }
                            });
                        }
                    });
                } else {
                    if (viewBinder != null) {
                        for (ViewBinder item : viewBinder) {
                            item.pause();
                        }
                    }
                    audioItem.setState(AudioItem.State.STOPPED);
                }
            } else {
                Log.d("XAudioManager", "Play XAudio is NOT Resolved " + audioItem);
                if (viewBinder != null) {
                    for (ViewBinder item : viewBinder) {
                        item.loading();
                    }
                }

                promise.done(new org.jdeferred.DoneCallback() {
                    @Override
                    public void onDone(Object result) {
                        audioItem.setState(AudioItem.State.STOPPED);
                        // Skips playback if another clip became current, or the app left the
                        // foreground, while this one was loading.
                        if (currentAudioItem == audioItem && XeropanApplication.isActivityVisible()) {
                            if (viewBinder != null) {
                                for (ViewBinder item : viewBinder) {
                                    item.play();
                                }
                            }
                            play(audioItem, viewBinder).done(new org.jdeferred.DoneCallback() {
                                @Override
                                public void onDone(Object result) {
                                    if (viewBinder != null) {
                                        for (ViewBinder item : viewBinder) {
                                            item.pause();
                                        }
                                    }
                                    audioItem.setState(AudioItem.State.STOPPED);
                                    RunTask.statTask(500, new RunTask.TimerCallback() {
                                        @Override
                                        public void complete() {
                                            checkQueue();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {

            if (viewBinder != null) {
                for (ViewBinder item : viewBinder) {
                    item.play();
                }
            }

            Log.d("XAudioManager", "ERROR " + audioItem);
        }

        return promise;
    }

    /**
     * Replaces any running background item and starts this one without seeking; the promise
     * resolves on completion, which MediaPlayer never reports while looping.
     */
    public org.jdeferred.Promise playBackground(AudioItem audioItem, final List<ViewBinder> viewBinder) {

        final org.jdeferred.Deferred deferred = new org.jdeferred.impl.DeferredObject<>();

        stopBackground();

        storeViewBinder(audioItem, viewBinder);

        backgroundAudioItem = audioItem;

        backgroundAudioItem.getMediaPlayer().start();

        if (getViewBinder(backgroundAudioItem) != null) {
            for (ViewBinder item : getViewBinder(backgroundAudioItem)) {
                item.play();
            }
        }

        backgroundAudioItem.getMediaPlayer().setOnCompletionListener(mp -> completeBackground(deferred, mp));

        deferred.promise();
        return deferred;
    }

    /**
     * Plays a raw resource by id, as a one-shot foreground clip or a looping background one, and
     * returns the load promise; id 0 returns null.
     */
    public org.jdeferred.Promise playResource(int resource, boolean isLoop) {

        if (resource == 0) {
            return null;
        }

        // A resource whose id string is already a key returns that entry's promise and starts
        // nothing new.
        if (onlineAudios.containsKey(String.valueOf(resource))) {
            return onlineAudios.get(String.valueOf(resource)).getPromise();
        }

        OfflineAudio audio = new OfflineAudio(resource);

        final org.jdeferred.Deferred deferred = new org.jdeferred.impl.DeferredObject<>();

        final MediaPlayer mediaPlayer = new MediaPlayer();

        final AudioItem audioItem = new AudioItem(mediaPlayer, audio, app.getSettings(), this.lessonSettingsManager);

        onlineAudios.put(audio.getUrl(), audioItem);
        addToCacheQueue(audio.getUrl());

        // No binders are passed, so no views are told about load or play state.
        backgroundLoadAudio(audio, mediaPlayer, deferred, null);

        mediaPlayer.setLooping(isLoop);

        audioItem.setDeferred(deferred);
        deferred.promise();

        audioItem.setPromise(deferred);
        audioItem.getPromise().done(new org.jdeferred.DoneCallback() {
            @Override
            public void onDone(Object result) {
                // Starts as soon as preparation ends, regardless of lastPlayableAudio or activity
                // visibility.
                if (isLoop) {
                    playBackground(audioItem, null);
                } else {
                    play(audioItem, null);
                }
            }
        });

        return audioItem.getPromise();
    }

    public void removeLessonSettingsManager() {
        this.lessonSettingsManager = null;
    }

    /**
     * The id is looked up as an onlineAudios key, i.e. the audio url.
     */
    public void resetAudioItemMediaPlayerToNormaSpeed(String audioId) {
        if (audioId != null && onlineAudios != null && onlineAudios.size() > 0) {
            AudioItem audioItem = onlineAudios.get(audioId);
            if (audioItem != null) {
                audioItem.resetMediaPlayerToNormalSpeed();
            }
        }
    }

    /**
     * Position in milliseconds, applied to the foreground player only.
     */
    public void seekTo(int progress) {
        if (currentAudioItem != null && currentAudioItem.getMediaPlayer() != null) {
            currentAudioItem.getMediaPlayer().seekTo(progress);
        }
    }

    /**
     * Passed into each AudioItem constructed after this call.
     */
    public void setLessonSettingsManager(LessonSettingsManager lessonSettingsManager) {
        this.lessonSettingsManager = lessonSettingsManager;
    }

    /**
     * Uses pause rather than MediaPlayer.stop so the player stays prepared and play can restart it
     * after seekTo(0); removing the completion listener keeps a finishing clip from resolving its
     * promise or draining playQueue.
     */
    protected void stop(AudioItem audioItem) {
        if (audioItem != null) {
            try {
                if (audioItem.getMediaPlayer() != null && audioItem.getMediaPlayer().isPlaying()) {
                    audioItem.getMediaPlayer().pause();
                }
                if (getViewBinder(audioItem) != null) {
                    for (ViewBinder item : getViewBinder(audioItem)) {
                        item.pause();
                    }
                }
                audioItem.setState(AudioItem.State.STOPPED);

                if (audioItem.getMediaPlayer() != null) {
                    audioItem.getMediaPlayer().setOnCompletionListener(null);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clearing lastPlayableAudio first keeps any load still in flight from starting playback when
     * it completes.
     */
    public void stopAll() {
        lastPlayableAudio = null;
        stopCurrent();
        stopBackground();
    }

    public void stopBackground() {
        stop(backgroundAudioItem);
        backgroundAudioItem = null;
    }

    public void stopCurrent() {
        stop(currentAudioItem);
        currentAudioItem = null;
    }

    /**
     * Merges the given views into the url's list, skipping equal entries; null leaves the list
     * unchanged, while an empty list still creates an entry.
     */
    protected void storeViewBinder(AudioItem audioItem, List<ViewBinder> viewBinder) {

        if (viewBinder == null) {
            return;
        }

        List<ViewBinder> binder = null;

        if (viewBinders.containsKey(audioItem.getAudio().getUrl())) {
            binder = viewBinders.get(audioItem.getAudio().getUrl());
        }

        if (null == binder) {
            binder = new ArrayList<ViewBinder>();
        }

        for (ViewBinder item : viewBinder) {
            if (!binder.contains(item)) {
                binder.add(item);
            }
        }

        viewBinders.put(audioItem.getAudio().getUrl(), binder);
    }

    /**
     * Callbacks a view implements to mirror a clip's state; canPlayInSlowMode is read only from
     * the first binder passed to play.
     */
    public interface ViewBinder {

        boolean canPlayInSlowMode();

        void loading();

        void pause();

        void play();
    }
}
