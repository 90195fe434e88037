/*
 * A row with a checkbox and a title. bind shows the model's title either as parsed HTML, or, when
 * the model gives clickable text and a callback, as plain text with one underlined link span. Each
 * toggle of the checkbox is written to the model and reported to the caller's callback together
 * with the model's required flag. The child views are bound by CheckBoxItemView_ before bind is
 * used.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.models.ItemWithCheckBoxVM;
import com.application.xeropan.utils.PopUpWithVerticalMainButtonVM;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_check_box_item)
public class CheckBoxItemView extends RelativeLayout {

    @ViewById protected TextView checkBoxTitle;
    @ViewById protected CheckBox checkBox;

    /**
     * The last non-null model passed to bind; checkbox changes are written to it.
     */
    private ItemWithCheckBoxVM model;

    public CheckBoxItemView(Context context) {
        super(context);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckBoxItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null model changes nothing, and the previous listener and text stay in place. The link
     * path is taken only when the clickable text is non-empty and the model has a callback. Each
     * call replaces the checkbox listener, so only the latest callback receives toggles.
     */
    public void bind(final ItemWithCheckBoxVM model, final PopUpWithVerticalMainButtonVM.PopUpWithVerticalMainButtonCheckBoxHandler.PopUpWithVerticalMainButtonCheckBoxSelectedCallback callback){

        if(model != null) {

            this.model = model;

            if( model.getClickableText() != null && !TextUtils.isEmpty(model.getClickableText()) && model.getCallback() != null) {
                setClickableString(model);
            } else {
                checkBoxTitle.setText(Html.fromHtml(model.getTitle()));
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CheckBoxItemView.this.model.setChecked(isChecked);
                    callback.checkBoxClicked(model.isRequired(), isChecked);
                }
            });
        }
    }

    /**
     * Covers the characters from start up to, but not including, end with a span that runs the
     * callback when it is tapped and draws the text in the dialog blue color, underlined. With
     * SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not added to the link.
     */
    private void adjustClickableText(final Spannable textToSpan, final int start, final int end, final Context context, final ClickableStringCallback callback) {

        textToSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                if(callback != null) {
                    callback.execute();
                }
            }

            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(context.getResources().getColor(R.color.gdpr_dialog_blue));
                textPaint.setUnderlineText(true);
            }

        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private void setClickableString(final ItemWithCheckBoxVM model) {

        SpannableString spannableString = new SpannableString(model.getTitle());

        Pattern pattern = Pattern.compile(model.getClickableText());
        Matcher matcher = pattern.matcher(model.getTitle());

        // With no match, the title is still shown, only without a link.
        if (matcher.find()) {
            Log.d("MATCHER-->", "Clickable String Found");
            adjustClickableText(spannableString, matcher.start(), matcher.end(), getContext(), model.getCallback());
        } else {
            Log.d("MATCHER-->", "Clickable String Not Found");
        }

        // The link movement method is needed for the ClickableSpan to receive taps in the
        // TextView.
        checkBoxTitle.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxTitle.setText(spannableString);
    }
}
