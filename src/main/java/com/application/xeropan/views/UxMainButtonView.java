/*
 * A configurable main button: a title, an optional icon and a circular progress spinner inside a
 * root layout, styled from XML attributes or setters. XML attributes are read into fields in the
 * constructors, and init applies them once the child views are bound. bind installs a click
 * listener that can switch the button into a loading state, hiding the title behind the spinner
 * and disabling the root. setEnabledStyle and setDisabledStyle swap the colours and backgrounds,
 * and the stored textColor, progressBarColor and background let an enabled style be restored after
 * it was disabled.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ux_main_button)
public class UxMainButtonView extends RelativeLayout {
    /**
     * Layout weights for the title and the icon container, picked by resizeButton according to
     * whether there is an icon and how large it is.
     */
    private static final float WITH_ICON_EXTRA_LARGE_TITLE_SCALE = 44;
    private static final float WITH_ICON_EXTRA_LARGE_SIDE_SCALE = 37;
    private static final float WITH_ICON_LARGE_TITLE_SCALE = 54;
    private static final float WITH_ICON_LARGE_SIDE_SCALE = 23;
    private static final float WITH_ICON_TITLE_SCALE = 74;
    private static final float WITH_ICON_SIDE_SCALE = 13;
    private static final float WITHOUT_ICON_TITLE_SCALE = 90;
    private static final float WITHOUT_ICON_SIDE_SCALE = 5;
    protected static final String MEDIUM_FONT_PATH = "fonts/Roboto-Medium.ttf";
    protected static final String BOLD_FONT_PATH = "fonts/Roboto-Bold.ttf";
    /**
     * The title slides by the width UiUtils.getWidth returns divided by this value.
     */
    private static final int TITLE_SLIDE_SCALE = 6;
    private static final int FAST_ANIM_DURATION = 100;

    /**
     * When true, a click shows the spinner and disables the root before the listener runs.
     */
    protected boolean enableProgressBar;
    protected boolean inLoadingState;
    protected boolean withLargeIcon;
    protected boolean withExtraLargeIcon;
    protected boolean allCaps;
    protected boolean outlined;
    protected Drawable icon;
    protected Drawable background;
    /**
     * Opaque white as a default; the XML constructors overwrite it.
     */
    protected int textColor = 0xffffffff;
    protected int progressBarColor = 0xffffffff;
    protected int buttonTextStyle;
    protected String title;
    protected float textSize;
    protected float iconSize;

    @ViewById
    protected RelativeLayout uxButtonRoot;
    @ViewById
    protected TextView buttonTitle;
    @ViewById
    protected ImageView buttonIcon;
    @ViewById
    protected CircularProgressView uxButtonProgressBar;
    @ViewById
    protected RelativeLayout iconContainer;
    @ViewById
    protected ImageView checkedIcon;

    /**
     * Only the text size gets a default here, so every other setting keeps its field default,
     * including withLargeIcon false, whereas the XML default is true.
     */
    public UxMainButtonView(Context context) {
        super(context);
        textSize = getResources().getDimension(R.dimen.UxMainButton_text_normal);
    }

    public UxMainButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(attrs);
    }

    public UxMainButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(attrs);
    }

    public UxMainButtonView(Context context, AttributeSet attrs, int defStyleRes, int defStyleAttr) {
        super(context, attrs, defStyleRes, defStyleAttr);
        initVariables(attrs);
    }

    private void disableButton() {
        uxButtonRoot.setEnabled(false);
    }

    private void initVariables(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UxMainButtonView_);

        // Indices into the UxMainButtonView_ styleable attribute array
        enableProgressBar = a.getBoolean(5, false);
        // Defaults to true, and resizeButton checks it first, so withExtraLargeIcon changes the
        // weights only when this attribute is set to false.
        withLargeIcon = a.getBoolean(12, true);
        withExtraLargeIcon = a.getBoolean(11, false);
        allCaps = a.getBoolean(1, false);
        outlined = a.getBoolean(7, false);
        icon = a.getDrawable(2);
        background = a.getDrawable(0);
        title = a.getString(4);
        // Read in pixels, which is why init applies it with COMPLEX_UNIT_PX.
        textSize = a.getDimension(10, getResources().getDimension(R.dimen.UxMainButton_text_normal));
        // 0 means init leaves the icon width from the layout.
        iconSize = a.getDimension(6, 0);
        textColor = a.getColor(9, getResources().getColor(R.color.white));
        progressBarColor= a.getColor(8, getResources().getColor(R.color.white));
        // Defaults to 1, which setButtonTextStyle maps to the bold font.
        buttonTextStyle = a.getInt(3, 1);

        // The TypedArray must be recycled once the values are copied out.
        a.recycle();
    }

    /**
     * Both views must sit in a LinearLayout, because their params are cast to
     * LinearLayout.LayoutParams. Example: with an icon and withLargeIcon true, the title gets
     * weight 54 and the icon container gets 23; with no icon, the weights are 90 and 5.
     */
    private void resizeButton() {
        if (buttonTitle != null && iconContainer != null) {

            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) buttonTitle.getLayoutParams();
            textViewParams.weight =
                    icon == null ? WITHOUT_ICON_TITLE_SCALE :
                            withLargeIcon ? WITH_ICON_LARGE_TITLE_SCALE :
                                    withExtraLargeIcon ? WITH_ICON_EXTRA_LARGE_TITLE_SCALE
                                            : WITH_ICON_TITLE_SCALE;
            buttonTitle.setLayoutParams(textViewParams);

            LinearLayout.LayoutParams buttonIconParams = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
            buttonIconParams.weight =
                    icon == null ? WITHOUT_ICON_SIDE_SCALE :
                            withLargeIcon ? WITH_ICON_LARGE_SIDE_SCALE :
                                    withExtraLargeIcon ? WITH_ICON_EXTRA_LARGE_SIDE_SCALE :
                                            WITH_ICON_SIDE_SCALE;
            iconContainer.setLayoutParams(buttonIconParams);
        }
    }

    /**
     * A null listener, or a root that is not yet bound, leaves any earlier listener in place. In
     * loading mode the root stays disabled after the click until finishButtonLoading, resetButton
     * or enableButton runs.
     */
    public void bind(final View.OnClickListener clickListener) {
        if (clickListener != null && uxButtonRoot != null) {
            uxButtonRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (enableProgressBar) {
                        setProgressBarVisibility(true);
                        disableButton();
                    }

                    clickListener.onClick(view);
                }
            });
        }
    }

    /**
     * A null title keeps the current text, but the listener is still bound.
     */
    public void bind(String title, final View.OnClickListener clickListener) {
        if (title != null && buttonTitle != null) {
            buttonTitle.setText(title);
        }

        bind(clickListener);
    }

    public void bindTitle(String title) {
        if (title != null && buttonTitle != null) {
            buttonTitle.setText(title);
        }
    }

    /**
     * Example: if UiUtils.getWidth returns 1080, the offset is 180, giving +180 for RIGHT and -180
     * for LEFT, animated over 100 ms.
     */
    public void changeTitleWithSlideAnim(String title, SlideDirection slideDirection) {
        float buttonTitleTranslationX;
        int width = UiUtils.getWidth(getContext()) / TITLE_SLIDE_SCALE;
        buttonTitleTranslationX = slideDirection.equals(SlideDirection.RIGHT) ? width : -width;
        AnimationHelper.setUxButtonTitleSlideAnimation(buttonTitle, title, buttonTitleTranslationX, FAST_ANIM_DURATION);
    }

    /**
     * Only removes the click listener; the enabled state and the spinner are left as they are.
     */
    public void clear() {
        if (uxButtonRoot != null) {
            uxButtonRoot.setOnClickListener(null);
        }
    }

    /**
     * Without the inactive design, the root stops taking clicks but keeps its current look.
     */
    public void disableButton(boolean addInactiveDesign) {
        if (addInactiveDesign) {
            setDisabledStyle();
        }
        disableButton();
    }

    /**
     * Restores the colours and background first, then re-enables the root, and assumes the views
     * are bound.
     */
    public void enableButton() {
        setEnabledStyle();
        uxButtonRoot.setEnabled(true);
    }

    /**
     * setEnabled here is the override, so the enabled style comes back too. A null title keeps the
     * text that was there before loading.
     */
    public void finishButtonLoading(String title) {
        if (buttonTitle != null) {
            if (title != null) {
                setTitle(title);
            }

            setEnabled(true);
            setProgressBarVisibility(false);
            inLoadingState = false;
        }
    }

    /**
     * AndroidAnnotations runs this on the UI thread. The listener removes itself on the first
     * global layout, so the callback fires once, with the line count after that layout.
     */
    @UiThread
    public void getButtonTitleLineCount(final UxMainButtonTitleLineCounterManager counterCallback) {
        if (counterCallback != null && buttonTitle != null) {
            buttonTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (buttonTitle != null) {
                        buttonTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (counterCallback != null) {
                            counterCallback.onLineCount(buttonTitle.getLineCount());
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs after the child views are bound. The tablet branch runs last, so on tablets its fixed
     * 16sdp square overrides any iconSize width.
     */
    @AfterViews
    protected void init() {
        setButtonTextAllCaps(allCaps);
        setButtonTextStyle(buttonTextStyle);

        buttonIcon.setImageDrawable(icon);
        buttonIcon.setVisibility(icon != null ? VISIBLE : GONE);
        uxButtonRoot.setBackground(background == null ? getContext().getResources().getDrawable(R.drawable.ux_main_button_selector) : background);
        setTextColor(textColor, progressBarColor);
        resizeButton();
        buttonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (title != null) {
            buttonTitle.setText(title);
        }

        if (iconSize > 0) {
            buttonIcon.getLayoutParams().width = Math.round(iconSize);
            buttonIcon.getAdjustViewBounds();
        }

        if (UiUtils.isTablet(getContext())) {
            buttonIcon.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._16sdp));
            buttonIcon.getLayoutParams().width = Math.round(getResources().getDimension(R.dimen._16sdp));
        }
    }

    /**
     * Set only by setForLoading and cleared by finishButtonLoading and setButtonChecked, so a
     * click in progress-bar mode does not set it; isLoading, which reads spinner visibility, does
     * reflect that case.
     */
    public boolean isInLoadingState() {
        return inLoadingState;
    }

    public boolean isLoading() {
        return uxButtonProgressBar != null && uxButtonProgressBar.getVisibility() == View.VISIBLE;
    }

    public void resetButton() {
        enableButton();
        setProgressBarVisibility(false);
    }

    /**
     * Null is ignored. A non-null drawable is stored, so setEnabledStyle puts it back after a
     * disabled style.
     */
    @Override
    public void setBackground(Drawable background) {
        if (background != null) {
            this.background = background;
            if (uxButtonRoot != null) {
                uxButtonRoot.setBackground(background);
            }
        }
    }

    /**
     * Final state: the title is hidden, the root is dimmed to 40% alpha, the check icon is shown
     * and clicks are disabled.
     */
    public void setButtonChecked() {
        if (uxButtonRoot != null) {
            setProgressBarVisibility(false);
            inLoadingState = false;
            buttonTitle.setVisibility(View.GONE);
            uxButtonRoot.setAlpha(0.4f);
            checkedIcon.setVisibility(VISIBLE);
            disableButton();
        }
    }

    public void setButtonTextAllCaps(boolean isAllCaps) {
        buttonTitle.setAllCaps(isAllCaps);
    }

    /**
     * 0 selects the medium font and 1 the bold one; any other value leaves the current font.
     */
    public void setButtonTextStyle(int textStyle) {
        switch (textStyle) {
            case 0: {
                CalligraphyUtils.applyFontToTextView(getContext(), buttonTitle, MEDIUM_FONT_PATH);
                break;
            }
            case 1: {
                CalligraphyUtils.applyFontToTextView(getContext(), buttonTitle, BOLD_FONT_PATH);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Changes only the views, not the stored textColor, progressBarColor or background, so
     * setEnabledStyle can restore them.
     */
    public void setDisabledStyle() {
        int textColor;
        Drawable buttonDrawable;

        if (outlined) {
            buttonDrawable = getResources().getDrawable(R.drawable.outlined_inactive_button_bg);
            textColor = getResources().getColor(R.color.outlined_inactive_button_color);
        } else {
            buttonDrawable = getResources().getDrawable(R.drawable.ux_new_inactive_button_bg);
            textColor = getResources().getColor(R.color.inactive_button_text_color);
        }

        uxButtonRoot.setBackground(buttonDrawable);
        buttonTitle.setTextColor(textColor);
        uxButtonProgressBar.setColor(getResources().getColor(R.color.ux_general_dark_text));
    }

    public void setEnableProgressBar(boolean enableProgressBar) {
        this.enableProgressBar = enableProgressBar;
    }

    /**
     * Acts on uxButtonRoot only; the superclass is not called, so this layout's own enabled flag
     * stays unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            enableButton();
        } else {
            disableButton();
        }
    }

    public void setEnabledStyle() {
        uxButtonRoot.setBackground(background == null ? getResources().getDrawable(R.drawable.ux_main_button_selector) : background);
        // -1 equals 0xffffffff, the default value, and that case maps to the R.color.white
        // resource.
        buttonTitle.setTextColor(textColor == -1 ? getResources().getColor(R.color.white) : textColor);
        uxButtonProgressBar.setColor(progressBarColor == -1 ? getResources().getColor(R.color.white) : progressBarColor);
    }

    /**
     * Marks the button as loading before disabling it, which also restores the enabled colours,
     * and then swaps the title for the spinner.
     */
    public void setForLoading() {
        inLoadingState = true;
        setEnabled(false);
        setProgressBarVisibility(true);
    }

    /**
     * Re-runs resizeButton because the weights depend on whether the icon is null.
     */
    public void setIconDrawable(Drawable icon) {
        this.icon = icon;
        buttonIcon.setImageDrawable(icon);
        buttonIcon.setVisibility(icon != null ? VISIBLE : GONE);
        resizeButton();
    }

    /**
     * Takes a dimen resource id, not pixels, and sets only the width.
     */
    public void setIconSize(int sizeInDimenResource) {
        buttonIcon.getLayoutParams().width = Math.round(getContext().getResources().getDimension(sizeInDimenResource));
        buttonIcon.getAdjustViewBounds();
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        if (buttonTitle != null) {
            buttonTitle.setIncludeFontPadding(includeFontPadding);
        }
    }

    /**
     * Does nothing until both views are bound. The title and the spinner are shown in turn, never
     * both at once.
     */
    public void setProgressBarVisibility(boolean isVisible) {
        if (buttonTitle != null && uxButtonProgressBar != null) {
            buttonTitle.setVisibility(isVisible ? GONE : VISIBLE);
            uxButtonProgressBar.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Stores both colours, so setEnabledStyle restores them after a disabled style.
     */
    public void setTextColor(int textColor, int progressColor) {
        this.textColor = textColor;
        this.progressBarColor = progressColor;
        buttonTitle.setTextColor(textColor);
        uxButtonProgressBar.setColor(progressColor);
    }

    /**
     * Uses pixels and does not update the textSize field.
     */
    public void setTextSize(float textSize) {
        if (buttonTitle != null) {
            buttonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setTitle(String title) {
        buttonTitle.setText(title);
    }

    public static enum SlideDirection {
        LEFT, RIGHT
    }

    /**
     * Receives the title's line count after the next layout, as requested by
     * getButtonTitleLineCount.
     */
    public interface UxMainButtonTitleLineCounterManager {
        void onLineCount(int lineCount);
    }
}
