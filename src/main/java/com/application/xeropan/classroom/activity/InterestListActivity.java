/*
 * Shows the categories for the classroom's learned language as a four-column grid of toggleable
 * tiles, pre-checks those the current student already has as interests, and saves the checked set
 * to the classroom service. init wires up the grid and save button, then fetchData loads the
 * categories and notifyUi fills the adapter. The checked state lives on each
 * ExpressionCategoryDTO, and taps flip it. Saving runs sendInterests, which builds the request
 * from the checked items; on success it stores the returned student, posts InterestsSavedEvent and
 * closes. Student-not-found bus events show a dialog whose button closes the activity, with or
 * without a cancelled result.
 */
package com.application.xeropan.classroom.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.classroom.adapter.InterestAdapter;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Interest;
import com.application.xeropan.classroom.model.InterestsRequest;
import com.application.xeropan.classroom.model.InterestsSavedEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.model.StudentNotFoundEvent;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.StudentNotFoundInClassEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.views.UxMainButtonView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_interest_list)
public class InterestListActivity extends XActivity {

    public static final int CLASSROOM_INTEREST_LIST_ACTIVITY_REQUEST_CODE = 124;

    @ViewById
    ProgressBar progressBar;
    @ViewById
    RecyclerView recyclerView;

    @ViewById
    UxMainButtonView saveButton;

    @Bean
    public ClassRoomWebServerService classRoomWebServerService;
    @Bean
    public WebServerService webServerService;
    /**
     * Looked up as a fragment in bindTitleBar rather than bound as a view. If the layout has no
     * titleBar fragment it stays null, and no back listener is attached.
     */
    TitleBar titleBar;
    /**
     * Read from the intent extras before the views bind. It must be present, because fetchData and
     * getInterestRequest read its learned language without a null check.
     */
    @Extra
    ClassRoomDTO classRoom;
    protected GridLayoutManager layoutManager;
    protected RecyclerItemClickListener recyclerItemClickListener;
    /**
     * Holds the category DTOs together with their checked flags. The click listener and
     * getInterestRequest both read them by adapter position.
     */
    protected InterestAdapter adapter;
    /**
     * Set only in notifyUi, so it stays null until the category list has loaded. sendInterests
     * sends nothing while it is null.
     */
    Student classRoomUser;

    /**
     * Sets the title, colours and back icon only when the fragment is found. A back tap goes
     * through BackClickListener to onCloseClicked.
     */
    private void bindTitleBar() {
        titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.init(this, getResources().getString(R.string.edit_favourite_topics));
            titleBar.customizeToolbar(R.color.ux_general_blue, R.color.white);
            titleBar.setBackgroundColor(R.color.ux_general_blue);
            titleBar.setBackIcon(R.drawable.new_back_arrow_white);
            titleBar.setBackListener(new BackClickListener(this));
        }
    }

    private View.OnClickListener getActionForSave() {
        return new InterestListClickListener(this);
    }

    /**
     * Number of tiles per row in the grid layout manager.
     */
    private int getColumns() {
        return 4;
    }

    /**
     * Walks every adapter item and copies topic and icon from the checked ones only. For example,
     * five items with positions 1 and 3 checked give a request with two interests, in adapter
     * order. If nothing is checked, the request carries an empty list.
     */
    private InterestsRequest getInterestRequest() {
        List<Interest> interests = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            if (adapter.getItem(i).isChecked()) {
                interests.add(new Interest(adapter.getItem(i).getTopic(), adapter.getItem(i).getIcon()));
            }
        }

        // Pairs the selection with the logged-in user's access token and the classroom's learned
        // language.
        return new InterestsRequest(app.getSettings().getUser().getAccessToken(), interests, classRoom.getLearnedLanguage());
    }

    private void setProgressbarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * The dialog is shown only while the inherited started flag is set; otherwise the event is
     * dropped and the activity stays open. The flag is handed to ResultDialogClickListener, which
     * passes it back to closeAfterDialog.
     */
    private void showErrorDialogAndClose(boolean finishWithResult) {
        if (started) {
            simplePopupHelper.showWordInfoDialog(this, getResources().getString(R.string.popup_classroom_service_timeout_title),
                    getResources().getString(R.string.popup_classroom_service_timeout_description),
                    getResources().getString(R.string.popup_classroom_service_timeout_button_label), null, 0, new ResultDialogClickListener(this, finishWithResult), null, false);
        }
    }

    /**
     * Runs when the error dialog's button is clicked. Open dialogs are closed first, then the
     * activity finishes.
     */
    public void closeAfterDialog(boolean finishWithResult, View v) {
        simplePopupHelper.closeDialogs();

        // When true, the caller receives RESULT_CANCELED with an empty intent. When false, finish
        // runs without setting any result here.
        if (finishWithResult)
            this.setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }

    /**
     * The title-bar back path calls finish directly, while the system back button goes through
     * finishWithOk instead.
     */
    public void onCloseClicked(View view) {
        finish();
    }

    /**
     * The button goes into its loading state before the background send. Only the failure path
     * resets it.
     */
    public void onSaveClicked(View view) {
        saveButton.setForLoading();
        sendInterests();
    }

    /**
     * Runs off the main thread. The result arrives through the Retrofit callback, and success
     * hands the DTO to notifyUi.
     */
    @Background
    void fetchData() {
        webServerService.getAllExpressionCategories(classRoom.getLearnedLanguage(), new Callback<ExpressionLearnerDTO>() {
            @Override
            public void failure(RetrofitError error) {
                setProgressbarVisibility(View.GONE);
                // The dialog text is the cause's toString, or an empty string when the error or
                // its cause is null.
                String msg = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // Retry calls fetchData again, which is dispatched to the background once
                        // more.
                        fetchData();
                    }
                }));
            }

            @Override
            public void success(ExpressionLearnerDTO t, Response response) {
                notifyUi(t);
            }
        });
    }

    @AfterViews
    void init() {
        // Tints the indeterminate spinner with SRC_IN, so its shape keeps the blue colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,
                R.color.ux_general_blue), PorterDuff.Mode.SRC_IN);
        setProgressbarVisibility(View.VISIBLE);
        bindTitleBar();

        recyclerItemClickListener =
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemTapped(View view, int position) {

                    }

                    // Flips the DTO's checked flag and redraws only that position. Tapped and
                    // released events do nothing.
                    @Override
                    public void onItemClick(View view, int position) {
                        ExpressionCategoryDTO dto = adapter.getItem(position);
                        dto.setChecked(!dto.isChecked());
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onItemReleased(View view, int position) {

                    }
                });

        adapter = new InterestAdapter();
        layoutManager = new GridLayoutManager(this, getColumns());
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip relayout of the list itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged redraws a toggled tile without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        saveButton.bind(getActionForSave());
        saveButton.setTitle(getResources().getString(R.string.ChatBotActivity_Speed_Save));
        // Fetching comes last, after the adapter is attached, because notifyUi adds items to it.
        fetchData();
    }

    /**
     * Also the place where classRoomUser is set, which is what lets sendInterests send later.
     */
    @UiThread
    void notifyUi(ExpressionLearnerDTO response) {
        this.classRoomUser = app.getStudent();
        // If there is no student, classroom or language, nothing is added and the progress bar
        // stays visible.
        if (classRoomUser != null && classRoom != null && classRoom.getLearnedLanguage() != null) {
            for (ExpressionCategoryDTO category : response.getCategories()) {
                // pre-select the categories the student already has as interests
                for (Interest interest : classRoomUser.getInterestsByClassroomLanguageCode(classRoom.getLearnedLanguage())) {
                    // A category is checked when any of the student's interest topics equals its
                    // topic. For example, interests "travel" and "food" check exactly those two
                    // categories. A repeated topic only sets true again.
                    if (interest.getTopic().equals(category.getTopic())) {
                        category.setChecked(true);
                    }
                }
                // Every category is added once, whether it matched or not.
                adapter.add(category);
            }

            // A single full refresh after the loop, instead of one notification per added item.
            adapter.notifyDataSetChanged();
            setProgressbarVisibility(View.GONE);
        }
    }

    /**
     * The system back button finishes through finishWithOk rather than plain finish.
     */
    @Override
    public void onBackPressed() {
        finishWithOk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onStudentNotFoundEvent(StudentNotFoundEvent event) {
        // A missing student closes with RESULT_CANCELED once the dialog is confirmed.
        showErrorDialogAndClose(true);
    }

    @Subscribe
    public void onStudentNotFoundInClassEvent(StudentNotFoundInClassEvent event) {
        // A student missing from the class closes without setting a result.
        showErrorDialogAndClose(false);
    }

    @Background
    void sendInterests() {
        // Nothing is sent when there is no student or it has no id, and the save button then
        // stays in its loading state.
        if (classRoomUser != null && classRoomUser.getId() != null) {
            // The request identifies the student by external id, and the body comes from
            // getInterestRequest.
            classRoomWebServerService.sendInterests(classRoomUser.getExternalId(), getInterestRequest(), new Callback<Student>() {

                public void retry() {
                    sendInterests();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Resets the button before error handling, so that a retry through
                    // InterestListRetryCallback starts from a usable button.
                    saveButton.resetButton();
                    ClassRoomErrorHandler.handleError(error, InterestListActivity.this, new InterestListRetryCallback(InterestListActivity.this));
                }

                @Override
                public void success(Student student, Response response) {
                    // The returned student replaces the stored one first, then InterestsSavedEvent
                    // is posted on the ServiceBus and the activity finishes through finishWithOk.
                    app.setStudent(student);
                    ServiceBus.triggerEvent(new InterestsSavedEvent());
                    finishWithOk();
                }
            });

        }
    }
}
