package app.reportqueue;

import androidx.annotation.NonNull;

public interface ReportQueueListener {
     /**
      * Receives each queue action. The controller reacts only to Add.
      */
     void onQueueChanged(
             @NonNull final ReportQueue store,
             @NonNull final e.m.a.j.b.a.c_2 action
     );
}
