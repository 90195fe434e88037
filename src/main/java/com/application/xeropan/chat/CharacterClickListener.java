/*
 * Passes each clicked character string, together with the activity given at construction, to the
 * static ChatBotActivity.appendCharacter rather than to an instance method.
 */
package com.application.xeropan.chat;

import com.application.xeropan.interfaces.CharacterClickCallback;

public final class CharacterClickListener implements CharacterClickCallback {
    private final ChatBotActivity activity;

    public CharacterClickListener(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCharacterClicked(String str) {
        ChatBotActivity.appendCharacter(this.activity, str);
    }
}
