/*
 * Detects the soft keyboard opening and closing by listening to global layouts of a root view. On
 * each layout it compares the hidden part of the screen with a size threshold. Only when the state
 * flips does it update the flag and notify every registered non-null listener. The last opened
 * height is kept for later reads.
 */
package com.application.xeropan.chat.presenter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.application.xeropan.utils.UiUtils;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

   /**
    * Starts from the constructor argument. If that value disagrees with the screen, the next
    * layout fires the matching event and corrects it.
    */
   private boolean      isSoftKeyboardOpened;
   private int          lastSoftKeyboardHeightInPx;
   private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
   private final View activityRootView;


   public interface SoftKeyboardStateListener {
      void onSoftKeyboardOpened(int keyboardHeightInPx);
      void onSoftKeyboardClosed();
   }

   public SoftKeyboardStateWatcher(View activityRootView) {
      this(activityRootView, false);
   }

   public SoftKeyboardStateWatcher(View activityRootView, boolean isSoftKeyboardOpened) {
      this.activityRootView = activityRootView;
      this.isSoftKeyboardOpened = isSoftKeyboardOpened;
      // Registers at construction, so layout callbacks can start before any listener has been
      // added.
      activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
   }

   @Override
   public void onGlobalLayout() {
      final Rect r = new Rect();
      activityRootView.getWindowVisibleDisplayFrame(r);
      final int screenHeight = activityRootView.getRootView().getHeight();

      // r.bottom is the position above soft keypad or device button.
      // if keypad is shown, the r.bottom is smaller than that before.
      int keypadHeight = screenHeight - (r.bottom - r.top);

      // The threshold is 20% of the root height on tablets and 35% on phones.
      final boolean isTablet = UiUtils.isTablet(activityRootView.getContext());
      // Example: a 2000 px phone gives a threshold of 700. A visible frame 1200 px tall hides 800
      // px, which exceeds 700 and counts as open.
      final int ratio = (int) (screenHeight * (isTablet ? 0.2F : 0.35F));
      // Events fire only when the state changes, and a height exactly equal to the threshold
      // changes nothing.
      if (!isSoftKeyboardOpened && keypadHeight > ratio) {
         isSoftKeyboardOpened = true;
         notifyOnSoftKeyboardOpened(keypadHeight);
      }
      else if (isSoftKeyboardOpened && keypadHeight < ratio) {
         isSoftKeyboardOpened = false;
         notifyOnSoftKeyboardClosed();
      }
   }

   public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
      listeners.add(listener);
   }

   public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
      listeners.remove(listener);
   }

   private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
      // Stored before listeners run, so they can read it through getLastSoftKeyboardHeightInPx.
      this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
      for (SoftKeyboardStateListener listener : listeners) {
         if (listener != null) {
            listener.onSoftKeyboardOpened(keyboardHeightInPx);
         }
      }
   }

   private void notifyOnSoftKeyboardClosed() {
      for (SoftKeyboardStateListener listener : listeners) {
         if (listener != null) {
            listener.onSoftKeyboardClosed();
         }
      }
   }

   public boolean isSoftKeyboardOpened() {
      return isSoftKeyboardOpened;
   }

   /**
    * Changes the flag without notifying listeners.
    */
   public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
      this.isSoftKeyboardOpened = isSoftKeyboardOpened;
   }

   public int getLastSoftKeyboardHeightInPx() {
      return lastSoftKeyboardHeightInPx;
   }
}
