/*
 * Shows one lesson as a list card. The public bind stores the position, the lesson and a centering
 * flag, but fills the views only after init has run once view injection is done. If bind comes
 * first, init later fills them from the stored values, so callers may bind before or after
 * inflation. The private bind sets the size bounds of the auto-resizing texts, writes the title,
 * tag, read time and expression count, and then shows either the cover image or a drawable icon
 * before setting the card background.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.utils.UiUtils;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_lesson_list_item)
public class DailyLessonListItemView extends LinearLayout{

    /**
     * The lesson last passed to bind; kept so that init can fill the views if they did not exist
     * yet when bind was called.
     */
    LessonDTO dailyLessonDTO;
    @ViewById
    LinearLayout root;
    @ViewById
    PercentRelativeLayout conteiner;
    @ViewById
    ImageView icon;
    @ViewById
    SelectableRoundedImageView coverImage;
    @ViewById
    AutoResizeTextView title;
    @ViewById
    TextView tag;
    @ViewById
    AutoResizeTextView time;
    @ViewById
    AutoResizeTextView expressions;
    @ViewById
    ImageView star1;
    @ViewById
    ImageView star2;
    @ViewById
    ImageView star3;

    /**
     * Stored only for getPosition; bind does not use it for display.
     */
    int position;

    /**
     * Becomes true in init; until then the injected views are null, so bind must not touch them.
     */
    private boolean isAfterViews = false;

    /**
     * Only a true value changes the layout; a false value leaves the container's gravity and top
     * margin as they already are.
     */
    private boolean centerize = false;

    public DailyLessonListItemView(Context context) {
        super(context);
    }

    public void bind(int position, LessonDTO dailyLessonDTO, boolean centerize){
        this.position = position;
        this.dailyLessonDTO = dailyLessonDTO;
        this.centerize = centerize;

        // Until injection has finished, the values are only stored and init applies them later.
        if(isAfterViews) {
            bind();
        }
    }

    private void bind(){

        // With no lesson the views keep whatever they showed before.
        if(dailyLessonDTO == null) {
            return;
        }

        // The cast works because a child of this LinearLayout carries LinearLayout.LayoutParams;
        // the container is then centred and its top margin dropped.
        if(centerize) {
            ((LayoutParams) conteiner.getLayoutParams()).gravity = Gravity.CENTER;
            ((LayoutParams) conteiner.getLayoutParams()).topMargin = 0;
        }

        // The title may shrink between text_nano and text_big, and time and expressions between
        // text_nano and text_large.
        float textSizeNano = getResources().getDimension(R.dimen.text_nano);
        float textSizeSmall = getResources().getDimension(R.dimen.text_large);
        float textSizeBigMin = getResources().getDimension(R.dimen.text_nano);
        float textSizeBigMax = getResources().getDimension(R.dimen.text_big);

        title.setMinTextSize(textSizeBigMin);
        title.setMaxTextSize(textSizeBigMax);

        time.setMinTextSize(textSizeNano);
        time.setMaxTextSize(textSizeSmall);

        expressions.setMinTextSize(textSizeNano);
        expressions.setMaxTextSize(textSizeSmall);

        // Turns the two characters backslash and n in the name into real line breaks, so a name
        // sent as "Daily\nLesson" with a literal backslash displays on two lines.
        title.setText(dailyLessonDTO.getName().replace("\\n", "\n"));
        tag.setText(dailyLessonDTO.getTagName());
        time.setText(getResources().getString(R.string.x_minute, dailyLessonDTO.getReadTime()));
        expressions.setText(getResources().getString(R.string.x_expression, dailyLessonDTO.getExpressionsNumber()));

        // Resizing comes after setText so that each text is fitted inside the bounds set above for
        // its new content.
        title.resizeText();
        time.resizeText();
        expressions.resizeText();

        // A cover image takes precedence. The icon is used only when its name resolves to a
        // nonzero drawable id, and if neither applies the visibilities stay as they were.
        if(dailyLessonDTO.getCoverImage() != null) {
            coverImage.setVisibility(VISIBLE);
            icon.setVisibility(INVISIBLE);
            UiUtils.displayImage(dailyLessonDTO.getCoverImage(), coverImage, UiUtils.ImageOption.RECTANGLE);
        } else if(UiUtils.getDrawableResName(getContext(), dailyLessonDTO.getIcon()) != 0){
            coverImage.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            icon.setImageBitmap(UiUtils.getScaledDrawable(getResources(), UiUtils.getDrawableResName(getContext(), dailyLessonDTO.getIcon()), R.dimen.icon_x_big));
        }

        root.setBackgroundResource(R.drawable.base_card);
    }

    public View getFocusView()
    {
        return icon;
    }

    @AfterViews
    public void init(){
        isAfterViews = true;
        bind();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the layout's root child, not the topmost view of the window hierarchy that
     * View.getRootView normally returns.
     */
    @Override
    public LinearLayout getRootView() {
        return root;
    }
}
