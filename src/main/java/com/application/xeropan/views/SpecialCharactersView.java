/*
 * bind builds one TextView key per special letter of the given language into charactersContainer,
 * each reporting its text to the caller's callback on tap. It also hands this view and the list of
 * new keys to the case key's click listener. toggleUpperCase works on such a list: it flips the
 * shared upperCase flag, rewrites every key's text and redraws the case key as activated or not.
 * Only the German target language has letters here; any other code leaves the row empty.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.CharacterClickCallback;
import com.application.xeropan.models.TargetLanguageRes;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Row of keys for the letters of the learned language that a keyboard may lack, with a key that
 * switches them between lower and upper case.
 */
@EViewGroup(R.layout.view_special_characters)
public class SpecialCharactersView extends LinearLayout {

    /**
     * ß has no single upper case letter, so it stays as it is.
     */
    private static final List<String> GERMAN_CHARACTERS = Arrays.asList("ä", "ö", "ü", "ß");
    /**
     * Compared with a key's current text, so ß is skipped in both directions while the other
     * letters swap case by German locale rules.
     */
    private static final String NO_UPPER_CASE = "ß";

    @ViewById
    LinearLayout charactersContainer;
    @ViewById
    ImageView uppercaseIcon;

    /**
     * False before any bind and after a bind for a language without special letters; true after a
     * bind that added at least one key.
     */
    private boolean isBound = false;
    /**
     * Reset to lower case on every bind, because the keys are rebuilt from the lower case list.
     */
    private boolean upperCase = false;

    public SpecialCharactersView(Context context) {
        super(context);
    }

    public SpecialCharactersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialCharactersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static List<String> getSpecialCharacters(String languageCode) {
        TargetLanguageRes targetLanguage = TargetLanguageRes.getTargetLanguageByLanguageCode(languageCode);
        // Identity check against the German constant; whatever the lookup returns for any other
        // code yields the empty list.
        if (targetLanguage == TargetLanguageRes.GERMAN_TARGET_LANGUAGE) {
            return GERMAN_CHARACTERS;
        }
        return Collections.emptyList();
    }

    /**
     * One key per special letter of the language; a language without them leaves the row empty
     * and the view unbound.
     */
    public void bind(String languageCode, CharacterClickCallback callback) {
        // Clearing first lets bind run again, for instance on a language change, without piling up
        // duplicate keys.
        charactersContainer.removeAllViews();
        upperCase = false;
        List<TextView> characterViews = new ArrayList<>();
        for (String character : getSpecialCharacters(languageCode)) {
            TextView characterView = new TextView(getContext());
            characterView.setText(character);
            characterView.setGravity(Gravity.CENTER);
            characterView.setOnClickListener(new CharacterClickListener(callback, characterView));
            // Width 0 with weight 1 shares the row equally, so the four German keys each get a
            // quarter of it.
            charactersContainer.addView(characterView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            characterViews.add(characterView);
        }
        // Set even when no keys were added, in which case the case key acts on an empty list.
        uppercaseIcon.setOnClickListener(new SpecialCharactersListClickListener(this, characterViews));
        // Draws the case key as not activated, in step with the flag reset above.
        rebindUppercaseIcon(uppercaseIcon);
        isBound = !characterViews.isEmpty();
    }

    public boolean isBound() {
        return isBound;
    }

    /**
     * The case key is drawn activated while the letters are upper case.
     */
    void rebindUppercaseIcon(View icon) {
        icon.setActivated(upperCase);
    }

    void toggleUpperCase(List characters, View icon) {
        upperCase = !upperCase;
        for (Object item : characters) {
            TextView characterView = (TextView) item;
            String character = characterView.getText().toString();
            // Example: in lower case "ä" becomes "Ä" on the first toggle and "ä" again on the
            // next, while "ß" keeps its text through every toggle.
            if (!NO_UPPER_CASE.equals(character)) {
                characterView.setText(upperCase ? character.toUpperCase(Locale.GERMAN) : character.toLowerCase(Locale.GERMAN));
            }
        }
        rebindUppercaseIcon(icon);
    }

    /**
     * The text is read at tap time, so it reflects the current case, such as "Ö" after a toggle;
     * with a null callback a tap does nothing.
     */
    static void onCharacterClicked(CharacterClickCallback callback, TextView characterView, View view) {
        if (callback != null) {
            callback.onCharacterClicked(characterView.getText().toString());
        }
    }
}
