/*
 * Wraps a private SharedPreferences file named by id and converts its values through PrefValues.
 * Reads go through getAll(), and writes use apply() and are skipped once closed is set. Change
 * callbacks copy the listener list under the instance lock and hand delivery to the Dispatcher, so
 * listeners run on the dispatcher's side rather than on the thread that fired the change.
 */
package store.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.task.manager.internal.Dispatcher;
import sdk.core.base.util.internal.PrefValues;

public final class PrefsStore implements PrefsAccessor, SharedPreferences.OnSharedPreferenceChangeListener
{
    public static PrefsAccessor create(
        @NonNull final Context context,
        @NonNull final Dispatcher dispatcher,
        @NonNull final String id )
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        final SharedPreferences prefs = context.getSharedPreferences( id, Context.MODE_PRIVATE );
        return new PrefsStore( prefs, dispatcher );
    }

    private final SharedPreferences prefs;
    private final Dispatcher dispatcher;

    private final List<PrefsListener> listeners = new ArrayList<>();

    private boolean closed = false;

    /**
     * A copy lets delivery iterate without holding the lock, and later list changes do not affect
     * a delivery already queued.
     */
    private synchronized List<PrefsListener> snapshotListeners()
    {
        return new ArrayList<>( listeners );
    }

    private PrefsStore( @NonNull final SharedPreferences prefs, @NonNull final Dispatcher dispatcher )
    {
        this.prefs = prefs;
        this.dispatcher = dispatcher;
    }

    @NonNull
    @Override
    public final synchronized JsonObjectApi getJson( final String key, final boolean immutable )
    {
        // The stored value is read as a string, or null if absent, and then parsed as JSON with
        // the caller's immutability choice.
        return PrefValues.optJson( PrefValues.optString( prefs.getAll().get( key ), (String) null ), immutable );
    }

    @Nullable
    @Override
    public final synchronized Long getLong( final String key, final Long defaultValue )
    {
        // The raw stored object, whatever its type, is handed to PrefValues.optLong along with the
        // caller's default.
        return PrefValues.optLong( prefs.getAll().get( key ), defaultValue );
    }

    @Override
    public final synchronized void putLong( final String key, final long value )
    {
        if ( closed )
            return;

        // apply() updates the in-memory map at once and writes to disk in the background, so an
        // immediate read sees the new value.
        prefs.edit()
            .putLong( key, value )
            .apply();
    }

    @Override
    public final synchronized void putJson( final String key, @NonNull final JsonObjectApi json )
    {
        if ( closed )
            return;

        // JSON is stored as its text form, which is why getJson reads it back through optString.
        final String valueString = json.toString();

        prefs.edit()
            .putString( key, valueString )
            .apply();
    }

    @Override
    public final void onSharedPreferenceChanged( SharedPreferences preferences, final String key )
    {
        // Returns early so nothing is copied or dispatched once closed.
        if ( closed ) return;

        final List<PrefsListener> snapshot = snapshotListeners();
        if ( snapshot.isEmpty() ) return;

        dispatcher.execute( new Runnable()
        {
            @Override
            public final void run()
            {
                // Checked again because closed may be set between dispatch and the moment this
                // runs.
                if ( closed ) return;
                for ( PrefsListener listener : snapshot )
                    listener.onChanged( PrefsStore.this, key );
            }
        });
    }
}
