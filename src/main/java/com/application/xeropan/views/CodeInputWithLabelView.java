/*
 * Lets the user type a classroom code and shows the lookup result in two labels below the field.
 * Each text change is checked against two case-insensitive regex resources. A full match picks a
 * classroom type, reports it, and looks the code up in the background through
 * ClassRoomWebServerService set to the matching service. A joinable classroom goes to the bound
 * Callback and its teacher's name is shown. A null or unjoinable result shows an error with a
 * clickable explanation, and a failed request shows a not-found error. bind must run before
 * typing, since the watcher and callbacks are set only there.
 */
package com.application.xeropan.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.ClassroomType;
import com.application.xeropan.classroom.model.OnClassroomTypeChangedCallback;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.dkt.model.ClassroomSearchExplanationCallback;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.utils.OnOneClickListener;
import com.application.xeropan.utils.UiUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_code_input_with_label_view)
public class CodeInputWithLabelView extends ConstraintLayout {

    @ViewById
    CodeInputView codeInput;

    @ViewById
    TextView firstLabel;

    @ViewById
    TextView secondLabel;

    @Bean
    protected SessionManager sessionManager;

    @Bean
    public ClassRoomWebServerService classRoomWebServerService;

    /**
     * Receives the found classroom, and failure(null) both for text that matches neither pattern
     * and for failed requests.
     */
    private Callback<ClassRoomDTO> classRoomCallback;
    /**
     * May be null; the click paths check it before hiding the keyboard and calling it.
     */
    private ClassroomSearchExplanationCallback errorExplanationCallback;


    public CodeInputWithLabelView(Context context) {
        super(context);
    }

    public CodeInputWithLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeInputWithLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds the watcher that bind attaches to codeInput; only afterTextChanged does any work.
     */
    private TextWatcher getWatcherForCodeInput(OnClassroomTypeChangedCallback classTypeChangedCallback) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both patterns are compiled from resources on every change. The classroom pattern
                // is tried first, so text that fully matches both is handled as CLASSROOM.
                // matches() requires the whole text to fit, so a partly typed code falls to the
                // else branch.
                Pattern pattern = Pattern.compile(getResources().getString(R.string.classroom_code_regex), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(editable.toString());
                Pattern nexusPattern = Pattern.compile(getResources().getString(R.string.nexus_code_regex), Pattern.CASE_INSENSITIVE);
                Matcher nexusMatcher = nexusPattern.matcher(editable.toString());
                if (matcher.matches()) {
                    classTypeChangedCallback.onClassroomTypeChanged(ClassroomType.CLASSROOM);
                    getClassroomByCode(editable.toString(), false);
                } else if (nexusMatcher.matches()) {
                    classTypeChangedCallback.onClassroomTypeChanged(ClassroomType.NEXUS);
                    getClassroomByCode(editable.toString(), true);
                } else {
                    // Text that matches neither pattern, including empty text, reports failure
                    // with no error object and hides both labels, clearing any earlier result.
                    classRoomCallback.failure(null);
                    firstLabel.setVisibility(GONE);
                    secondLabel.setVisibility(GONE);
                }
            }
        };
    }

    private void setFirstLabelTextColor(int color) {
        this.firstLabel.setTextColor(color);
    }

    private void setSecondLabelVisibility(int visibility) {
        this.secondLabel.setVisibility(visibility);
    }

    /**
     * Same action as the label's click listener in setErrorWithClickableLink: hides the keyboard
     * first, then calls the explanation callback.
     */
    public void onErrorExplanationClicked() {
        if (errorExplanationCallback != null) {
            hideKeyboard();
            errorExplanationCallback.onSearchClassroomErrorExplanationClicked();
        }
    }

    public void bind(ClassroomSearchExplanationCallback errorExplanationCallback, Callback<ClassRoomDTO> classRoomCallback, OnClassroomTypeChangedCallback classTypeChangedCallback) {
        this.classRoomCallback = classRoomCallback;
        this.errorExplanationCallback = errorExplanationCallback;
        this.codeInput.bind(getWatcherForCodeInput(classTypeChangedCallback));
    }

    /**
     * Runs off the UI thread through the subclass; the result arrives through the Callback passed
     * to getClassByCode.
     */
    @Background
    public void getClassroomByCode(final String code, boolean isNexus) {
        // Picks the service before the request: true for nexus codes, false for classroom codes.
        classRoomWebServerService.setRestService(isNexus);
        classRoomWebServerService.getClassByCode(code, new Callback<ClassRoomDTO>() {
            @Override
            public void success(ClassRoomDTO classRoom, Response response) {
                // A null body is handled like a classroom the user may not join; the session's
                // member flag is the input to canJoinToClass.
                if (classRoom == null || !classRoom.canJoinToClass(sessionManager.isDktMember())) {
                    setErrorWithClickableLink();
                } else {
                    // With no bound callback, the keyboard and focus are left as they are, but the
                    // teacher name is still shown.
                    if (classRoomCallback != null) {
                        // Hides the keyboard for codeInput before handing over the result, then
                        // drops the field's focus afterwards.
                        KeyboardManager.hideKeyboard((XActivity) getContext(), codeInput);
                        classRoomCallback.success(classRoom, response);
                        codeInput.clearFocusFromInput();
                    }
                    setClassTeacherName(classRoom.getTeacher().getFullName());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (classRoomCallback != null) {
                    classRoomCallback.failure(null);
                }
                // Every request error ends here; the bound callback, if any, gets null instead of
                // the RetrofitError.
                setErrorForClassroomNotFound();
            }
        });
    }

    /**
     * Posted to the UI thread because it touches the window and views. It does nothing unless the
     * context is an Activity. The keyboard is hidden only when a focused view with a window token
     * exists, but the input's focus is cleared either way.
     */
    @UiThread
    void hideKeyboard() {
        if (getContext() instanceof Activity) {
            View view = ((Activity) getContext()).getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            codeInput.clearFocusFromInput();
        }
    }

    /**
     * Switches the first label from the error color to dark text with a teacher caption and puts
     * the name in the second label, making both visible.
     */
    public void setClassTeacherName(String teacherFullName) {
        setFirstLabelTextColor(ContextCompat.getColor(getContext(), R.color.ux_general_dark_text));
        firstLabel.setText(getContext().getString(R.string.code_input_description_teacher));
        setSecondLabelVisibility(VISIBLE);
        secondLabel.setText(teacherFullName);
        setSecondLabelVisibility(VISIBLE);
        setFirstLabelVisibility(VISIBLE);
    }



    /**
     * Applies one visibility value to both labels.
     */
    public void setDetailsVisibility(int visibility) {
        setFirstLabelVisibility(visibility);
        setSecondLabelVisibility(visibility);
    }

    /**
     * Hides the teacher name and shows the plain not-found message in the error color.
     */
    public void setErrorForClassroomNotFound() {
        setSecondLabelVisibility(GONE);
        setFirstLabelVisibility(VISIBLE);
        setFirstLabelTextColor(ContextCompat.getColor(getContext(), R.color.code_input_description_error_text_color));
        firstLabel.setText(getContext().getString(R.string.code_input_error_message));
    }

    /**
     * Shows an error message whose text from the highlight substring's start to its end is
     * clickable. For example, if the highlight starts at index 20 of a 50-character message,
     * characters 20 through 49 become the link. When findTargetTextStartIndexForSpannable returns
     * null, only the visibility and color change and the label keeps its previous text.
     */
    public void setErrorWithClickableLink(){
        setSecondLabelVisibility(GONE);
        setFirstLabelVisibility(VISIBLE);
        setFirstLabelTextColor(ContextCompat.getColor(getContext(), R.color.code_input_description_error_text_color));
        String errorString = getResources().getString(R.string.classroom_join_popup_error_locale_label);
        String subString = getResources().getString(R.string.classroom_join_popup_error_locale_label_highlight);
        Integer index = UiUtils.findTargetTextStartIndexForSpannable(subString, errorString);
        SpannableString stringToSpannable = new SpannableString(errorString);
        if (index != null) {
            Spannable spannable = UiUtils.adjustClickableText(stringToSpannable, index, errorString.length(), getContext(), R.color.code_input_description_error_text_color, true, new CodeInputLabelCallback(this));
            firstLabel.setText(spannable);
            // LinkMovementMethod makes the clickable span respond to touches; the transparent
            // highlight keeps the tapped span from being tinted.
            firstLabel.setMovementMethod(LinkMovementMethod.getInstance());
            firstLabel.setHighlightColor(Color.TRANSPARENT);
            // Taps on the label outside the span also open the explanation.
            firstLabel.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (errorExplanationCallback != null) {
                        hideKeyboard();
                        errorExplanationCallback.onSearchClassroomErrorExplanationClicked();
                    }
                }
            });
        }
    }

    public void setFirstLabelVisibility(int visibility) {
        this.firstLabel.setVisibility(visibility);
    }
}
