/*
 * Shows the lesson result screen. It hosts a child UXProfileResultFragment in profileContainer and
 * forwards the profile view model to it. A model bound before the child is ready is kept and
 * replayed in init. The fragment listens on ServiceBus for the end of a level-up. For a
 * certificate evolution, when the user is not a DKT member and has not opted into marketing, it
 * shows a popup. Confirming the popup sends the marketing opt-in to the server and stores the
 * value the server returns.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LevelUpEndedEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.fragments.evaluation.viewFragments.EvaluationViewFragment;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.LevelUpView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.lesson_result_fragment)
public class LessonResultFragment extends EvaluationViewFragment {

    /**
     * Kept so a bind that arrives before the views exist can be replayed in init; clear() drops
     * it.
     */
    protected ProfileFragmentVM profileFragmentVM;

    @ViewById
    FrameLayout profileContainer;

    @Bean
    protected SessionManager sessionManager;

    /**
     * Created in onCreate and placed into profileContainer in init.
     */
    private UXProfileResultFragment uxProfileResultFragment;

    protected int lessonLevel;

    /**
     * Shown only while the local marketing opt-in setting is false. The helper is shared with both
     * callbacks so they can close the dialog.
     */
    private void showCertificationPopup() {
        if (!app.getSettings().getUserOptionInMarketing()) {
            SimplePopupHelper simplePopupHelper = new SimplePopupHelper();
            UXDialogManager ui = new UXDialogManager.Builder()
                    .setTitle(StringUtils.parseEmoji(getResources().getString(R.string.send_certification_popup_title)).toString())
                    .setMessage(getResources().getString(R.string.send_certification_popup_message))
                    .setNextButtonText(getResources().getString(R.string.send_certification_popup_button_title))
                    .setNextButtonListener(new LessonResultNextCallback(this, simplePopupHelper))
                    .setCancelButtonText(getResources().getString(R.string.send_certification_popup_cancel_button_title))
                    .setCancelCallback(new SimplePopupDialogCancelCallback(simplePopupHelper))
                    .build();
            simplePopupHelper.showUXDialog(getContext(), ui, true);
        }
    }

    /**
     * Closes the popup before the opt-in request is sent on a background thread.
     */
    public void closeCertificationPopupAndOptIn(SimplePopupHelper simplePopupHelper, List list) {
        simplePopupHelper.closeDialogs();
        setOptionInMarketingTrue();
    }

    @UiThread
    public void bind(ProfileFragmentVM profileFragmentVM) {
        this.profileFragmentVM = profileFragmentVM;

        if (uxProfileResultFragment != null && isAdded() && profileFragmentVM != null) {
            uxProfileResultFragment.bind(profileFragmentVM, false, false);
        }
    }

    public void clear() {
        profileFragmentVM = null;
    }

    @AfterViews
    void init() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        transaction.replace(profileContainer.getId(), uxProfileResultFragment);
        transaction.commit();

        // Registration here is paired with unregistration in onDestroy.
        ServiceBus.register(this);

        if (profileFragmentVM != null) {
            bind(profileFragmentVM);
        }
    }

    /**
     * The child is built here, before the views exist, so init can add it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uxProfileResultFragment = UXProfileResultFragment_
                .builder()
                .forLessonResult(true)
                .build();
    }


    @Override
    public void onDestroy() {
        ServiceBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLevelUpEndedEvent(LevelUpEndedEvent levelUpEndedEvent) {
        // Compares the evolution type to CERT; a null type is skipped.
        if (levelUpEndedEvent.getEvolutionType() != null && levelUpEndedEvent.getEvolutionType().equals(LevelUpView.EvolutionType.CERT)) {
            if (!sessionManager.isDktMember()) {
                showCertificationPopup();
            }
        }
    }

    /**
     * Sends {"option": {"opt_in_marketing": "true"}} to the server.
     */
    @Background
    public void setOptionInMarketingTrue(){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("opt_in_marketing", String.valueOf(true));
        HashMap<String,HashMap<String,String>> params = new HashMap<>();
        params.put("option", hashMap);
        webServerService.setOption(params, new Callback<OptionsDTO>(){
            @Override
            public void success(OptionsDTO optionsDTO, Response response) {
                // The local setting is updated only when the response carries the opt_in_marketing
                // key, and then with the server's value.
                if(optionsDTO != null) {
                    if (optionsDTO.contains("opt_in_marketing")) {
                        app.getSettings().setUserOptionInMarketing(optionsDTO.getValue("opt_in_marketing"));
                    }
                }
            }

            // A failed request leaves the local setting unchanged.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
