/*
 * Wraps a ChatEditText and an optional SpecialCharactersView, which AndroidAnnotations assigns
 * through @ViewById once the layout is inflated, so most methods check for null before touching
 * them. bind turns the character panel on only for target languages with special characters. After
 * that, showOrHideSpecialCharactersView can toggle the panel, and clicked characters come back
 * through CharacterClickForwarder into appendCharacter, which inserts them at the cursor. The
 * remaining methods pass straight through to the edit text.
 */
package com.application.xeropan.views.input;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.chat.view.ChatEditText;
import com.application.xeropan.models.TargetLanguageRes;
import com.application.xeropan.views.SpecialCharactersView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_input)
public class InputView extends ConstraintLayout {
    @ViewById
    ChatEditText messageInput;

    @ViewById
    SpecialCharactersView specialCharactersView;

    /**
     * Stays false until bind finds a language with special characters; while false,
     * showOrHideSpecialCharactersView leaves the panel's visibility unchanged.
     */
    private boolean isSpecialCharactersViewEnabled = false;

    public EditText getEditText() {
        return messageInput;
    }

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns without doing anything when the views are not yet assigned or the code maps to no
     * TargetLanguageRes. The hint is set only for languages with special characters, so other
     * languages keep their existing hint.
     */
    public void bind(String systemname, int hintResId) {
        TargetLanguageRes targetLanguage = TargetLanguageRes.getTargetLanguageByLanguageCode(systemname);
        if (specialCharactersView == null || messageInput == null || targetLanguage == null)
            return;
        if (targetLanguage.isHasSpecialCharacters()) {
            isSpecialCharactersViewEnabled = true;
            specialCharactersView.bind(systemname, new CharacterClickForwarder(this));
            messageInput.setHint(hintResId);
        }
    }

    /**
     * Static entry that CharacterClickForwarder uses to reach the private insert method.
     */
    public static void appendCharacter(InputView object, String character) {
        object.appendCharacterToText(character);
    }

    private void appendCharacterToText(String character) {
        if (messageInput == null || messageInput.getText() == null)
            return;
        // Only the selection start is used, so any selected text is kept rather than replaced.
        int cursorPosition = messageInput.getSelectionStart();
        // Example: text "abc", cursor at 1, character "é" gives "aébc", and the cursor moves to 2,
        // just after a single-character insertion.
        String text = messageInput.getText().toString().substring(0, cursorPosition)
                + character + messageInput.getText().toString().substring(cursorPosition, messageInput.getText().length());
        messageInput.setText(text);
        messageInput.setSelection(cursorPosition + 1);
    }

    /**
     * Empty override: the ConstraintLayout behaviour is never invoked, so clearFocus on this view
     * leaves focus where it is.
     */
    @Override
    public void clearFocus() {
    }

    @UiThread
    public void clearText() {
        setText("");
    }

    public void setFixLinesForInput(int lines) {
        if (messageInput == null) {
            return;
        }
        messageInput.setLines(lines);
    }

    public void showOrHideSpecialCharactersView(boolean isShowing){
        if(isSpecialCharactersViewEnabled && specialCharactersView != null)
            specialCharactersView.setVisibility(isShowing ? VISIBLE : GONE);
    }

    public void setTextWatcherForInput(TextWatcher textWatcher){
        messageInput.addTextChangedListener(textWatcher);
    }

    public void setTextGravityForInput(int gravity){
        if (messageInput == null) {
            return;
        }
        messageInput.setGravity(gravity);
    }

    public void setInputEnabled(boolean isInputEnabled){
        if (messageInput == null) {
            return;
        }
        messageInput.setEnabled(isInputEnabled);
    }

    /**
     * Returns an empty string rather than null when the edit text or its content is missing.
     */
    public String getText(){
        String text = "";
        if (messageInput != null && messageInput.getText() != null)
            text = messageInput.getText().toString();

        return text;
    }

    /**
     * Edits the existing Editable in place, clearing it and then appending, so TextWatchers see a
     * deletion followed by an insertion.
     */
    public void setText(String text){
        if(messageInput != null){
            messageInput.getText().clear();
            messageInput.append(text);
        }
    }

    public void requestEditTextFocus(){
        if(messageInput != null)
            messageInput.requestFocus();
    }
}
