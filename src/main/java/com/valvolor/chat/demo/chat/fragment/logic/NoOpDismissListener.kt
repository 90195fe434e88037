/*
 * Shared popup dismiss listener whose callback does nothing when a popup closes.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.widget.PopupWindow

object NoOpDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {}
}
