/*
 * Shows one BottomBarVM as a bottom-sheet row: icon, title, notification dot, coin badge and
 * selected mark. bind sets each of these from the model's flags and type. Unavailable cells get
 * faded text, alternate icons and no click handler. Available cells forward root clicks to the
 * model's own listener. The view keeps no state of its own between binds.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.BottomBarVM;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bottom_sheet_item)
public class BottomSheetItemView extends FrameLayout {

    /**
     * The coin badge always shows this value, 1, whatever the model holds.
     */
    private static final int GRAMMAR_COIN_VALUE = 1;

    @ViewById
    RelativeLayout root;
    @ViewById
    ImageView icon;
    @ViewById
    AutofitTextView text;
    @ViewById
    FrameLayout notificationIndicator;
    @ViewById
    LinearLayout coinContainer;
    @ViewById
    TextView coinValue;
    @ViewById
    ImageView selectedIcon;

    public BottomSheetItemView(Context context) {
        super(context);
    }

    public BottomSheetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomSheetItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(final BottomBarVM model) {
        // The container's current params are changed in place and set back below.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coinContainer.getLayoutParams();
        if (model.isNotification()) {
            notificationIndicator.setVisibility(VISIBLE);
            // With the dot visible, the coin badge sits left of it, and ALIGN_PARENT_RIGHT is
            // cleared by passing 0 as its anchor.
            lp.addRule(RelativeLayout.LEFT_OF, R.id.notificationIndicator);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            notificationIndicator.setVisibility(GONE);
            // Without the dot, the badge is pinned to the parent's right edge.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (model.isNeedToPay()) {
            coinContainer.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            coinContainer.setVisibility(INVISIBLE);
        }
        // Setting the params back and requesting layout makes the rule changes take effect.
        coinContainer.setLayoutParams(lp);
        coinContainer.requestLayout();

        boolean available = model.isAvailable();
        if (available) {
            // The model's listener is looked up at click time, so a listener replaced on the model
            // after bind is still used.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.getOnClickListener().onClick(v);
                }
            });
        } else {
            // Unavailable cells get no click listener, so tapping the row runs no model action.
            root.setOnClickListener(null);
        }
        coinValue.setText(String.valueOf(GRAMMAR_COIN_VALUE));
        int colorWhenAvailable = getResources().getColor(R.color.evaluationTextGrey1);
        int colorWhenAvailed = getResources().getColor(R.color.evaluationTextGrey1Fade);
        // Available cells use the normal grey, and unavailable ones use the faded grey.
        if (available) {
            text.setTextColor(colorWhenAvailable);
        } else {
            text.setTextColor(colorWhenAvailed);
        }

        // The selected mark needs both flags; a selected but non-selectable cell shows none.
        if (model.isSelectable() && model.isSelected()){
            selectedIcon.setVisibility(VISIBLE);
        } else {
            selectedIcon.setVisibility(GONE);
        }

        Resources res = getResources();
        // For each listed type, the second drawable is used when the cell is unavailable. A type
        // not listed keeps the icon and text from an earlier bind.
        switch (model.getType()) {
            case LESSON_CONTENT:
                if (available) {
                    icon.setImageResource(R.drawable.lecke_szovege);
                } else {
                    icon.setImageResource(R.drawable.lecke_szovege2);
                }
                text.setText(res.getString(R.string.BottomBarView_lesson_text));
                break;
            case HELP:
                if (available) {
                    icon.setImageResource(R.drawable.segitseg);
                } else {
                    icon.setImageResource(R.drawable.segitseg2);
                }
                text.setText(res.getString(R.string.BottomBarView_ask_help));
                break;
            case METHODIC:
                if (available) {
                    icon.setImageResource(R.drawable.metodika);
                } else {
                    icon.setImageResource(R.drawable.metodika2);
                }
                text.setText(res.getString(R.string.BottomBarView_description));
                break;

        }
    }
}
