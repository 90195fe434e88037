/*
 * Subclass of IntroFragment that wires its arguments and views. FragmentBuilder_ stores the
 * arguments in a bundle, and onCreate swaps in this fragment's own view notifier, registers with
 * it and injects the arguments before IntroFragment.onCreate runs. After the view exists,
 * onViewCreated fires onViewChanged, which looks up each view, attaches the two button click
 * handlers and then calls init. onDestroyView drops every view reference.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.R;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroFragment_
    extends IntroFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match between the builder setters and injectFragmentArguments_.
     */
    public final static String INTRO_POPUP_TYPE_ARG = "introPopupType";
    /**
     * Collects the listeners registered during onCreate and notifies them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class, and getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Null before onCreateView and after onDestroyView; in those periods internalFindViewById
     * returns null.
     */
    private View contentView_;
    public final static String EXPIRATION_DAY_ARG = "expirationDay";
    public final static String REMAINING_COINS_ARG = "remainingCoins";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * onCreate has already made onViewChangedNotifier_ the current notifier, so this registration
     * routes the later view binding to onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * Missing keys, or a null bundle, leave the field defaults in place, so introPopupType stays
     * WELCOME.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(EXPIRATION_DAY_ARG)) {
                expirationDay = args_.getInt(EXPIRATION_DAY_ARG);
            }
            if (args_.containsKey(REMAINING_COINS_ARG)) {
                remainingCoins = args_.getInt(REMAINING_COINS_ARG);
            }
            if (args_.containsKey(INTRO_POPUP_TYPE_ARG)) {
                // The builder stores the enum with putSerializable, which is why this cast holds.
                introPopupType = (IntroPopupType) args_.getSerializable(INTRO_POPUP_TYPE_ARG);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((this.contentView_ == null)?null:((T) this.contentView_.findViewById(id)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register with this fragment's notifier, and restoring the previous
        // one afterwards keeps other fragments unaffected; the arguments are injected before
        // IntroFragment.onCreate sets the style and registers on the bus.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass returns no view, dialog_intro is inflated without being attached to
        // the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.dialog_intro, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only once the view exists, so the view fields are bound before init
        // uses them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these fields lets the views be released and lets IntroFragment's null checks in
        // nextButtonClicked detect the destroyed state.
        this.contentView_ = null;
        this.cardRoot = null;
        this.viewPager = null;
        this.okIcon = null;
        this.back = null;
        this.okText = null;
        this.okButton = null;
        this.cancelButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the layout lacks that id, so click listeners are attached
        // only to the buttons that are found.
        cardRoot = ((CardView) hasViews.internalFindViewById(R.id.cardRoot));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        okIcon = ((ImageView) hasViews.internalFindViewById(R.id.okIcon));
        back = ((ImageView) hasViews.internalFindViewById(R.id.back));
        okText = ((TextView) hasViews.internalFindViewById(R.id.okText));
        okButton = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.okButton));
        cancelButton = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.cancelButton));
        if (okButton!= null) {
            okButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntroFragment_.this.nextButtonClicked();
                }

            }
            );
        }
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntroFragment_.this.prevButtonClicked();
                }

            }
            );
        }
        // init runs last, after every view field and click handler is in place.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IntroFragment>
    {


        /**
         * Returns an IntroFragment_ carrying the builder's bundle, which injectFragmentArguments_
         * reads in onCreate.
         */
        @Override
        public IntroFragment build() {
            IntroFragment_ fragment_ = new IntroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining, as in
         * builder().introPopupType(IntroPopupType.WELCOME_GERMAN).build().
         */
        public FragmentBuilder_ expirationDay(int expirationDay) {
            args.putInt(EXPIRATION_DAY_ARG, expirationDay);
            return this;
        }

        public FragmentBuilder_ remainingCoins(int remainingCoins) {
            args.putInt(REMAINING_COINS_ARG, remainingCoins);
            return this;
        }

        public FragmentBuilder_ introPopupType(IntroPopupType introPopupType) {
            args.putSerializable(INTRO_POPUP_TYPE_ARG, introPopupType);
            return this;
        }

    }
}
