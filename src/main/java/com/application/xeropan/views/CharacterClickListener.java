/*
 * Click listener that forwards each click to the static SpecialCharactersView.onCharacterClicked,
 * passing along the callback and text view captured at construction together with the clicked
 * view.
 */
package com.application.xeropan.views;

import android.view.View;
import android.widget.TextView;

import com.application.xeropan.interfaces.CharacterClickCallback;

public final class CharacterClickListener implements View.OnClickListener{

    private final CharacterClickCallback callback;

    private final TextView textView;

    public CharacterClickListener(CharacterClickCallback callback, TextView textView) {
        this.callback = callback;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        SpecialCharactersView.onCharacterClicked(callback, textView, v);
    }
}
