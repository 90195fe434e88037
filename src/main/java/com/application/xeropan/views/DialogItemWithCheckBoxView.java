/*
 * Row in a dialog that pairs a checkbox with a title, backed by a DialogItemWithCheckBoxVM. bind
 * stores the model, shows its HTML title and routes checkbox changes to the model's custom
 * callback or, failing that, to the dialog's callback. Builder settings on the model then adjust
 * padding, the divider and the checkbox drawable, and can turn part of the title into a tappable
 * underlined link. reloadData swaps in a new model and fades the title out; bindTitleWithFadeIn
 * redraws the title and fades it back in.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.dialog_with_check_box_item_view)
public class DialogItemWithCheckBoxView extends RelativeLayout {

    // UI Elements
    @ViewById
    protected TextView checkBoxTitle;

    @ViewById
    protected AppCompatCheckBox checkBox;

    @ViewById
    protected View titleDivider;


    private DialogItemWithCheckBoxVM model;
    /**
     * Alpha for the whole row once setDisabled runs.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    public DialogItemWithCheckBoxView(Context context) {
        super(context);
    }

    public DialogItemWithCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogItemWithCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialogItemWithCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Spans the range from start up to end of the spannable; a tap runs the callback only when one
     * is given.
     */
    private void adjustClickableText(Spannable spannable, int start, int end, Context context, final ClickableStringCallback callback){
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null){
                    callback.execute();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the model's own colour value when it is non-zero and otherwise falls back
                // to the gray colour resource; every link is underlined.
                ds.setColor(model.getClickableStringColorRes() != 0 ? model.getClickableStringColorRes() : context.getResources().getColor(R.color.gdpr_dialog_gray));
                ds.setUnderlineText(true);      }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setClickableString(){
        // Built from the raw title string, so this text replaces the HTML-rendered title set
        // before it.
        SpannableString spanString = new SpannableString(this.model.getTitle());
        // The clickable text is matched literally, so characters like "." or "(" are plain
        // text; with no clickable text the whole title matches.
        Matcher matcher = Pattern.compile(Pattern.quote(model.getClickableText() != null ? model.getClickableText() : model.getTitle())).matcher(this.model.getTitle());
        // Only the first match becomes clickable. With title "Accept the Terms." and clickable
        // text "Terms.", the span covers 11 to 17; with no match the title is shown without a
        // link.
        if (matcher.find()){
            Log.d("MATCHER-->", "Clickable String Found");
            adjustClickableText(spanString, matcher.start(), matcher.end(), getContext(), model.getClickableStringCallback());
        } else {
            Log.d("MATCHER-->", "Clickable String Not Found");
        }
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        checkBoxTitle.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxTitle.setText(spanString);
    }

    private void setDisabled(){
        checkBox.setEnabled(false);
        checkBoxTitle.setFocusable(false);
        checkBoxTitle.setClickable(false);
        // Removing the movement method stops the title's link from reacting to taps.
        checkBoxTitle.setMovementMethod(null);
        setAlpha(DISABLED_ALPHA);
    }

    public void bindTitleWithFadeIn(DialogItemWithCheckBoxVM model){
        // Runs before the title is set, so this method's own setText and setClickableString decide
        // what is finally shown.
        customiseSettingsItemView(model);
        checkBoxTitle.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxTitle.setText(Html.fromHtml(model.getTitle()));
        if (model.getClickableStringCallback() != null){
            // setClickableString reads the stored model, so that model must already match the one
            // passed here, as reloadData ensures.
            setClickableString();
        }
        AnimationHelper.alphaFadeInAnimation(checkBoxTitle, 100);
    }

    public void bind(final DialogItemWithCheckBoxVM model, UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback selectedCallback){
        this.model = model;
        checkBoxTitle.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxTitle.setText(Html.fromHtml(model.getTitle()));
        // The custom callback, when present, replaces the dialog's callback rather than running
        // alongside it; the model's checked flag is updated before either callback.
        checkBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            model.setChecked(isChecked);
            if (model.getCustomCallback() != null) {
                model.getCustomCallback().checkBoxClicked(model, isChecked);
            } else {
                selectedCallback.checkBoxClicked(model, isChecked);
            }
        });
        // Runs after the HTML title is set, so a clickable title built here replaces it.
        customiseSettingsItemView(model);
        if (model.isDisabled()){
            setDisabled();
        }
    }

    public void checkItem(boolean setChecked){
        // Because bind installs a change listener, checking the box this way also updates the
        // model and fires the callback whenever the state actually changes.
        checkBox.setChecked(setChecked);
    }

    public void customiseSettingsItemView(DialogItemWithCheckBoxVM model){
        // With no builder nothing is customised, and a clickable title is only applied through
        // this path.
        if(model.getBuilder() != null){
            int bottomPadding = model.getBuilder().getBottomPadding();
            int dividerBottomMargin = model.getBuilder().getDividerBottomMargin();
            if (bottomPadding != 0){
                // Sets only the bottom padding; the other three sides become 0.
                checkBoxTitle.setPadding(0,0,0, bottomPadding);
            }
            if (model.getBuilder().hasTopDivider()){
                // Only ever shows the divider; a row whose builder has no top divider keeps
                // whatever visibility the layout gives it.
                titleDivider.setVisibility(VISIBLE);
            }
            if (model.getClickableStringCallback() != null){
                setClickableString();
            }
            if (dividerBottomMargin != 0){
                // Only the bottom argument is given a value.
                UiUtils.setMargin(titleDivider, null, null, null, dividerBottomMargin);
            }

            if (model.isHighlighted()) {
                checkBox.setButtonDrawable(R.drawable.ux_blue_checkbox_selector);
            }

        }
    }

    public DialogItemWithCheckBoxVM getModel() {
        return model;
    }

    public void reloadData(DialogItemWithCheckBoxVM model){
        this.model = model;
        // Fades the title out over 100 ms and hands this view and the new model to the end
        // listener.
        AnimationHelper.alphaFadeOutAnimation(checkBoxTitle,100,new DialogItemAnimationEndListener(this, model));

    }
}
