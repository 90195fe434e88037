/*
 * Shows a single translated word, accepting its text through bind either before or after the
 * TextView exists.
 */
package com.application.xeropan.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_translated_word)
public class ChatTranslatedWordView extends FrameLayout {

    @ViewById
    TextView translatedWord;

    /**
     * Last text given to bind, kept so that init can apply it once the views exist.
     */
    private String text;
    private boolean isAfterViews = false;

    public ChatTranslatedWordView(Context context) {
        super(context);
    }

    public ChatTranslatedWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTranslatedWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ChatTranslatedWordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Before the views are ready this only stores the text; after that it sets the text at once.
     */
    public void bind(String text) {
        this.text = text;
        if (isAfterViews) {
            translatedWord.setText(text);
        }
    }

    /**
     * Marks the views as ready and replays the stored text, so a bind made before the views are
     * looked up is not lost.
     */
    @AfterViews
    void init() {
        isAfterViews = true;
        bind(text);
    }
}
