/*
 * Shows the profile or lesson-result header and lets the user replace or remove their own picture.
 * The fragment keeps the last view model and flags given to bind(), so bind() can run before or
 * after the views exist; init() replays the stored data once the views are bound. A picture change
 * goes from the picture or name click to the source popup, then through the camera or gallery
 * result, then JPEG and Base64 encoding, then uploadProfileImage. The user returned by the upload
 * replaces the app's user and rebinds the header with isRefresh set. The UXProfileResultFragment_
 * subclass moves bind onto the UI thread and moves readPickedImage and uploadProfileImage onto a
 * background thread.
 */
package com.application.xeropan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.OverlayActivity_;
import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.ProfileInfoOpenedEvent;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.models.ProfileImageDTO;
import com.application.xeropan.models.UpdateProfileImageRequest;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.views.ProgressChangeView;
import com.application.xeropan.views.UxProfileImage;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Header of the profile and of the lesson result: picture with the level shield, name and level
 * progress. On the user's own profile the picture can be changed from the camera or the gallery,
 * or removed.
 */
@EFragment(R.layout.fragment_ux_profile_result)
public class UXProfileResultFragment extends XFragment {

    /**
     * onActivityResult compares these request codes to tell a camera result from a gallery result.
     * onImageSourceSelected switches on the IMAGE_SOURCE_ values.
     */
    public static final int CAMERA_REQUEST_CODE = 745;
    public static final int GALLERY_REQUEST_CODE = 747;
    public static final int IMAGE_SOURCE_CAMERA = 0;
    public static final int IMAGE_SOURCE_GALLERY = 1;
    public static final int IMAGE_SOURCE_REMOVE = 2;
    private static final int INFO_ACTIVITY_REQUEST_CODE = 456;
    /**
     * The longer side of an uploaded picture is scaled to at most this many pixels. The quality
     * value is the JPEG setting (0 to 100) passed to Bitmap.compress.
     */
    private static final int UPLOADED_IMAGE_SIZE = 512;
    private static final int UPLOADED_IMAGE_QUALITY = 85;

    /**
     * Both flags come from the fragment arguments. If either one is true, canChangeImage() is
     * false and picture editing is turned off.
     */
    @FragmentArg
    boolean isFriendProfile;
    @FragmentArg
    boolean forLessonResult;

    @ViewById
    LinearLayout root;
    @ViewById
    ShimmerFrameLayout shimmerLayout;
    @ViewById
    UxProfileImage profileImage;
    @ViewById
    TextView userName;
    @ViewById
    ImageView infoIcon;
    @ViewById
    ProgressChangeView progressChangeView;

    private final SimplePopupHelper simplePopupHelper = new SimplePopupHelper();
    private ProfileFragmentVM profileFragmentVM;
    /**
     * These are the last values passed to bind. init() reuses them, and a successful upload keeps
     * the same hint setting when it rebinds.
     */
    private boolean isHintMessage;
    private boolean isRefresh;

    /**
     * Picture editing is allowed only on the user's own profile header, that is, when neither flag
     * is set.
     */
    private boolean canChangeImage() {
        return !isFriendProfile && !forLessonResult;
    }

    /**
     * May be called before the views exist; init() binds the stored data then. isHintMessage shows
     * the info icon, isRefresh binds without the progress animation.
     */
    @UiThread
    public void bind(ProfileFragmentVM profileFragmentVM, boolean isHintMessage, boolean isRefresh) {
        this.profileFragmentVM = profileFragmentVM;
        this.isHintMessage = isHintMessage;
        this.isRefresh = isRefresh;
        // The fields are stored before this check, so a call made before onViewChanged, or after
        // onDestroyView has nulled the views, is not lost. init() binds the stored data later.
        if (profileFragmentVM == null || userName == null || profileImage == null || progressChangeView == null) {
            return;
        }
        // The same level value drives both the shield on the picture and the progress view.
        int level = profileFragmentVM.getProgressChangeVM().getLevel();
        profileImage.bind(profileFragmentVM.getProfileImage(), false, level);
        // A null name shows as an empty label, and surrounding whitespace is trimmed.
        userName.setText(profileFragmentVM.getName() != null ? profileFragmentVM.getName().trim() : "");
        // The two flags passed here are always opposite: a refresh turns off the first one and
        // turns on the second.
        progressChangeView.bind(profileFragmentVM.getProgressChangeVM(), !isRefresh, isRefresh);
        infoIcon.setVisibility(isHintMessage ? View.VISIBLE : View.GONE);
        // The listener is set to null when it does not apply, so a rebind with different flags
        // removes a listener left over from an earlier bind.
        infoIcon.setOnClickListener(isHintMessage ? new UXProfileResultViewClickListener(this) : null);
        userName.setOnClickListener(canChangeImage() ? new UXProfileResultButtonClickListener(this) : null);
        // Every completed bind ends any shimmer that startShimming began while data was loading.
        stopShimming();
    }

    @AfterViews
    void init() {
        // If bind has never run, there is nothing to show yet, and the header stays as inflated
        // until bind is called.
        if (profileFragmentVM != null) {
            bind(profileFragmentVM, isHintMessage, isRefresh);
        }
    }

    /**
     * shimmerLayout is null before the views are bound and after onDestroyView, so the call then
     * does nothing.
     */
    public void startShimming() {
        if (shimmerLayout != null) {
            profileImage.setForShimming();
            shimmerLayout.startShimmer();
        }
    }

    public void stopShimming() {
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

    @Click(R.id.profileImage)
    void onProfileImageClick() {
        // Friend profiles and lesson-result headers ignore the click, so the source popup never
        // opens for them.
        if (canChangeImage()) {
            simplePopupHelper.showSelectProfileImagePopup(getContext(), new UXProfileResultImageSelectCallback(this));
        }
    }

    public void onNameClick(View view) {
        onProfileImageClick();
    }

    /**
     * Opens the level explanation; the profile screen is told so it does not reload on return.
     */
    public void onInfoIconClick(View view) {
        // Nothing opens before a view model is bound, because the level passed to the overlay
        // comes from it.
        if (profileFragmentVM != null && getActivity() != null) {
            ServiceBus.triggerEvent(new ProfileInfoOpenedEvent());
            // The result comes back under INFO_ACTIVITY_REQUEST_CODE. onActivityResult acts only
            // on the camera and gallery codes.
            OverlayActivity_.intent(getActivity())
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .messageCode(1)
                    .level(profileFragmentVM.getProgressChangeVM().getLevel())
                    .startForResult(INFO_ACTIVITY_REQUEST_CODE);
        }
    }

    public void onImageSourceSelected(int source) {
        switch (source) {
            case IMAGE_SOURCE_CAMERA:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started only if some app can handle ACTION_IMAGE_CAPTURE.
                // Otherwise the choice does nothing.
                if (getActivity() != null && cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                }
                break;
            case IMAGE_SOURCE_GALLERY:
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(galleryIntent, null), GALLERY_REQUEST_CODE);
                break;
            case IMAGE_SOURCE_REMOVE:
                // Removal goes through the same upload path with a null image.
                uploadProfileImage(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, including the return from the info overlay.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CAMERA_REQUEST_CODE && data.getExtras() != null) {
            // The camera app returns its picture as the "data" extra. The instanceof check also
            // covers a missing extra or one of another type.
            Object photo = data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                // The thumbnail is encoded on the calling thread. Only the network request goes to
                // the background.
                uploadProfileImage(encodeImage((Bitmap) photo));
            }
        } else if (requestCode == GALLERY_REQUEST_CODE && data.getData() != null) {
            // Reading a content URI is I/O, so it is handed to a background thread.
            readPickedImage(data.getData());
        }
    }

    @Background
    void readPickedImage(Uri uri) {
        // try-with-resources closes the stream. Any failure, such as an unreadable URI, is only
        // logged, and nothing is uploaded.
        try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
            // decodeStream returns null when the bytes are not a decodable image, and then no
            // upload happens.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null) {
                uploadProfileImage(encodeImage(bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scaling only shrinks. A 2000×1500 bitmap gives scale = min(1, 512/2000) = 0.256 and becomes
     * 512×384. A 300×200 bitmap keeps scale 1 and its size.
     */
    private String encodeImage(Bitmap bitmap) {
        float scale = Math.min(1f, (float) UPLOADED_IMAGE_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, …) keeps each side at least one pixel. A 4000×1 image scales its height to
        // round(0.128) = 0, which is raised to 1.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, UPLOADED_IMAGE_QUALITY, out);
        // NO_WRAP produces a single Base64 line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A null image removes the picture. The returned user replaces the app's one and the header
     * is bound again from it.
     */
    @Background
    void uploadProfileImage(final String image) {
        webServerService.updateProfileImage(new UpdateProfileImageRequest(new ProfileImageDTO(image)), new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                // A response that is missing, invalid or has no user is dropped silently, and the
                // header keeps its old picture.
                if (profileDTO != null && profileDTO.isValid() && profileDTO.getUser() != null) {
                    app.setUser(profileDTO.getUser());
                    // The app's user is updated even if the fragment has been removed in the
                    // meantime. Only the rebind needs the fragment to be attached.
                    if (isAdded()) {
                        // isRefresh is true here, so the header rebinds without replaying the
                        // progress animation.
                        bind(profileDTO.getUser().buildProfileFragmentVM(), isHintMessage, true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded() && getXActivity() != null) {
                    // The dialog text is the cause's toString(), or empty when there is no error
                    // or no cause.
                    String message = error != null && error.getCause() != null ? error.getCause().toString() : "";
                    getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            // Retry sends the same image again, or null again for a removal, but
                            // only while the fragment is still attached.
                            if (isAdded()) {
                                uploadProfileImage(image);
                            }
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The source popup is closed before the views go away, so it cannot outlive the fragment's
        // view.
        simplePopupHelper.closeDialogs();
        super.onDestroyView();
    }
}
