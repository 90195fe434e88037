/*
 * Shows an image attachment in a chat. startImageBinding loads a URL with Picasso, obtained
 * through MyPicasso, into loadingImage: center-cropped, resized to a fixed size, with rounded
 * corners and a loading placeholder shown while the request runs. The child views and the root
 * click wiring are supplied by ChatImageView_.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.profile.controller.MyPicasso;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.RequestCreator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_image)
public class ChatImageView extends RelativeLayout {


    @ViewById SelectableRoundedImageView loadingImage;
    @ViewById RelativeLayout root;
    @ViewById ImageView attachmentImage;

    /**
     * Starts false and is reported by isLoaded().
     */
    private boolean isLoaded = false;

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void init(){

    }

    @Click(R.id.root)
    void imageClicked() {

    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Sets up and starts the load request. centerCrop needs a target size, which resize provides
     * before into starts the request.
     */
    public void startImageBinding(String url) {

        RequestCreator creator = MyPicasso.with(getContext()).load(url);
        creator.centerCrop();
        creator.placeholder(R.drawable.rect_loading);
        // getDimension returns pixels as a float, rounded here because resize takes whole pixels.
        // The width comes from the 180sdp dimension and the height from the 120sdp one.
        creator.resize(Math.round(getResources().getDimension(R.dimen._180sdp)), Math.round(getResources().getDimension(R.dimen._120sdp)));
        // The corner radius is truncated to whole pixels. The second argument of 0 means the
        // corners are rounded with no margin.
        creator.transform(new jp.wasabeef.picasso.transformations.RoundedCornersTransformation((int) getResources().getDimension(R.dimen.chatBubbleCornerRadiusBig), 0));
        creator.into(loadingImage);
    }
}
