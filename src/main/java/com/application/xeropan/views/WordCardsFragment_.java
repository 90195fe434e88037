/*
 * Extends WordCardsFragment and wires up its arguments, application reference, saved state and
 * view fields around the fragment lifecycle. onCreate makes this fragment's own notifier current,
 * registers the fragment with it, reads the arguments and the application instance, and restores
 * state. onViewCreated later fires that notifier, so onViewChanged looks up every view by id and
 * then calls init(). onDestroyView clears those view fields again. FragmentBuilder_ puts arguments
 * into a Bundle under the keys that injectFragmentArguments_ reads back, and showNextCardTutorial
 * is redirected onto the UI thread.
 */
package com.application.xeropan.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XTextView;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WordCardsFragment_
    extends WordCardsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the argument reader and the builder; the builder repeats them as
     * literals, so renaming one side alone breaks the hand-off.
     */
    public final static String EXPRESSION_DT_OS_ARG = "expressionDTOs";
    public final static String NEED_TO_SHOW_ADVERTISEMENT_ARG = "needToShowAdvertisement";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored per class through putBean; getBean gives null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(T) contentView_.findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; during onCreate that is
        // onViewChangedNotifier_ because of the swap made just before init_ runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(NEED_TO_SHOW_ADVERTISEMENT_ARG)) {
                args.getBoolean(NEED_TO_SHOW_ADVERTISEMENT_ARG);
                this.needToShowAdvertisement = false;
            }
            if (args.containsKey(EXPRESSION_DT_OS_ARG)) {
                // The stored value is cast to ArrayList, so a Serializable of another type under
                // this key throws ClassCastException.
                expressionDTOs = ((ArrayList<ExpressionDTO> ) args.getSerializable(EXPRESSION_DT_OS_ARG));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration inside init_ lands on it,
        // then puts the previous one back so later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate so the fields it sets are ready for the base class's
        // onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only if it returns null is fragment_wordcards
        // inflated, unattached, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wordcards, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed hierarchy; onViewChanged assigns them again when a new
        // view is created.
        contentView_ = null;
        viewPager = null;
        next = null;
        nextTextView = null;
        rootLayout = null;
        testDescription = null;
        becomeProBottomHint = null;
        becomeProBottomHintContainer = null;
        nextButton = null;
        guideline2 = null;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Saved under the same key that restoreSavedInstanceState_ checks on recreation.
        out.putBoolean("needToShowAdvertisement", needToShowAdvertisement);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        savedInstanceState.getBoolean("needToShowAdvertisement");
        this.needToShowAdvertisement = false;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ScrollStateSwitcherViewPager) hasViews.internalFindViewById(R.id.viewPager));
        next = ((RelativeLayout) hasViews.internalFindViewById(R.id.next));
        nextTextView = ((XTextView) hasViews.internalFindViewById(R.id.nextTextView));
        rootLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rootLayout));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        becomeProBottomHint = ((TextView) hasViews.internalFindViewById(R.id.becomeProBottomHint));
        becomeProBottomHintContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.becomeProBottomHintContainer));
        nextButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.nextButton));
        guideline2 = ((Guideline) hasViews.internalFindViewById(R.id.guideline2));
        // init() runs only after every view field is assigned; an id absent from the layout leaves
        // its field null.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By now onCreateView has set contentView_, so the internalFindViewById calls made from
        // onViewChanged can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    void showNextCardTutorial() {
        // Hands the base implementation to the UI thread executor under an empty task id with zero
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WordCardsFragment_.super.showNextCardTutorial();
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WordCardsFragment >
    {


        @Override
        public WordCardsFragment build() {
            // Always creates the subclass, so the argument and view wiring above runs for
            // fragments made through the builder.
            WordCardsFragment_ fragment_ = new WordCardsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ expressionDTOs(ArrayList<ExpressionDTO> expressionDTOs) {
            args.putSerializable("expressionDTOs", expressionDTOs);
            return this;
        }

        public FragmentBuilder_ needToShowAdvertisement(boolean needToShowAdvertisement) {
            args.putBoolean("needToShowAdvertisement", needToShowAdvertisement);
            return this;
        }

    }

}
