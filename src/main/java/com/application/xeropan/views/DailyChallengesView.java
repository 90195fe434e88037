/*
 * Shows exactly three challenge items. bind hands list entries 0, 1 and 2 to the first, second and
 * third ChallengeItemView.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.ChallengeListItemVM;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_challenges)
public class DailyChallengesView extends LinearLayout {

    @ViewById
    ChallengeItemView firstChallenge;
    @ViewById
    ChallengeItemView secondChallenge;
    @ViewById
    ChallengeItemView thirdChallenge;

    public DailyChallengesView(Context context) {
        super(context);
    }

    public DailyChallengesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyChallengesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DailyChallengesView(Context context, AttributeSet attrs, int defStyle, int res) {
        super(context, attrs, defStyle, res);
    }

    /**
     * The list needs at least three entries. With fewer, get throws IndexOutOfBoundsException, and
     * entries after the third are ignored. The views must be bound first, because the fields are
     * used without null checks.
     */
    public void bind(final List<ChallengeListItemVM> items){
        firstChallenge.bind(items.get(0));
        secondChallenge.bind(items.get(1));
        thirdChallenge.bind(items.get(2));
    }
}
