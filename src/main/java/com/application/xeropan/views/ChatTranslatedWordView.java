/*
 * Shows a translated word as HTML-formatted text. bind can be called before the child TextView
 * exists, so it stores the text, and init, which runs after the views are bound, renders any
 * stored text. The order of bind and inflation therefore does not matter.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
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
         * False until init runs; while false, bind only stores the text.
         */
        private boolean isAfterViews = false;
        private String text;

        public ChatTranslatedWordView(Context context) {
            super(context);
        }

        public ChatTranslatedWordView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ChatTranslatedWordView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public ChatTranslatedWordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Before init: the text is only stored. After init: it is parsed as HTML and shown at
         * once. Each call replaces the stored text, so the latest value wins.
         */
        public void bind(String text){

            this.text = text;
            if(isAfterViews) {
                translatedWord.setText(Html.fromHtml(text));
            }

        }

        /**
         * Marks the views as ready and replays text that was bound earlier. With no stored text
         * the view is left empty.
         */
        @AfterViews
        void init(){

            isAfterViews = true;

            if(text != null) {
                bind(text);
            }

        }
    }
