/*
 * Holds two static lookup tables that turn MessageType and MessageStatus ordinals into case
 * numbers, both filled once when the class loads.
 */
package app.chat.message.maps;

import com.valvolor.chat.model.message.MessageStatus;
import com.valvolor.chat.model.message.MessageType;

public final class MessageTypeStatusMap {
    public static final int[] $SwitchMap$com$valvolor$chat$model$message$MessageType = new int[MessageType.values().length];
    /**
     * Assigned inside the static block rather than here. Unlike MessageStatusMap, SENT maps to 1
     * and FAILED to 2, and CREATED is left at 0.
     */
    public static final int[] $SwitchMap$com$valvolor$chat$model$message$MessageStatus;

    static {
        // Text reads 1 and Attachment reads 2; any other type reads 0.
        $SwitchMap$com$valvolor$chat$model$message$MessageType[MessageType.Text.ordinal()] = 1;
        $SwitchMap$com$valvolor$chat$model$message$MessageType[MessageType.Attachment.ordinal()] = 2;
        $SwitchMap$com$valvolor$chat$model$message$MessageStatus = new int[MessageStatus.values().length];
        $SwitchMap$com$valvolor$chat$model$message$MessageStatus[MessageStatus.SENT.ordinal()] = 1;
        $SwitchMap$com$valvolor$chat$model$message$MessageStatus[MessageStatus.FAILED.ordinal()] = 2;
    }
}
