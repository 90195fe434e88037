/*
 * Lets a user tick numbered test types and type a count, then requests a debug lesson built from
 * them and opens it. Checkbox clicks keep testTypes in step with the ticked boxes. The start
 * button leads to startDownloadLessons off the main thread. It sends the types and the parsed
 * count, rewrites the returned lesson and its test texts, and passes it to startLesson, which
 * launches ContentActivity_. startSpecificLesson is a second path that fetches lesson 818 through
 * lessonManager and opens it as returned.
 */
package com.application.xeropan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.PricingDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.net.WebServerService;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_test_test)
public class TestTestActivity extends XActivity {

    @Bean
    WebServerService webServerService;

    /**
     * Its text must parse as a decimal integer, or Integer.valueOf throws NumberFormatException in
     * startDownloadLessons before any request is sent.
     */
    @ViewById
    EditText testNumber;

    @Bean
    LessonManager lessonManager;

    /**
     * Scratch holder for each rewritten test text; after the loop it keeps the last non-null text,
     * or its earlier value if no test had text.
     */
    public String spannableString;
    /**
     * Numbers of the ticked boxes in the order they were ticked, sent as the type filter; with
     * nothing ticked an empty array is sent.
     */
    ArrayList<Integer> testTypes = new ArrayList<>();

    /**
     * Adds the box's number when ticked and removes it when unticked. Views whose id has no case
     * fall through and change nothing. The numbers are fixed per id and leave gaps, e.g. no box
     * gives 6, 8, 11, 14 or 20.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch(view.getId()) {
            // Passing an Integer object selects List.remove(Object), which drops the first equal
            // element; a plain int would call remove(int index) and delete by position, e.g.
            // removing index 1 instead of the value 1.
            case R.id.test1:
                if (checked)
                    testTypes.add(new Integer(1));
                else
                    testTypes.remove(new Integer(1));
                break;
            case R.id.test2:
                if (checked)
                    testTypes.add(new Integer(2));
                else
                    testTypes.remove(new Integer(2));
                break;
            case R.id.test3:
                if (checked)
                    testTypes.add(new Integer(3));
                else
                    testTypes.remove(new Integer(3));
                break;
            case R.id.test4:
                if (checked)
                    testTypes.add(new Integer(4));
                else
                    testTypes.remove(new Integer(4));
                break;
            case R.id.test5:
                if (checked)
                    testTypes.add(new Integer(5));
                else
                    testTypes.remove(new Integer(5));
                break;
            case R.id.test9:
                if (checked)
                    testTypes.add(new Integer(9));
                else
                    testTypes.remove(new Integer(9));
                break;
            case R.id.test7:
                if (checked)
                    testTypes.add(new Integer(7));
                else
                    testTypes.remove(new Integer(7));
                break;
            case R.id.test10:
                if (checked)
                    testTypes.add(new Integer(10));
                else
                    testTypes.remove(new Integer(10));
                break;
            case R.id.test12:
                if (checked)
                    testTypes.add(new Integer(12));
                else
                    testTypes.remove(new Integer(12));
                break;
            case R.id.test13:
                if (checked)
                    testTypes.add(new Integer(13));
                else
                    testTypes.remove(new Integer(13));
                break;
            case R.id.test15:
                if (checked)
                    testTypes.add(new Integer(15));
                else
                    testTypes.remove(new Integer(15));
                break;
            case R.id.test16:
                if (checked)
                    testTypes.add(new Integer(16));
                else
                    testTypes.remove(new Integer(16));
                break;
            case R.id.test17:
                if (checked)
                    testTypes.add(new Integer(17));
                else
                    testTypes.remove(new Integer(17));
                break;
            case R.id.test18:
                if (checked)
                    testTypes.add(new Integer(18));
                else
                    testTypes.remove(new Integer(18));
                break;
            case R.id.test19:
                if (checked)
                    testTypes.add(new Integer(19));
                else
                    testTypes.remove(new Integer(19));
                break;
            case R.id.test21:
                if (checked)
                    testTypes.add(new Integer(21));
                else
                    testTypes.remove(new Integer(21));
                break;
            case R.id.test22:
                if (checked)
                    testTypes.add(new Integer(22));
                else
                    testTypes.remove(new Integer(22));
                break;
            case R.id.test23:
                if (checked)
                    testTypes.add(new Integer(23));
                else
                    testTypes.remove(new Integer(23));
                break;
            case R.id.test24:
                if (checked)
                    testTypes.add(new Integer(24));
                else
                    testTypes.remove(new Integer(24));
                break;
            case R.id.test25:
                if (checked)
                    testTypes.add(new Integer(25));
                else
                    testTypes.remove(new Integer(25));
                break;
            case R.id.test26:
                if (checked)
                    testTypes.add(new Integer(26));
                else
                    testTypes.remove(new Integer(26));
                break;
            case R.id.test27:
                if (checked)
                    testTypes.add(new Integer(27));
                else
                    testTypes.remove(new Integer(27));
                break;
            case R.id.test28:
                if (checked)
                    testTypes.add(new Integer(28));
                else
                    testTypes.remove(new Integer(28));
                break;
            case R.id.test29:
                if (checked)
                    testTypes.add(new Integer(29));
                else
                    testTypes.remove(new Integer(29));
                break;
            case R.id.test30:
                if (checked)
                    testTypes.add(new Integer(30));
                else
                    testTypes.remove(new Integer(30));
                break;
        }
    }

    /**
     * Runs from the startTests click on the main thread and returns at once, because
     * startDownloadLessons is run as a background task.
     */
    @Click(R.id.startTests)
    public void start() {
        startDownloadLessons();
    }

    /**
     * Example: ticking 3, then 1, and typing 5 sends [3, 1] with count 5.
     */
    @Background
    public void startDownloadLessons() {
        // Sizing the array to the list lets toArray fill and return this same array.
        Integer[] s = new Integer[testTypes.size()];
        s = testTypes.toArray(s);
        webServerService.getDebugTests(s, Integer.valueOf(testNumber.getText().toString()), new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                // These setters replace what the server sent: the type becomes MONSTER and the
                // correct-answer pricing becomes a PricingDTO built with 1.
                lessonDTO.setLessonType(LessonType.MONSTER);
                lessonDTO.setCorrectAnswerPricing(new PricingDTO(1));
                for (int i = 0; i < lessonDTO.getTests().size(); i++) {
                    if (lessonDTO.getTests().get(i).getText() != null) {
                        // Drops every opening p tag, with any attributes, and turns each closing p
                        // into br, e.g. "<p class=\"q\">Hi</p><p>Yo</p>" becomes "Hi<br>Yo<br>";
                        // tests with null text are left unchanged.
                        spannableString = lessonDTO.getTests().get(i).getText()
                                .replaceAll("<p[^>]*>", "")
                                .replaceAll("</p>", "<br>");
                        lessonDTO.getTests().get(i).setText(spannableString);
                    }
                }
                lessonDTO.setName("Test");
                // startLesson is posted to the main thread, so calling it from this callback needs
                // no thread of its own.
                startLesson(lessonDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a short toast appears; no lesson opens and the ticked types stay
                // for another try.
                Toast.makeText(TestTestActivity.this, "nemsikerült", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens ContentActivity_ with the lesson passed through its intent builder.
     */
    @UiThread
    public void startLesson(LessonDTO lessonDTO) {
        ContentActivity_.intent(this).lesson(lessonDTO).start();
    }

    /**
     * Skips the rewrites startDownloadLessons applies; on failure nothing happens.
     */
    @Background
    public void startSpecificLesson() {
        lessonManager.getLesson(818, new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                startLesson(lessonDTO);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
