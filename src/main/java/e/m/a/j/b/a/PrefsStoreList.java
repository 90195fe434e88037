/*
 * Loads the JSON array saved under one key into memory when constructed. After that, every read
 * comes from memory. Each change rewrites the whole array and queues listener calls. All public
 * methods lock the instance, so the list, its saved copy and the listener list change together.
 * Two instances opened on the same file each keep their own copy from when they were made, so a
 * change made through one is not seen by the other until the list is opened again.
 */
package e.m.a.j.b.a;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.task.manager.internal.Dispatcher;
import store.collection.StoreAction;
import store.collection.StoreList;
import store.collection.StoreListener;

/**
 * A bounded first-in first-out list of strings, saved in its own preference file after every
 * change, so it survives restarts. Listeners are told on the dispatcher.
 */
public final class PrefsStoreList implements StoreList {
    private static final String ITEMS_KEY = "items";

    @NonNull
    private final SharedPreferences prefs;
    @NonNull
    private final Dispatcher dispatcher;
    private final int maxSize;
    @NonNull
    private final List<String> items = new ArrayList<>();
    @NonNull
    private final List<StoreListener> listeners = new ArrayList<>();

    private PrefsStoreList(@NonNull final SharedPreferences prefs, @NonNull final Dispatcher dispatcher, final int maxSize) {
        this.prefs = prefs;
        this.dispatcher = dispatcher;
        this.maxSize = maxSize;
        try {
            // The default "[]" makes a new preference file open as an empty list.
            final JSONArray saved = new JSONArray(prefs.getString(ITEMS_KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                items.add(saved.getString(i));
            }
        } catch (@NonNull final JSONException e) {
            // An unreadable saved list starts empty
        }
    }

    /**
     * @param identifier Name of the preference file; the same name opens the same list
     * @param maxSize    Most items held; add refuses more
     */
    @NonNull
    public static StoreList create(@NonNull final Context context, @NonNull final Dispatcher dispatcher,
                                   @NonNull final String identifier, final int maxSize) {
        // MODE_PRIVATE keeps the file private to this app.
        return new PrefsStoreList(context.getSharedPreferences(identifier, Context.MODE_PRIVATE), dispatcher, maxSize);
    }

    @Override
    public final synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final synchronized boolean contains(@Nullable final String value) {
        return items.contains(value);
    }

    @Override
    public final synchronized boolean isFull() {
        // Uses >=, so a maxSize of zero or less is always full. With maxSize 2, two items already
        // make it full.
        return items.size() >= maxSize;
    }

    @Override
    public final synchronized void addListener(@NonNull final StoreListener listener) {
        // Duplicates are detected with equals and ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public final synchronized boolean add(@NonNull final String value) {
        // A refused value changes nothing: nothing is saved and no listener is told.
        if (isFull()) {
            return false;
        }
        // Appends to the end and allows duplicates. Index 0 is always the oldest item.
        items.add(value);
        saveAndNotify(StoreAction.Add);
        return true;
    }

    @Override
    public final synchronized void clear() {
        // Unlike remove, this saves and notifies even when the list is already empty.
        items.clear();
        saveAndNotify(StoreAction.RemoveAll);
    }

    @Override
    public final synchronized void remove() {
        if (items.isEmpty()) {
            return;
        }
        // Removes the oldest item. Example: add a, add b, then get gives a; after remove, get
        // gives b.
        items.remove(0);
        saveAndNotify(StoreAction.Remove);
    }

    @Nullable
    @Override
    public final synchronized String get() {
        // Returns the head without removing it, or null when empty.
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public final synchronized int length() {
        return items.size();
    }

    private void saveAndNotify(@NonNull final StoreAction action) {
        // apply writes to disk in the background, but it updates the in-memory preferences at
        // once, so an instance created later in this process reads the change. Every change
        // serializes the whole list.
        prefs.edit().putString(ITEMS_KEY, new JSONArray(items).toString()).apply();

        // The copy is made under the lock. The loop runs later on the dispatcher, so a listener
        // may read a list that has changed again since then. The action tells it what this change
        // was.
        final List<StoreListener> snapshot = new ArrayList<>(listeners);
        // With no listeners, nothing is dispatched.
        if (snapshot.isEmpty()) {
            return;
        }
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                for (final StoreListener listener : snapshot) {
                    listener.onChanged(PrefsStoreList.this, action);
                }
            }
        });
    }
}
