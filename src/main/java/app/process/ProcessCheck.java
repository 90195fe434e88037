/*
 * Contract for asking whether the current process, seen through a Context, matches.
 */
package app.process;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ProcessCheck
{
    boolean matches( @NonNull Context context );
}
