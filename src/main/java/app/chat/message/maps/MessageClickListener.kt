/*
 * Handles a click on a message: for sent messages it tells the callback whether it is being
 * selected or deselected from the current flag, then flips the flag.
 */
package app.chat.message.maps

import android.view.View
import com.valvolor.chat.demo.adapter.MessageListAdapter
import com.valvolor.chat.model.message.Message
import com.valvolor.chat.model.message.MessageStatus

class MessageClickListener(
    private val message: Message,
    private val callback: MessageListAdapter.MessageActions
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only sent messages report selection changes; the flag toggles in any case.
        if (message.status == MessageStatus.SENT) {
            when (message.selected) {
                true -> {
                    callback.onDeselect()
                }
                false -> {
                    callback.onSelect()
                }
                null -> {}
            }
        }
        // Null counts as unselected, so a null flag becomes true without any callback being fired.
        message.selected = message.selected != true
    }
}
