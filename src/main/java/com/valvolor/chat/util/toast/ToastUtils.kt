/*
 * Shows a long toast that uses the chat's custom_toast layout in place of the system look.
 */
package com.valvolor.chat.util.toast

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.chat.LayoutIds
import app.chat.ViewIds

object ToastUtils {
    /**
     * Shows [message] in the chat's own toast layout.
     */
    fun showErrorToast(context: Context, message: String) {
        // Inflated without a parent, since a toast has none; so the layout parameters of the XML
        // root are not applied.
        val layout = LayoutInflater.from(context).inflate(LayoutIds.custom_toast, null)
        layout.findViewById<TextView>(ViewIds.text).text = message
        Toast(context).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }
}
