/*
 * Full-screen preview of a chat image whose address arrives as a fragment argument. Tapping the
 * back button or anywhere on the root view closes it through the host activity's back handling.
 */
package com.application.xeropan.fragments;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.chat.ChatBotActivity;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_chat_image_preview)
public class ChatImagePreviewFragment extends Fragment {

    @FragmentArg
    String imgUrl;

    @ViewById
    ImageView previewImage;

    @ViewById
    ImageView backButton;

    private boolean isAfterViews = false;

    @AfterViews
    void init(){
        UiUtils.displayImage(imgUrl, previewImage);
    }

    @Click(R.id.root)
    void rootPressed() {
       // A tap anywhere on the root has the same effect as the back button.
       backPressed();
    }

    /**
     * The host must be a ChatBotActivity. Any other host makes this cast throw.
     */
    @Click(R.id.backButton)
    void backPressed() {
        ((ChatBotActivity) getActivity()).onBackPressed();
    }
}
