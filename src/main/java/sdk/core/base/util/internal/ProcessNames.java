/*
 * Finds the current process's name. It first tries the static call available from API 28, then
 * matches this process id against the ActivityManager's list of running app processes.
 */
package sdk.core.base.util.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.List;

public final class ProcessNames {
    private ProcessNames() { }

    /**
     * The name of the process this code runs in, or an empty string when it cannot be found.
     */
    @NonNull
    public static String getProcessName(@NonNull final Context context) {
        // Before API 28, or when that call gives null or an empty name, the scan below is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }

        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        // When there is no manager, no process list or no entry with this pid and a name, the
        // result is the empty string.
        if (processes != null) {
            final int pid = Process.myPid();
            for (final ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid && process.processName != null) {
                    return process.processName;
                }
            }
        }
        return "";
    }
}
