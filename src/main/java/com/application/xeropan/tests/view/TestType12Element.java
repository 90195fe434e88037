/*
 * Holds one on-screen element: its image and auto-resizing text views, plus the state and content
 * set on it from outside, namely shown and checked flags, image resource, text, pair string and an
 * optional audio asset.
 */
package com.application.xeropan.tests.view;

import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.views.AutoResizeTextView;
import com.joooonho.SelectableRoundedImageView;

public class TestType12Element {
    public boolean isShown = false;
    public SelectableRoundedImageView img;
    public AutoResizeTextView text;
    public boolean checked = false;
    AssetDTO audio;
    public String imgResource;
    public String textString;
    public String pair;

    public TestType12Element(SelectableRoundedImageView img, AutoResizeTextView text) {
        this.img = img;
        this.text = text;
    }

    public void setAudio(AssetDTO audio) {
        this.audio = audio;
    }

    public AssetDTO getAudio() {
        return audio;
    }

    /**
     * Limits the text size to the range from R.dimen.text_nano up to R.dimen.MemoryGame_text_size,
     * then asks the view to fit its text again; the limits must be set before resizeText for the
     * new range to apply.
     */
    public void resize(Resources resources) {
        text.setMaxTextSize(
                resources.getDimension(R.dimen.MemoryGame_text_size));
        text.setMinTextSize(
                resources.getDimension(R.dimen.text_nano));
        text.resizeText();
    }

}
