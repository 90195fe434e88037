/*
 * Subclass that gives ChatImagePreviewFragment its imgUrl argument, its two image views and its
 * click handling. onCreate installs this fragment's notifier, registers for view-change
 * notification and reads imgUrl from the arguments, then restores the previous notifier. After
 * onCreateView stores the root, onViewCreated triggers onViewChanged. That method looks up the
 * views, attaches click listeners for the back button and the root, and finally calls init() to
 * load the image.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.xeropan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatImagePreviewFragment_
    extends ChatImagePreviewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's imgUrl setter and injectFragmentArguments_.
     */
    public static final String IMG_URL_ARG = "imgUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only listeners registered while this notifier is installed, namely this fragment itself,
        // get the view-changed callback below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // imgUrl is set here, before any view exists, so init() already has it when it displays
        // the image.
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Without the key, imgUrl stays null, and null is then what init() passes to
            // UiUtils.displayImage.
            if (args.containsKey(IMG_URL_ARG)) {
                imgUrl = args.getString(IMG_URL_ARG);
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence. Otherwise fragment_chat_image_preview is
        // inflated and not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chat_image_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        previewImage = null;
        backButton = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewImage = ((ImageView) hasViews.internalFindViewById(R.id.previewImage));
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.backButton));
        // The root is looked up only to attach a click listener to it, so it is kept in a local
        // variable rather than a field.
        View view_root = hasViews.internalFindViewById(R.id.root);
        // A listener is attached only when the view exists in the layout. A missing id leaves that
        // tap unhandled instead of throwing.
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backPressed();
                }

            });
        }
        if (view_root!= null) {
            view_root.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rootPressed();
                }

            });
        }
        // init() runs after the views are assigned, because it draws into previewImage.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, using the root that onCreateView stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChatImagePreviewFragment_.FragmentBuilder_ builder() {
        return new ChatImagePreviewFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChatImagePreviewFragment_.FragmentBuilder_, ChatImagePreviewFragment>
    {


        @Override
        public ChatImagePreviewFragment build() {
            // Returning the subclass ensures that the argument injection and click wiring above
            // take effect.
            ChatImagePreviewFragment_ fragment_ = new ChatImagePreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the address under IMG_URL_ARG. Calling it again overwrites the earlier value,
         * since Bundle keeps one value per key.
         */
        public ChatImagePreviewFragment_.FragmentBuilder_ imgUrl(String imgUrl) {
            args.putString(IMG_URL_ARG, imgUrl);
            return this;
        }

    }

}
