/*
 * Shares a completed-island certificate through the Facebook share dialog. share first asks the
 * web server to share the certification by the user's island hash, and only after a successful
 * response does it open a ShareDialog with the certificate preview URL. Outcomes reach the
 * ShareCallback set by bind. A server failure, a non-success response, a dialog that cannot be
 * shown, or a dialog error each end in onError. Each callback is skipped while shareCallback is
 * null, so bind must come before share for anyone to hear the result.
 */
package com.application.xeropan.fragments.evaluation;

import android.net.Uri;
import android.util.Log;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.CertificationShareDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class ShareHelper {

    /**
     * Receives the outcome of a share attempt from the server callback or the dialog callbacks
     * below.
     */
    public interface ShareCallback {
        void onSuccess();
        void onCancel();
        void onError();
    }

    @Bean
    protected WebServerService webServerService;

    private ShareDialog shareDialog;
    private ShareCallback shareCallback;

    public void bind(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void share(final XActivity activity, final LessonResultResponse lessonResultResponse) {

        try {
            // Analytics exceptions are caught and ignored, so tracking never stops the share flow.
            AnalyticsManager_.getInstance_(activity).trackEvent(AnalyticsManager.CTAEvent.SHARE_RESULT);
        } catch (Exception e) {

        }

        // Each call creates a new dialog and replaces any earlier one held in shareDialog.
        shareDialog = new ShareDialog(activity);
        // lessonResultResponse must carry an island-completed entry, since its hash is read at
        // once to build the request.
        webServerService.shareCertification(lessonResultResponse.getIslandCompleted().getUserIslandHash(), new Callback<CertificationShareDTO>() {
            @Override
            public void failure(RetrofitError error) {
                Log.d("SHARE_CERT-->","Our API failure.");
                if (shareCallback != null)
                    shareCallback.onError();
            }
            @Override
            public void success(CertificationShareDTO certificationShareDTO, Response response) {
                if (certificationShareDTO.isSuccess()) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {

                        // The dialog result is routed through the activity's CallbackManager, so
                        // the activity has to forward its activity results to that manager for
                        // these callbacks to fire.
                        shareDialog.registerCallback(activity.getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                if (shareCallback != null)
                                    shareCallback.onSuccess();
                            }

                            @Override
                            public void onCancel() {
                                if (shareCallback != null)
                                    shareCallback.onCancel();
                            }

                            @Override
                            public void onError(FacebookException e) {
                                // Unlike the other branches, this one writes its log line only
                                // when a callback is set.
                                if (shareCallback != null) {
                                    Log.d("SHARE_CERT-->","Something went wrong in Facebook share dialog");
                                    shareCallback.onError();
                                }
                            }
                        });
                        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                        // The shared link is the certificate preview URL taken from the lesson
                        // result passed to share, not from the server response.
                        builder.setContentUrl(Uri.parse(lessonResultResponse.getIslandCompleted().getCertificatePreview()));
                        ShareLinkContent content = builder.build();
                        shareDialog.show(content);
                    } else {
                        Log.d("SHARE_CERT-->","Dialog can not be showed");
                        if (shareCallback != null) {
                            shareCallback.onError();
                        }
                    }
                } else {
                    Log.d("SHARE_CERT-->","CertificationShareDTO is not success");
                    if (shareCallback != null) {
                        shareCallback.onError();
                    }
                }
            }
        });
    }
}
