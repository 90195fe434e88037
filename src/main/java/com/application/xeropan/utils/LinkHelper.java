/*
 * Starts outbound screens from an Activity: in-app web views for certificates and surveys, the
 * Facebook page, Play Store pages and the in-app review flow. Every method uses the context given
 * at construction, which is also held as an Activity for overridePendingTransition and
 * startActivityForResult. Most navigation methods start the target and then apply the same
 * right-to-left slide animation. The review path runs in two asynchronous steps. rateUs(callback)
 * requests review info, then handleReviewInfoResult either launches the flow or reports at once.
 * The callback fires when either path ends.
 */
package com.application.xeropan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.IslandProgressionItemDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LinkHelper {
    @Bean
    WebServerService webServerService;

    @App
    XeropanApplication app;

    Context context;
    Activity activity;
    /**
     * The cast throws ClassCastException unless context is an Activity. A null context leaves both
     * fields null.
     */
    public LinkHelper(Context context) {
        this.context =context;
        this.activity = (Activity)context;
    }

    /**
     * The callback runs when the flow task completes, whatever its outcome, so callers learn only
     * that the flow ended.
     */
    private void launchReviewFlow(ReviewManager manager, ReviewInfo reviewInfo, SimpleSuccessCallback callback) {
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(task -> {
            if (callback != null) {
                callback.success();
            }
        });
    }

    /**
     * A failed info request skips the flow and calls the callback directly, so the caller goes on
     * the same way in both cases.
     */
    public void handleReviewInfoResult(ReviewManager manager, final SimpleSuccessCallback callback, Task<ReviewInfo> result) {
        if (result.isSuccessful()) {
            ReviewInfo reviewInfo = result.getResult();
            launchReviewFlow(manager, reviewInfo, callback);
        } else {
            if (callback != null) {
                callback.success();
            }
        }
    }

    /**
     * Passes the item's certificate HTML, preview URL and island hash to the web view, then
     * applies the slide animation to the calling Activity.
     */
    public void openCertificate(IslandProgressionItemDTO itemDTO){
        SimpleWebViewActivity_.intent(context).title(context.getResources().getString(R.string.Certification_Title)).customHtml(itemDTO.getCertification()).shareUrl(itemDTO.getPreview()).shareHash(itemDTO.getIslandHash()).start();
        activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    public void openFacebookForLike(final int requestCode){
        final String fbUrl = context.getString(R.string.facebook_url);
        final String pageId = context.getString(R.string.facebook_page_id);
        try {
            ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId)),requestCode);
        }catch (final Exception e) {
            ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl)),requestCode);
        }
    }

    /**
     * Records the survey_complete option as 1 before the web view opens. The context must be an
     * XActivity or the cast throws. The result comes back under requestCode.
     */
    public void openSurvey(final int requestCode, final String url){
        ((XActivity)context).setOption("survey_complete", 1);
        SimpleWebViewActivity_.intent(context).title(context.getResources().getString(R.string.survey)).url(url).startForResult(requestCode);
        activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    /**
     * Unlike openSurvey, this starts without a request code, records no option and passes
     * disableRefreshLocale(true) to the web view.
     */
    public void openSurveyForTargetLanguages(final Resources resources, final String url){
        SimpleWebViewActivity_.intent(context).title(resources.getString(R.string.survey)).url(url).disableRefreshLocale(true).start();
        activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    /**
     * Opens the Play Store listing for this app's own package name.
     */
    public void rateUs(){
        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context.getPackageName())));
        activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    /**
     * Does nothing, and never calls callback, when context or activity is null. Otherwise the
     * review-info request completes asynchronously and is handed to handleReviewInfoResult.
     */
    public void rateUs(final SimpleSuccessCallback callback){
        if (context != null && activity != null) {
            ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> handleReviewInfoResult(manager, callback, task));
        }
    }

    /**
     * Uses the same store link as rateUs, but starts it for a result under
     * SettingsActivity.RATE_US_RESULT_CODE.
     */
    public void rateUsForSettings(){
        ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context.getPackageName())),SettingsActivity.RATE_US_RESULT_CODE);
        activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }

    /**
     * Builds the same store intent and animation as rateUs.
     */
    public void update(){
        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context.getPackageName())));
        activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
    }
}
