/*
 * Renders one intro page: a title and description chosen by page index from string arrays, and an
 * icon found by drawable name. Pages at index 3 and above get larger icons, plus extra changes for
 * the PRONUNCIATION and WELCOME_GERMAN types. The close icon posts a PopupClosedEvent on
 * ServiceBus, which IntroFragment handles by closing the dialog. IntroFragment also calls
 * setBgStyle to swap the close icon and animate the text colours when its colour mode changes.
 */
package com.application.xeropan.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.Event;
import com.application.xeropan.core.event.PopupClosedEvent;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_intro_page)
public class IntroPageFragment extends Fragment {
    /**
     * Page PRO_PAGE_POSITION shows this image instead of the one derived from its index.
     */
    private static final String PRO_IMAGE_RES_NAME = "intro_01";
    private static final int PRO_PAGE_POSITION = 4;

    /**
     * Zero-based index into titles and texts, so it must be within both arrays.
     */
    @FragmentArg
    int page;
    /**
     * Null means the description is shown as plain text without filling any placeholders.
     */
    @FragmentArg
    Integer expirationWeek;
    @FragmentArg
    int remainingCoins;
    @FragmentArg
    IntroFragment.IntroPopupType introPopupType;

    @Bean
    ResourceManager resourceManager;

    @StringArrayRes(R.array.Intro3_0_Titles)
    String[] titles;
    String[] texts;
    @ViewById
    TextView title;
    @ViewById
    TextView description;
    @ViewById
    ImageView icon;

    @ViewById
    ImageView closeIcon;
    @ViewById
    FrameLayout closeIconContainer;

    @AfterViews
    void init() {
        // The description texts come from resourceManager at run time, while the titles come from
        // a string array resource.
        texts = resourceManager.getIntro3_0Texts(getContext());

        title.setText(titles[page]);
        if (expirationWeek != null) {
            // String.format fills the text's placeholders in order with remainingCoins and then
            // expirationWeek, and the result is parsed as HTML.
            String init = String.format(texts[page], remainingCoins, expirationWeek);
            description.setText(Html.fromHtml(init));
        } else {
            description.setText(texts[page]);
        }

        // Page 0 gives intro_01 and page 2 gives intro_03, but page 4 uses PRO_IMAGE_RES_NAME
        // rather than intro_05.
        icon.setImageResource(UiUtils.getDrawableResName(getContext(), page != PRO_PAGE_POSITION ? "intro_0" + (page + 1) : PRO_IMAGE_RES_NAME));
        // Pages at index 3 and above get a 165sdp square icon, and only on these pages do the
        // type-specific changes apply.
        if (page >= 3) {
            icon.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._165sdp));
            icon.getLayoutParams().width = Math.round(getResources().getDimension(R.dimen._165sdp));

            // PRONUNCIATION pages get extra bottom padding under the description.
            if (introPopupType != null && introPopupType == IntroFragment.IntroPopupType.PRONUNCIATION) {
                description.setPadding(description.getPaddingLeft(), description.getPaddingTop(), description.getPaddingRight(), Math.round(getResources().getDimension(R.dimen._32sdp)));
            } else if (introPopupType != null && introPopupType == IntroFragment.IntroPopupType.WELCOME_GERMAN) {
                // WELCOME_GERMAN replaces the title, description and icon with its own resources,
                // enlarges the icon to 202sdp, hides the close control and adjusts the icon and
                // description margins.
                title.setText(Html.fromHtml(StringUtils.parseEmoji(getResources().getString(R.string.welcome_german_popup_title)).toString()));
                title.setMinLines(1);
                title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), Math.round(getResources().getDimension(R.dimen.intro_popup_side_margin)), title.getPaddingBottom());
                description.setText(getResources().getString(R.string.welcome_german_popup_description));
                icon.setImageResource(R.drawable.ic_welcome_german);
                icon.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._202sdp));
                icon.getLayoutParams().width = Math.round(getResources().getDimension(R.dimen._202sdp));
                UiUtils.setMargin(icon, null, Integer.valueOf(Math.round(getResources().getDimension(R.dimen._2sdp))), null, null);
                closeIconContainer.setVisibility(View.GONE);
                UiUtils.setMargin(description, null, Integer.valueOf(Math.round(getResources().getDimension(R.dimen._minus16sdp))), null, null);
            }
        }
    }

    /**
     * Null until the views are bound and after they are released.
     */
    public ImageView getCloseIcon() {
        return closeIcon;
    }

    @Click(R.id.closeIconContainer)
    void closeClicked() {
        // IntroFragment.onCloseEvent receives this event and dismisses the dialog.
        ServiceBus.triggerEvent(new PopupClosedEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        ServiceBus.unregister(this);
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(Event e) {
    }

    /**
     * Needs the page views to be bound: DARK shows the white close icon and animates the title and
     * description from dark text to white, while WHITE does the reverse.
     */
    public void setBgStyle(IntroFragment.ColorMode mode) {
        closeIcon.setImageDrawable(mode.equals(IntroFragment.ColorMode.DARK) ? getResources().getDrawable(R.drawable.intro_close_white) : getResources().getDrawable(R.drawable.intro_close));

        AnimationHelper.RGBAnimation(
                mode.equals(IntroFragment.ColorMode.DARK)?getResources().getColor(R.color.ux_general_dark_text): getResources().getColor(R.color.white),
                mode.equals(IntroFragment.ColorMode.DARK) ? getResources().getColor(R.color.white): getResources().getColor(R.color.ux_general_dark_text),
                IntroFragment.COLOR_ANIM_DURATION,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        title.setTextColor((int) animation.getAnimatedValue());
                        description.setTextColor((int) animation.getAnimatedValue());
                    }
                });
    }
}
