/*
 * Turns translatable HTML into text whose links show translations, and shows one toast at a time.
 * setTextViewHTML replaces each link's URLSpan with a ClickableSpan. On a tap, that span moves one
 * shared highlight onto the word, shows the link's URL as the translation through showToast and
 * reports both strings to an optional callback. showToast always cancels the previous toast
 * through clear, so the toast field holds at most one live toast.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.core.event.TranslationEvent;
import com.application.xeropan.views.CustomToastMessageView;
import com.application.xeropan.views.CustomToastMessageView_;

import org.androidannotations.annotations.EBean;

/**
 * Shows translations in a toast. In HTML text every link carries the translation of its own text
 * as its URL; tapping the link marks the word as selected and shows the translation.
 */
@EBean
public class ToastHelper {

    /**
     * Background color of a selected word.
     */
    public enum SelectedTextStyle {
        GRAY(R.color.grey1),
        WHITE(R.color.white),
        BLUE(R.color.ux_general_blue);

        private int colorRes;

        SelectedTextStyle(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    public interface TranslateSuccessCallback {
        void onTranslateSuccess(TranslationEvent event);
    }

    /**
     * The last toast shown, or null after clear; it is kept only so that it can be cancelled.
     */
    Toast toast;

    public int setTextViewHTML(TextView textView, String html, Context context, SelectedTextStyle selectedTextStyle) {
        return setTextViewHTML(textView, html, context, selectedTextStyle, null);
    }

    /**
     * Sets the HTML and makes its links translatable. Returns the number of links, so 0 means the
     * text has nothing to translate.
     */
    public int setTextViewHTML(final TextView textView, String html, final Context context, final SelectedTextStyle selectedTextStyle, final TranslateSuccessCallback callback) {
        // A null html is read as empty text, which has no links and so makes the method return 0.
        final Spannable spannable = new SpannableString(Html.fromHtml(html != null ? html : ""));
        URLSpan[] links = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // One span serves all links: on each tap it is removed and set on the tapped range, so at
        // most one word is highlighted.
        final BackgroundColorSpan selection = new BackgroundColorSpan(ContextCompat.getColor(context, selectedTextStyle.getColorRes()));
        for (URLSpan link : links) {
            final int start = spannable.getSpanStart(link);
            final int end = spannable.getSpanEnd(link);
            // For a link with the text cat and the URL gato spanning 0 to 3, expression is cat and
            // translation is gato.
            final String expression = spannable.subSequence(start, end).toString();
            final String translation = link.getURL();
            // Dropping the URLSpan keeps LinkMovementMethod from treating the URL as a link to
            // open, so only the new ClickableSpan reacts to a tap.
            spannable.removeSpan(link);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    spannable.removeSpan(selection);
                    spannable.setSpan(selection, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The text is set again so the view shows the highlight that was just moved.
                    textView.setText(spannable);
                    // Centered with no offset, unlike translateWordAndShowInToast.
                    showToast(context, translation, Gravity.CENTER, 0);
                    if (callback != null) {
                        callback.onTranslateSuccess(new TranslationEvent(expression, translation));
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // LinkMovementMethod is what delivers taps to ClickableSpans; text without links keeps
        // whatever movement method it already had.
        if (links.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return links.length;
    }

    /**
     * Shows the translated text in a toast at the top of the screen, the given height down.
     */
    public void translateWordAndShowInToast(Context context, String text, int topOffset) {
        showToast(context, text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, topOffset);
    }

    private void showToast(Context context, String text, int gravity, int yOffset) {
        clear();
        CustomToastMessageView toastMessageView = CustomToastMessageView_.build(context);
        toastMessageView.bind(text);
        toast = new Toast(context);
        toast.setView(toastMessageView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    /**
     * Cancels the toast on screen, if any.
     */
    public void clear() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
