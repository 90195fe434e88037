/*
 * Holds a static lookup table from each MessageStatus ordinal to a small case number, filled once
 * when the class loads.
 */
package app.chat.message.maps;

import com.valvolor.chat.model.message.MessageStatus;

public final class MessageStatusMap {
    /**
     * The table has one slot per constant, so any status not assigned below stays 0.
     */
    public static final int[] $SwitchMap$com$valvolor$chat$model$message$MessageStatus = new int[MessageStatus.values().length];

    static {
        $SwitchMap$com$valvolor$chat$model$message$MessageStatus[MessageStatus.SENT.ordinal()] = 1;
        $SwitchMap$com$valvolor$chat$model$message$MessageStatus[MessageStatus.CREATED.ordinal()] = 2;
        $SwitchMap$com$valvolor$chat$model$message$MessageStatus[MessageStatus.FAILED.ordinal()] = 3;
    }
}
