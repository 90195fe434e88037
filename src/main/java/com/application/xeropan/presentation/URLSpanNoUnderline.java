/*
 * Each link keeps URLSpan's click behaviour and colour. stripUnderlines rebuilds a text view's
 * text with this span in place of every URLSpan.
 */
package com.application.xeropan.presentation;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * A link span drawn without the underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent sets the link colour and the underline; turning the underline off afterwards
        // keeps only the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    /**
     * Swaps every link span in the text view's text for one without underline, keeping its URL and
     * range. The text is set back as a spannable.
     */
    public static void stripUnderlines(TextView textView) {
        // Copies the current text so its spans can be edited; if there are no link spans, the same
        // text is simply set back.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            int flags = s.getSpanFlags(span);
            // The old span is removed before its range is covered again, or both spans would draw
            // and the underline would come back. URLSpanNoUnderline spans are found as well, being
            // subclasses, and are just replaced.
            s.removeSpan(span);
            s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, flags);
        }
        textView.setText(s);
    }
}
