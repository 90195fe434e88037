/*
 * Helpers that style TextView text with spans. One sets a bold asset typeface on the first literal
 * occurrence of a target string. The other turns a whole string into an underlined link that fires
 * a callback. LinkMovementMethod is installed whenever a span is applied.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.application.xeropan.interfaces.ClickableStringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableUtils {

    private SpannableUtils() {

    }

    public static final String BOLD_FONT_PATH = "fonts/Roboto-Bold.ttf";

    private static void adjustSpanInTextView(TextView textView, Spannable span) {
        if (textView != null) {
            textView.setText(span);
            // LinkMovementMethod sends taps to ClickableSpans, and the transparent highlight
            // colour hides the tap highlight.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private static void adjustTextHighlighterSpanInText(Context context, String fontPathString, Spannable span, int highlightStartIndex, int highlightEndIndex) {
        if (context != null) {
            // The typeface is loaded from the app's assets on every call. A null context adds no
            // span, so the text stays plain.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPathString);
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface);
            if (span != null) {
                // With EXCLUSIVE_INCLUSIVE, text inserted at the end of the range also becomes
                // bold, but text inserted at its start does not.
                span.setSpan(typefaceSpan, highlightStartIndex, highlightEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    private static Integer findTargetTextStartIndex(String regex, String srcText) {
        Integer targetStringStartIndex = null;
        // target is matched literally, so the highlight length below, target.length(), equals the
        // length of the found text.
        Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(srcText);
        if (matcher.find()) {
            Log.d("MATCHER-->", "Target String Found");
            // Only the first occurrence counts. The method returns null, not -1, when the target
            // is absent.
            targetStringStartIndex = matcher.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
        }
        return targetStringStartIndex;
    }

    public static void highlightInText(TextView textView, String boldFontPath, String target, String srcText) {
        if (textView == null || textView.getContext() == null) {
            return;
        }

        SpannableString spannable = new SpannableString(srcText);
        Integer selectedStartIndex = findTargetTextStartIndex(target, srcText);
        if (selectedStartIndex != null) {
            // For srcText "Learn English now" and target "English", the start is 6 and the end is
            // 6 + 7 = 13.
            int targetLength = target.length();
            int selectedEndIndex = selectedStartIndex + targetLength;

            adjustTextHighlighterSpanInText(textView.getContext(), boldFontPath, spannable, selectedStartIndex, selectedEndIndex);
            adjustSpanInTextView(textView, spannable);
        } else {
            // When there is no match, the text is set plain, with no typeface span and the
            // movement method left unchanged.
            textView.setText(srcText);
        }

    }

    public static void setClickableText(TextView textView, String text, final ClickableStringCallback callback){
        // Null text returns without touching the view, so the view keeps its previous text.
        if(text != null){
            Spannable span = new SpannableString(text);
            // One span covers the whole string, from 0 to its length, so a tap anywhere on the
            // text fires the callback.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(callback != null){
                        callback.execute();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Without a call to super, the text keeps its paint colour instead of taking
                    // the link colour, and only the underline is added.
                    ds.setUnderlineText(true);
                }
            }, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(span);
        }

    }
}
