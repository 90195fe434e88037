/*
 * Decides whether the calling process is the one to act in by comparing the name ProcessNames
 * reports against the package name or a cached name. One shared instance is created lazily under a
 * static lock, and matches() is synchronized on that instance.
 */
package app.process;

import android.content.Context;

import androidx.annotation.NonNull;

import sdk.core.base.util.internal.ProcessNames;

public final class ProcessMatcher implements ProcessCheck
{
    private static final    Object              lock     = new Object();
    private static ProcessCheck instance = null;

    public static ProcessCheck getInstance()
    {
        if ( instance == null )
        {
            synchronized ( lock )
            {
                if ( instance == null )
                    instance = new ProcessMatcher();
            }
        }
        return instance;
    }

    private String cachedProcessName = null;

    @Override
    public final synchronized boolean matches( @NonNull Context context )
    {
        final String packageName = context.getPackageName();
        final String processName = ProcessNames.getProcessName( context );

        // Without a cached process name only the main (package named) process matches
        if ( cachedProcessName == null && processName.equals( packageName ) )
            return true;
        // With a cached name only an exact match counts; with none, equals(null) is false, so a
        // process "app:sync" in package "app" does not match.
        return processName.equals( cachedProcessName );
    }
}
