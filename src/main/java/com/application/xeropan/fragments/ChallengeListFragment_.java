/*
 * Subclass that wires ChallengeListFragment to its layout and its three challenge item views.
 * During onCreate it installs its own notifier so that init_ can register this fragment as a
 * view-changed listener. onCreateView keeps the inflated root in contentView_. onViewCreated then
 * fires the notifier, which lets onViewChanged look up the three ChallengeItemView fields by id
 * and call init(). onDestroyView drops the root and the view fields so no stale views outlive the
 * fragment's view.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.views.ChallengeItemView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChallengeListFragment_
    extends ChallengeListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. The static registration in init_ targets it only while onCreate has
     * it installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back afterwards.
        // Registrations made in between land on this fragment's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations by other objects off this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. A class with no stored bean yields null, because HashMap.get returns
        // null for a missing key.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies its own view, that view wins; inflation only happens when the
        // superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_challenge_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references ties their lifetime to the view rather than to the fragment
        // instance.
        contentView_ = null;
        firstChallenge = null;
        secondChallenge = null;
        thirdChallenge = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is missing from the inflated layout. init() runs after
        // all three lookups, so it sees every field already assigned.
        firstChallenge = ((ChallengeItemView) hasViews.internalFindViewById(R.id.firstChallenge));
        secondChallenge = ((ChallengeItemView) hasViews.internalFindViewById(R.id.secondChallenge));
        thirdChallenge = ((ChallengeItemView) hasViews.internalFindViewById(R.id.thirdChallenge));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call triggers onViewChanged. It relies on onCreateView having already set
        // contentView_, or all lookups return null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChallengeListFragment_.FragmentBuilder_ builder() {
        return new ChallengeListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChallengeListFragment_.FragmentBuilder_, ChallengeListFragment>
    {


        @Override
        public ChallengeListFragment build() {
            // The builder always returns the subclass, so the onCreate and view wiring above run.
            // This builder declares no argument setters, so args holds only what the base
            // FragmentBuilder puts there.
            ChallengeListFragment_ fragment_ = new ChallengeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
