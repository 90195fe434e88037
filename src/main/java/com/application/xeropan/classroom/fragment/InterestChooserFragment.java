/*
 * Class-room onboarding screen where the learner picks interest categories and then submits or
 * skips them. initScreen styles the spinner, wires continue and skip, and starts fetchData in the
 * background; its success path calls notifyUi, which builds one InterestItemView per category
 * across three rows. interests and interestItemViews are parallel lists filled in the same loop,
 * and setSelected relies on their indices matching. Continue leads to sendInterests. Skip sets
 * skipSendInterests and either ends the flow or starts a join, and onUserRefreshed then chooses
 * between sending and ending. onDestroy fires a ClassRoomJoinOrLeaveEvent when choosing was
 * completed or skipped.
 */
package com.application.xeropan.classroom.fragment;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.xeropan.ClassRoomOnboardingActivity;
import com.application.xeropan.R;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.model.ClassRoomJoinOrLeaveEvent;
import com.application.xeropan.classroom.model.Interest;
import com.application.xeropan.classroom.model.InterestsRequest;
import com.application.xeropan.classroom.model.ShowMyClassRoomsPageEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.views.InterestItemView;
import com.application.xeropan.views.InterestItemView_;
import com.application.xeropan.views.UxMainButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_interest_chooser)
public class InterestChooserFragment extends BaseClassroomJoinFragment {

    /**
     * Key into the map that initSize returns. It holds the per-item margin in pixels.
     */
    private static final String INTEREST_ITEM_MARGIN = "item_margin";
    public static int ANIM_TIME = 300;

    @ViewById
    TextView skipButton;

    @ViewById
    UxMainButtonView continueButton;

    @ViewById
    ProgressBar interestsLoading;

    @ViewById
    LinearLayout interestChooserContainer, topInterestChooser, middleInterestChooser, bottomInterestChooser;

    @ViewById
    HorizontalScrollView interestScrollContainer;

    @ViewById
    FrameLayout shadowContainer;

    /**
     * Set to true only at the end of a successful notifyUi. It stops initScreen from fetching and
     * adding the category views a second time.
     */
    private boolean interestListInitialized = false;

    private ArrayList<InterestItemView> interestItemViews = new ArrayList<>();
    private ArrayList<ExpressionCategoryDTO> interests = new ArrayList<>();

    /**
     * Set by onSkipClicked. It makes sendInterests return early and makes onUserRefreshed end the
     * flow instead of sending.
     */
    boolean skipSendInterests = false;
    /**
     * Set to true only after the server accepts the interests. onDestroy reads it.
     */
    boolean isInterestChoosingDone = false;

    @AfterViews
    void initScreen() {
        if (!interestListInitialized) {
            interestsLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getXActivity(), R.color.ux_general_blue), PorterDuff.Mode.SRC_IN);
            setProgressbarVisibility(View.VISIBLE);

            // No categories are loaded yet at this point, so hasSelectedInterests is false and
            // this disables the button through disableButton(true).
            enableNextButton(hasSelectedInterests());

            continueButton.bind(getXActivity().getResources().getString(R.string.interest_chooser_next_button_label), getActionForNext());
            continueButton.disableButton(false);

            skipButton.setOnClickListener(getActionForSkip());
            // OR-ing in the underline flag keeps the view's existing paint flags.
            skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            fetchData();
            setScrollListenerForInterests();
        }
    }

    private View.OnClickListener getActionForSkip() {
        return new InterestChooserClickListener(this);
    }

    private View.OnClickListener getActionForNext() {
        return new InterestClickListener(this);
    }

    private void setScrollListenerForInterests() {
        interestScrollContainer.getViewTreeObserver().addOnScrollChangedListener(new InterestScrollListener(this));
    }

    @Background
    void fetchData() {
        // The host activity is cast without a check, and its class room is assumed non-null here.
        // Any other host throws ClassCastException.
        String language = ((ClassRoomOnboardingActivity) getXActivity()).getClassRoom().getLearnedLanguage();
        webServerService.getAllExpressionCategories(language, new Callback<ExpressionLearnerDTO>() {

            @Override
            public void failure(RetrofitError error) {
                setProgressbarVisibility(View.GONE);
                // The dialog text is the cause's toString when both the error and its cause exist;
                // otherwise the description is empty.
                String errorDescription = error != null && error.getCause() != null ? error.getCause().toString() : "";
                getXActivity().handleError(new DialogMessage(errorDescription, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    public void onRetry() {
                        // A retry repeats the whole background fetch.
                        fetchData();
                    }
                }));
            }

            @Override
            public void success(ExpressionLearnerDTO expressionLearnerDTO, Response response) {
                notifyUi(expressionLearnerDTO);
            }
        });
    }

    @UiThread
    void notifyUi(ExpressionLearnerDTO expressionLearnerDTO) {
        // Each category is appended to both lists at the same index and never cleared first, so a
        // second successful call would add a second set of items.
        for (ExpressionCategoryDTO obj : expressionLearnerDTO.getCategories()) {
            interests.add(obj);
            InterestItemView newItemView = InterestItemView_.build(getXActivity());
            newItemView.bind(obj, new InterestItemClickListener(this, newItemView));
            interestItemViews.add(newItemView);
        }

        HashMap<String, Integer> itemPadding = initSize();

        // Item i goes to row i % 3. With 7 items, indices 0, 3 and 6 go to the top row, 1 and 4 to
        // the middle row, and 2 and 5 to the bottom row. Every index below size - 2 (here 0 to 4)
        // gets a right margin. Items in the middle and bottom rows also get a top margin.
        for (int i = 0; i < interestItemViews.size(); i++) {
            int rightMargin = 0;
            int bottomMargin = 0;
            if (i < interestItemViews.size() - 2) {
                rightMargin = itemPadding.get(INTEREST_ITEM_MARGIN);
            }
            switch (i % 3) {
                case 0:
                    topInterestChooser.addView(interestItemViews.get(i));
                    break;
                case 1:
                    bottomMargin = itemPadding.get(INTEREST_ITEM_MARGIN);
                    middleInterestChooser.addView(interestItemViews.get(i));
                    break;
                case 2:
                    bottomMargin = itemPadding.get(INTEREST_ITEM_MARGIN);
                    bottomInterestChooser.addView(interestItemViews.get(i));
                    break;
            }
            ((LinearLayout.LayoutParams) interestItemViews.get(i).getLayoutParams()).setMargins(0, bottomMargin, rightMargin, 0);
        }

        // Reached only on the success path, so a failed fetch leaves the flag false and initScreen
        // will try again.
        interestListInitialized = true;
        setProgressbarVisibility(View.GONE);
    }

    protected HashMap<String, Integer> initSize() {
        HashMap<String, Integer> itemPadding = new HashMap<>();
        // getDimension returns pixels as a float, and the int cast drops any fraction.
        itemPadding.put(INTEREST_ITEM_MARGIN, (int) getResources().getDimension(R.dimen.interest_item_margin_small));

        int paddingSide = (int) getResources().getDimension(R.dimen.interest_container_padding);
        interestChooserContainer.setPadding(paddingSide, 0, paddingSide, 0);

        return itemPadding;
    }

    @UiThread
    public void setProgressbarVisibility(int visibility) {
        interestsLoading.setVisibility(visibility);
    }

    public void onInterestItemClicked(InterestItemView interest, View interestButton) {
        String name = interest.getName();
        onInterestClicked(name);
    }

    public void onInterestClicked(String name) {
        setSelected(name);
    }

    /**
     * A true argument enables the button. A false argument calls disableButton(true).
     */
    private void enableNextButton(boolean shouldDisable) {
        if (shouldDisable) {
            continueButton.enableButton();
        } else {
            continueButton.disableButton(true);
        }
    }

    @UiThread
    public void setSelected(String interestId) {
        boolean didAnyInterestSelected = false;
        int checkedCount = 0;
        for (int i = 0; i < interestItemViews.size(); i++) {
            // Items with a null or empty name never match, so they cannot be toggled here.
            if (isNotNullOrEmpty(interestItemViews.get(i).getName()) && interestItemViews.get(i).getName().equals(interestId)) {
                interests.get(i).setChecked(!interests.get(i).isChecked());
                interestItemViews.get(i).check(interests.get(i).isChecked());
            }
            if (interests.get(i).isChecked()) {
                checkedCount++;
                didAnyInterestSelected = true;
            }
        }
        enableNextButton(didAnyInterestSelected);
    }

    public void updateShadowAlpha() {
        HorizontalScrollView scrollView = interestScrollContainer;
        // The scroll offset is divided by the height of the first child. Scrolling 150 px with a
        // child 300 px high gives x = 0.5 and alpha 0.5. An x of 1 or more gives alpha 0. A zero
        // height gives NaN or Infinity, both of which fall to the last branch and alpha 0.
        float x = ((float) scrollView.getScrollX() / scrollView.getChildAt(0).getHeight());

        if (x == 0) {
            shadowContainer.setAlpha(1);
        } else if (x >= 0 && x <= 1) {
            shadowContainer.setAlpha(Math.abs(1 - x));
        } else {
            shadowContainer.setAlpha(0);
        }
    }

    private boolean isNotNullOrEmpty(String string) {
        if (string != null && !string.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasSelectedInterests() {
        // Returns on the first checked category, and returns false for an empty list.
        for (ExpressionCategoryDTO obj : interests) {
            if (obj.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void resetButtons() {

    }

    @Override
    protected void onUserRefreshed() {
        super.onUserRefreshed();
        if (!skipSendInterests) {
            sendInterests();
        } else {
            onInterestChoosingEnded();
        }
    }

    public void onContinueClicked(View view) {
        onNextClicked();
    }

    private void onNextClicked() {
        // The loading state is shown before the host and class-room checks, and only when both
        // pass are the interests sent.
        if (continueButton != null) {
            continueButton.setForLoading();
        }

        if (getXActivity() != null && getXActivity() instanceof ClassRoomOnboardingActivity) {
            if (((ClassRoomOnboardingActivity) getXActivity()).getClassRoom() != null) {
                sendInterests();
            }
        }
    }

    @Background
    void sendInterests() {
        // Returns early unless the host is the onboarding activity with a class room that has a
        // non-null code.
        if (!(getXActivity() instanceof ClassRoomOnboardingActivity) || (((ClassRoomOnboardingActivity) getXActivity()).getClassRoom() == null) || ((ClassRoomOnboardingActivity) getXActivity()).getClassRoom().getCode() == null) {
            return;
        }

        // cancellation condition
        if (app.getCurrentUser() == null || skipSendInterests) {
            return;
        }

        ((XActivity) getXActivity()).classRoomWebServerService.sendInterests(app.getStudent().getExternalId(), getInterestRequest(), new Callback<Student>() {

            public void retry() {
                sendInterests();
            }

            @Override
            public void failure(RetrofitError error) {
                // Error handling is delegated, with a retry callback bound to this fragment.
                ClassRoomErrorHandler.handleError(error, getXActivity(), new InterestChooserRetryCallback(InterestChooserFragment.this));
            }

            @Override
            public void success(Student student, Response response) {
                if (continueButton != null) {
                    continueButton.finishButtonLoading(null);
                }

                // The new student is stored before the event fires and navigation starts, so both
                // see the updated student.
                app.setStudent(student);
                ServiceBus.triggerEvent(new ShowMyClassRoomsPageEvent());
                onInterestChoosingEnded();
                isInterestChoosingDone = true;
            }
        });
    }

    @Background
    public void updateInterestChooserHasShown() {
        // Builds the request body {"option": {"classroom_interest_chooser_shown": "true"}}.
        final HashMap<String, String> inner = new HashMap<>();
        inner.put("classroom_interest_chooser_shown", String.valueOf(true));

        final HashMap<String, HashMap<String, String>> params = new HashMap<>();
        params.put("option", inner);

        webServerService.setOption(params, new Callback<OptionsDTO>() {
            @Override
            public void failure(RetrofitError error) {
                String errorDescription = error != null && error.getCause() != null ? error.getCause().toString() : "";
                getXActivity().handleError(new DialogMessage(errorDescription, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    public void onRetry() {
                        // A retry is made only while the host activity is not finishing.
                        if (!getXActivity().isFinishing()) {
                            updateInterestChooserHasShown();
                        }
                    }
                }));
            }

            @Override
            public void success(OptionsDTO optionsDTO, Response response) {
                // The local setting changes only when the response carries the key back.
                if (optionsDTO != null && optionsDTO.contains("classroom_interest_chooser_shown")) {
                    app.getSettings().setClassroomInterestChooserShown(optionsDTO.getValue("classroom_interest_chooser_shown"));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shown-option request is sent again each time the fragment
        // resumes.
        updateInterestChooserHasShown();
    }

    @UiThread
    public void startFetchOnUI() {
        fetchData();
    }

    private InterestsRequest getInterestRequest() {
        // Only checked categories go into the request, each as its topic and icon.
        List<Interest> interestRequest = new ArrayList<>();

        for (ExpressionCategoryDTO interestDTO : interests) {
            if (!interestDTO.isChecked()) {
                continue;
            }
            interestRequest.add(new Interest(interestDTO.getTopic(), interestDTO.getIcon()));
        }

        // ownerId is the stored user's access token, and the learned language comes from the
        // host's class room.
        String ownerId = app.getSettings().getUser().getAccessToken();
        String learnedLanguage = ((ClassRoomOnboardingActivity) getXActivity()).getClassRoom().getLearnedLanguage();

        return new InterestsRequest(ownerId, interestRequest, learnedLanguage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Fires the event only when choosing finished or was skipped, and passes the class room
        // and the show-immediately flag.
        if (isInterestChoosingDone || skipSendInterests) {
            boolean showIslandImmediately = false;
            if (getXActivity() != null && getXActivity() instanceof ClassRoomOnboardingActivity) {
                showIslandImmediately = ((ClassRoomOnboardingActivity) getXActivity()).getShowClassroomImmediately();
            }
            ServiceBus.triggerEvent(new ClassRoomJoinOrLeaveEvent(true, ((ClassRoomOnboardingActivity) getXActivity()).getClassRoom(), false, showIslandImmediately));
        }
        super.onDestroy();
    }

    @Override
    protected void onJoinFailed() {
        super.onJoinFailed();
        continueButton.finishButtonLoading(null);
    }

    public void onSkipClicked(View view) {
        // The button enters its loading state before any branch, so it shows loading even when
        // neither branch below runs.
        continueButton.setForLoading();
        skipSendInterests = true;
        if (getXActivity() != null && getXActivity() instanceof ClassRoomOnboardingActivity) {
            if (((ClassRoomOnboardingActivity) getXActivity()).getClassRoom() != null) {
                // With a student already present the flow ends at once. Otherwise a join request
                // starts for the class room and the current user.
                if (app.getStudent() != null) {
                    onInterestChoosingEnded();
                } else {
                    startJoinRequest(((ClassRoomOnboardingActivity) getXActivity()).getClassRoom(), app.getCurrentUser());
                }
            }
        }
    }

    @UiThread
    void onInterestChoosingEnded() {
        // When the show-immediately flag is set, ClassRoomPagerActivity opens on page 0 with the
        // class room, and openedFromIsland gets that same flag. Otherwise the host activity
        // finishes.
        if (((ClassRoomOnboardingActivity) getXActivity()).getShowClassroomImmediately()) {
            ClassRoomPagerActivity_.intent(getXActivity())
                    .startingPage(0)
                    .classRoom(((ClassRoomOnboardingActivity) getXActivity()).getClassRoom())
                    .openedFromIsland(((ClassRoomOnboardingActivity) getXActivity()).getShowClassroomImmediately())
                    .start();
        } else {
            getXActivity().finish();
        }
    }
}
