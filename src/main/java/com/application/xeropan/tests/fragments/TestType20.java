/*
 * Test screen that shows word cards. After the views are ready, it builds a WordCardsFragment from
 * the test's expressions, places it in fragmentContainer, and sets the help text after a short
 * delay. playFirstCard and resetLastItemSpeed forward to that child only while it exists, and
 * clear tears it down.
 */
package com.application.xeropan.tests.fragments;

import android.os.Handler;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.R;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.views.WordCardsFragment;
import com.application.xeropan.views.WordCardsFragment_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_20_layout)
public class TestType20 extends TestFragment {

    /**
     * Child fragment, null before initMain and after clear; the forwarding methods check for this.
     */
    protected WordCardsFragment wordCards;

    @ViewById
    protected FrameLayout fragmentContainer;

    @Bean
    XAudioManager audioManager;

    @Override
    public void clear() {
        // Clears the child, then empties the container, then drops the reference.
        super.clear();
        if(wordCards != null) {
            wordCards.clear();
        }
        if(fragmentContainer != null) {
            fragmentContainer.removeAllViews();
        }
        wordCards = null;
    }

    public WordCardsFragment getWordCards() {
        return wordCards;
    }

    private void createWordCardsFragment() {
        // Skips creation while the fragment is not added, because the child fragment manager and
        // resources need a host.
        if (!isAdded()) {
            return;
        }
        // Copies the expressions into a new ArrayList and turns off advertisement display.
        wordCards =  WordCardsFragment_.builder()
                .expressionDTOs(new ArrayList<>(test.getExpressions()))
                .needToShowAdvertisement(false).build();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(fragmentContainer.getId(), wordCards);
        ft.commit();
        // Sets the help text 200 ms after the commit, and only if this fragment is still added at
        // that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    wordCards.setTestDescription(getResources().getString(R.string.WordCards_Help_Text));
                }
            }
        }, 200);

    }

    @AfterViews
    protected void initMain() {
        createWordCardsFragment();
    }

    public void playFirstCard() {
        if(wordCards != null) {
            wordCards.playFirstCard();
        }
    }

    public void resetLastItemSpeed() {
        if(wordCards != null) {
            wordCards.resetLastItemSpeed();
        }
    }
}
