/*
 * Fetches lessons and tests from the web services, sends lesson results back for evaluation, and
 * starts the screen that runs a lesson. Each fetch or evaluate call asks hasToUseEncryptedEndpoint
 * which route to take. On the encrypted route, results go out as encrypted JSON in a
 * LessonResultWrapper, and encrypted string replies are turned back into a LessonDTO through the
 * shared Gson. Otherwise the plain endpoints and the caller's callback are used directly.
 * startLesson picks the activity from the lesson type and reports started or locked through
 * LessonCallback.
 */
package com.application.xeropan.modules;

import android.content.Context;
import android.util.Log;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.chat.ChatBotActivity_;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonDTOWrapper;
import com.application.xeropan.models.dto.PlacementTestResultDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.models.tests.LessonResultWrapper;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.net.DateDeserializer;
import com.application.xeropan.net.SampleTestWebServerService;
import com.application.xeropan.net.WebServerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import crypto.data.cipher.DataCipher;

import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class LessonManager {
    @Bean
    protected DeviceManager deviceManager;

    @Bean
    protected LessonManager lessonManager;

    @Bean
    protected WebServerService webServerService;

    @Bean
    protected SessionManager sessionManager;

    @Bean
    protected SampleTestWebServerService sampleTestWebServerService;

    /**
     * Shared by all instances and built lazily on first use, which is why both the encrypt and
     * decrypt helpers check for null before using it.
     */
    private static Gson gson;

    /**
     * Serializes the result to JSON and passes it to DataCipher.encrypt; if Gson throws
     * JsonSyntaxException, the error is logged and an empty string is sent on instead of an
     * exception.
     */
    private String getEncryptedLessonResult(LessonResult lessonResult) {
        if (gson == null)
            initializeGson();

        try {
            String data = gson.toJson(lessonResult);
            return DataCipher.encrypt(data);
        } catch (JsonSyntaxException e) {
            Log.d("LESSON_EVALUATE", "failed to serialize lesson result: " + e.toString());
            return "";
        }
    }

    /**
     * Decrypts the server string and parses it as a LessonDTOWrapper; a JsonSyntaxException is
     * logged and turned into null, which getLessonFromEncryptedData treats as no lesson.
     */
    private LessonDTOWrapper getLessonDtoWrapperFromEncryptedData(String value) {
        try {
            if (gson == null)
                initializeGson();

            String data = DataCipher.decrypt(value);
            return gson.fromJson(data, LessonDTOWrapper.class);
        } catch (JsonSyntaxException e) {
            Log.d("LESSON_GET", "failed to parse lesson result: " + e.toString());
            return null;
        }
    }

    /**
     * Takes the first non-null field in a fixed order: lesson, chatbot lesson, expression test,
     * placement test. For example, a wrapper holding both a chatbot lesson and a placement test
     * yields the chatbot lesson. Returns null when parsing failed or every field is empty, and the
     * callers pass that null on to success.
     */
    private LessonDTO getLessonFromEncryptedData(String value) {
        LessonDTOWrapper lessonDTOWrapper = getLessonDtoWrapperFromEncryptedData(value);

        if (lessonDTOWrapper != null) {
            if (lessonDTOWrapper.getLesson() != null)
                return lessonDTOWrapper.getLesson();
            else if (lessonDTOWrapper.getChatbotLesson() != null)
                return lessonDTOWrapper.getChatbotLesson();
            else if (lessonDTOWrapper.getExpressionTest() != null)
                return lessonDTOWrapper.getExpressionTest();
            else if (lessonDTOWrapper.getPlacementTest() != null)
                return lessonDTOWrapper.getPlacementTest();
        }

        return null;
    }

    /**
     * Read fresh on every call, so the route follows the session's current membership rather than
     * a stored choice.
     */
    private boolean hasToUseEncryptedEndpoint() {
        return sessionManager.isDktMember();
    }

    /**
     * Configures the shared Gson with a yyyy-MM-dd HH:mm:ss date pattern and DateDeserializer
     * registered for Date, then overwrites the static field so every instance uses it.
     */
    private void initializeGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        builder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = builder.create();
    }

    /**
     * Members send the encrypted JSON wrapped in LessonResultWrapper, and others send the result
     * object; on both routes the reply goes straight to the caller's callback without decryption.
     */
    public void evaluateExpressionTest(LessonResult lessonResult, Callback<LessonResultResponse> callback) {
        if (hasToUseEncryptedEndpoint())
            webServerService.evaluateExpressionTestEncrypted(new LessonResultWrapper(getEncryptedLessonResult(lessonResult)), callback);
        else
            webServerService.evaluateExpressionTest(lessonResult, callback);
    }

    public void evaluateLesson(int id, LessonResult lessonResult, Callback<LessonResultResponse> callback) {
        if (hasToUseEncryptedEndpoint())
            webServerService.evaluateLessonEncrypted(id, new LessonResultWrapper(getEncryptedLessonResult(lessonResult)), callback);
        else
            webServerService.evaluateLesson(id, lessonResult, callback);
    }

    /**
     * Replies with a PlacementTestResultDTO rather than a LessonResultResponse, but picks its
     * route the same way as evaluateLesson.
     */
    public void evaluatePlacementTest(LessonResult lessonResult, Callback<PlacementTestResultDTO> callback) {
        if (hasToUseEncryptedEndpoint())
            webServerService.evaluatePlacementTestEncrypted(new LessonResultWrapper(getEncryptedLessonResult(lessonResult)), callback);
        else
            webServerService.evaluatePlacementTest(lessonResult, callback);
    }

    /**
     * Always uses the sample service, whatever the session's membership, and sends the result
     * object as is.
     */
    public void evaluateSampleLesson(int id, LessonResult lessonResult, Callback<LessonResultResponse> callback) {
        sampleTestWebServerService.evaluateSampleLesson(id, lessonResult, callback);
    }

    /**
     * On the encrypted route the caller's LessonDTO callback is wrapped in a String callback.
     * Failures are forwarded unchanged, and a successful reply is decrypted and unpacked before
     * success is called, with null if it could not be read.
     */
    public void getExpressionTest(String languageCode, String native_code, final Callback<LessonDTO> callback) {
        if (hasToUseEncryptedEndpoint()) {
            webServerService.getExpressionTestEncrypted(languageCode, native_code, deviceManager.getDeviceLanguageCode(), new Callback<String>() {
                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.failure(retrofitError);
                }

                @Override
                public void success(String value, Response response) {
                    LessonDTO lessonDTO = LessonManager.this.getLessonFromEncryptedData(value);
                    callback.success(lessonDTO, response);
                }
            });
        }
        else
            webServerService.getExpressionTest(languageCode, native_code, deviceManager.getDeviceLanguageCode(), callback);
    }

    /**
     * Works like getExpressionTest but narrows the test to categoryId, and neither route passes
     * the device language code.
     */
    public void getExpressionTestByCategory(String languageCode, String native_code, Integer categoryId, final Callback<LessonDTO> callback) {
        if (hasToUseEncryptedEndpoint()) {
            webServerService.getExpressionTestByCategoryEncrypted(languageCode, native_code, categoryId, new Callback<String>() {
                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.failure(retrofitError);
                }

                @Override
                public void success(String value, Response response) {
                    LessonDTO lessonDTO = LessonManager.this.getLessonFromEncryptedData(value);
                    callback.success(lessonDTO, response);
                }
            });
        }
        else
            webServerService.getExpressionTestByCategory(languageCode, native_code, categoryId, callback);
    }

    @Background
    public void getLesson(int id, final Callback<LessonDTO> callback) {
        Log.d("LESSON_GET", "Use encryption: " + hasToUseEncryptedEndpoint());
        if (hasToUseEncryptedEndpoint()) {
            webServerService.getLessonEncrypted(id, deviceManager.getDeviceLanguageCode(), new Callback<String>() {
                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.failure(retrofitError);
                }

                @Override
                public void success(String value, Response response) {
                    LessonDTO lessonDTO = LessonManager.this.getLessonFromEncryptedData(value);
                    callback.success(lessonDTO, response);
                }
            });
        }
        else {
            webServerService.getLesson(id, deviceManager.getDeviceLanguageCode(), callback);
        }
    }

    /**
     * Fetches the placement test for the native language code only; an encrypted reply is unpacked
     * the same way as a lesson.
     */
    public void getPlacementTest(String native_code, final Callback<LessonDTO> callback) {
        Log.d("PLACEMENT_TEST_GET", "Use encryption: " + hasToUseEncryptedEndpoint());
        if (hasToUseEncryptedEndpoint()) {
            webServerService.getPlacementTestEncrypted(native_code, new Callback<String>() {
                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.failure(retrofitError);
                }

                @Override
                public void success(String value, Response response) {
                    LessonDTO lessonDTO = LessonManager.this.getLessonFromEncryptedData(value);
                    callback.success(lessonDTO, response);
                }
            });
        } else
            webServerService.getPlacementTest(native_code, callback);
    }

    public void getSampleLesson(int id, Callback<LessonDTO> callback) {
        sampleTestWebServerService.getSampleLesson(id, callback);
    }

    /**
     * Forwards the language to the sample service held by this manager, the same service that
     * getSampleLesson and evaluateSampleLesson use.
     */
    public void setLanguageSampleTestWebServerService(String language) {
        sampleTestWebServerService.setLanguage(language);
    }

    /**
     * Shortest form: no assignment or class code, showClassMatesResults false, and thematicId -1
     * through the next overload.
     */
    public void startLesson(Context context, LessonVM lesson, int requestCode, LessonCallback callback) {
        this.startLesson(context, lesson, requestCode, callback, null, false, null);
    }

    public void startLesson(Context context, LessonVM lesson, int requestCode, LessonCallback callback, String assignmentId, Boolean showClassMatesResults, String classCode) {
        this.startLesson(context, lesson, requestCode, callback, assignmentId, showClassMatesResults, classCode, -1);
    }

    /**
     * A lesson counts as locked when it is null, its subscription state is null, or the state is
     * LOCKED; in that case only onLessonLocked is called and no activity starts.
     */
    public void startLesson(Context context, LessonVM lesson, int requestCode, LessonCallback callback, String assignmentId, Boolean showClassMatesResults, String classCode, int thematicId) {
        if (lesson != null && lesson.getSubscriptionState() != null && !lesson.getSubscriptionState().equals(SubscriptionState.LOCKED)) {
            // Chat bot lessons hand the whole lesson object to the activity, so the LessonVM must
            // actually be a LessonDTO or the cast throws ClassCastException.
            if (lesson.getLessonType().equals(LessonType.CHAT_BOT)) {
                ChatBotActivity_.intent(context)
                        .assignmentId(assignmentId)
                        .classCode(classCode)
                        .lesson((LessonDTO) lesson)
                        .showClassMatesResults(showClassMatesResults)
                        .thematicId(thematicId)
                        .startForResult(requestCode);
            } else {
                // Other lesson types pass only the type, id and name rather than the lesson
                // object.
                ContentActivity_.intent(context).lessonType(lesson.getLessonType())
                        .id(lesson.getId())
                        .classCode(classCode)
                        .assignmentId(assignmentId)
                        .title(lesson.getName())
                        .showClassMatesResults(showClassMatesResults)
                        .thematicId(thematicId)
                        .startForResult(requestCode);
            }

            // Called right after the activity is launched, not when it finishes; a null callback
            // is allowed on both branches.
            if (callback != null)
                callback.onLessonStarted();
        }
        else {
            if (callback != null)
                callback.onLessonLocked();
        }
    }

    /**
     * When a callback is given, startLesson calls exactly one of these per call.
     */
    public interface LessonCallback {
        void onLessonStarted();
        void onLessonLocked();
    }
}
