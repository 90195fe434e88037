/*
 * Subclass of IntroPageFragment that fills in the fields its parent works with. The nested builder
 * packs page, expiration week, remaining coins and popup type into the arguments Bundle. onCreate
 * reads those values back into fields, along with the title string array and a ResourceManager_
 * instance. Once the view exists, onViewChanged looks up the icon, text and close views, hooks the
 * close container to closeClicked and only then calls init, so init can rely on those fields.
 * onDestroyView drops every view reference so none of them outlives its view.
 */
package com.application.xeropan.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroPageFragment_
    extends IntroPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    public final static String EXPIRATION_WEEK_ARG = "expirationWeek";
    public final static String REMAINING_COINS_ARG = "remainingCoins";
    public final static String INTRO_POPUP_TYPE_ARG = "introPopupType";
    public final static String PAGE_ARG = "page";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ and the parent's onCreate run, so
        // the listener registration in init_ lands on onViewChangedNotifier_. The previous
        // notifier is put back afterwards, leaving the shared state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, which holds once onCreate runs on an attached
        // fragment.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.titles = resources_.getStringArray(R.array.Intro3_0_Titles);
        injectFragmentArguments_();
        this.resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the parent returns no view is the layout inflated here, and it is not attached
        // to container because the framework adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_intro_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on each listener registered with this notifier during onCreate, which
        // is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.icon = null;
        this.title = null;
        this.description = null;
        this.closeIcon = null;
        this.closeIconContainer = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The unchecked cast trusts putBean to have stored a value of the key's type; an unknown
        // key returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        description = (TextView) hasViews.internalFindViewById(R.id.description);
        closeIcon = (ImageView) hasViews.internalFindViewById(R.id.closeIcon);
        closeIconContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.closeIconContainer));
        // Click wiring is skipped when the layout has no closeIconContainer.
        if (closeIconContainer!= null) {
            closeIconContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntroPageFragment_.this.closeClicked();
                }

            }
            );
        }
        // init runs last, after every view field above has been assigned.
        init();
    }

    /**
     * A missing key leaves the field at whatever value the parent gives it; the literal keys match
     * the ARG constants the builder writes.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("page")) {
                page = args.getInt("page");
            }
            if (args.containsKey("expirationWeek")) {
                // expirationWeek travels as a Serializable Integer, so it can be absent or null,
                // unlike page and remainingCoins, which use getInt.
                expirationWeek = ((Integer) args.getSerializable("expirationWeek"));
            }
            if (args.containsKey("remainingCoins")) {
                remainingCoins = args.getInt("remainingCoins");
            }
            if (args.containsKey("introPopupType")) {
                introPopupType = ((IntroFragment.IntroPopupType) args.getSerializable("introPopupType"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IntroPageFragment_.FragmentBuilder_, IntroPageFragment>
    {


        @Override
        public IntroPageFragment build() {
            // build returns the parent type but always creates this subclass, so argument
            // injection and view binding still happen.
            IntroPageFragment_ fragment_ = new IntroPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public IntroPageFragment_.FragmentBuilder_ expirationWeek(Integer expirationWeek) {
            args.putSerializable(IntroPageFragment_.EXPIRATION_WEEK_ARG, expirationWeek);
            return this;
        }

        public IntroPageFragment_.FragmentBuilder_ introPopupType(IntroFragment.IntroPopupType introPopupType) {
            args.putSerializable(IntroPageFragment_.INTRO_POPUP_TYPE_ARG, introPopupType);
            return this;
        }

        public IntroPageFragment_.FragmentBuilder_ page(int page) {
            args.putInt(IntroPageFragment_.PAGE_ARG, page);
            return this;
        }

        public IntroPageFragment_.FragmentBuilder_ remainingCoins(int remainingCoins) {
            args.putInt(IntroPageFragment_.REMAINING_COINS_ARG, remainingCoins);
            return this;
        }

    }

}
