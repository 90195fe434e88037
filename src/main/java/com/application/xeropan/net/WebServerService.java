/*
 * Turns calls from the app into asynchronous requests on the RESTWebService proxy that init builds
 * with Retrofit 1, Gson and OkHttp; AndroidAnnotations keeps it as a single bean. Most methods
 * pass their arguments straight through and give the proxy an adapter callback, which unwraps the
 * RestResponse envelope with getResponse before calling the caller's callback; failures go on as
 * the original RetrofitError. The headers on each request come from addRequestHeaders, which reads
 * the application's current state. The six evaluate methods share the evaluationStarted flag, so
 * only one of them has a request pending at a time.
 */
package com.application.xeropan.net;

import android.util.Log;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.model.LessonIdListRequest;
import com.application.xeropan.classroom.model.NameRequest;
import com.application.xeropan.core.event.TimerDTO;
import com.application.xeropan.models.LessonInfoDTO;
import com.application.xeropan.models.UpdateProfileImageRequest;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.dto.CertificationShareDTO;
import com.application.xeropan.models.dto.ChatBotGroupsDTO;
import com.application.xeropan.models.dto.ContactsDTO;
import com.application.xeropan.models.dto.CountryCheckDTO;
import com.application.xeropan.models.dto.DailyLessonsDTO;
import com.application.xeropan.models.dto.DeleteProfileResponseDTO;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.models.dto.FetchGoogleContactsDTO;
import com.application.xeropan.models.dto.FollowDTO;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.models.dto.GoogleAuthCodeDTO;
import com.application.xeropan.models.dto.GrammarsByIdRequestDTO;
import com.application.xeropan.models.dto.GrammarsDTO;
import com.application.xeropan.models.dto.InAppNotificationsWrapperDTO;
import com.application.xeropan.models.dto.IslandDTO;
import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.models.dto.IslandProgressionItemDTO;
import com.application.xeropan.models.dto.LeagueDTO;
import com.application.xeropan.models.dto.LearningReminderSettings;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonFriendsDTO;
import com.application.xeropan.models.dto.LessonTimerRequest;
import com.application.xeropan.models.dto.MapDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OpenIslandDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.PlacementTestResultDTO;
import com.application.xeropan.models.dto.ProductListDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.ProfileFriendsDTO;
import com.application.xeropan.models.dto.SubscriptionPurchaseDTO;
import com.application.xeropan.models.dto.SurveyDTO;
import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.models.dto.UpdateResponseDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.dto.VerifySubscriptionRequestDTO;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.models.request.EmailRequest;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.responses.RedeemCouponRestResponse;
import com.application.xeropan.models.responses.SubscriptionCancelResponse;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.models.tests.LessonResultWrapper;
import com.application.xeropan.modules.DeviceManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.jakewharton.retrofit.Ok3Client;
import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

@EBean(scope = EBean.Scope.Singleton)
public class WebServerService {

    /**
     * Injected application object, read for the locale, token, settings, resources and log level.
     * addRequestHeaders reads it again for every request, so a changed token or locale shows up on
     * the next request without rebuilding anything.
     */
    @App
    XeropanApplication app;
    /**
     * Shared by evaluateExpressionTest, evaluateExpressionTestEncrypted, evaluatePlacementTest,
     * evaluatePlacementTestEncrypted, evaluateLesson and evaluateLessonEncrypted. It is set before
     * the request is sent and cleared in both success and failure, so a second evaluation started
     * while one is pending sends nothing and its callback is never invoked.
     */
    private boolean evaluationStarted = false;
    /**
     * Supplies the device name, Android version and IP address that addRequestHeaders sends as
     * headers.
     */
    @Bean
    DeviceManager deviceManager;
    /**
     * Retrofit proxy created at the end of init. It stays null until then, so a request method
     * called before injection has finished would dereference null.
     */
    private RESTWebService service;
    /**
     * Built in init. It logs non-null string bodies and passes failures to generalErrorHandler.
     */
    private Callback<String> generalCallbackHandler;
    /**
     * Read from a string resource in init and sent with the classroom league and
     * all-expression-category requests, so callers never pass it themselves.
     */
    private String classRoomSyncKey;

    /**
     * Left empty because AndroidAnnotations fills the annotated fields after construction.
     * Anything that needs app or deviceManager belongs in init, not here.
     */
    public WebServerService() {
    }

    /**
     * Writes the same header set onto each outgoing request. Each value is fetched at call time,
     * not cached, so the headers reflect the state at the moment the request leaves. A null facade
     * is ignored, and nothing is added.
     */
    public void addRequestHeaders(RequestInterceptor.RequestFacade request) {
        if (request != null){
            // The content language and the UI locale are sent as two separate headers, so the
            // server can tell the language of the learning material from the language of the
            // interface.
            request.addHeader("Accept-Content-Language", app.getContentLanguage());
            request.addHeader("Accept-Language", app.getCurrentLocale());

            request.addHeader("X-Client-Signature", "");
            // Carries the session token from the application. The login methods run through this
            // same interceptor, so the token may be absent before a session exists.
            request.addHeader("Auth-Token", app.getAccessToken());
            // Fixed version string sent with every request; the login method also takes an
            // appVersion argument of its own.
            request.addHeader("App-Version", "4.0.70");

            // Device-Token comes from the stored FCM token in the app settings, not from the
            // deviceToken argument some login methods receive.
            request.addHeader("Device-Token", app.getSettings().getFcmToken());
            request.addHeader("Time-Zone", app.getTimeZone());
            request.addHeader("platform", app.getPlatform());

            // String.valueOf turns the boolean into the text "true" or "false" for the header
            // value.
            request.addHeader("Is-Power-Safe-Mode", String.valueOf(app.isPowerSafeMode()));
            request.addHeader("user_agent", "");
            request.addHeader("device_name", deviceManager.getDeviceName());
            request.addHeader("os_version", deviceManager.getAndroidVersion());
            request.addHeader("app_name", app.getPackageName());
            request.addHeader("ip", deviceManager.getIpAddress());
            // ZonedDateTime.now().toString() prints local date and time with its UTC offset and
            // the zone id in square brackets. The server therefore gets the device clock and its
            // zone in one value.
            request.addHeader("client_time_with_zone", ZonedDateTime.now().toString());

            // Instant.now().toString() prints the same moment in UTC ending in Z. Paired with the
            // previous header, this lets the server compare the zoned and UTC renderings of the
            // device clock.
            request.addHeader("real_time_with_zone", Instant.now().toString());
            // Tells the server whether the app thinks the user is in a language collision, again
            // as the text "true" or "false".
            request.addHeader("Prevent-Learned-Language-Difference-Error", String.valueOf(app.isUserInLanguageCollision()));
        }

    }

    /**
     * Logs the HTTP reason and status, such as "Not Found | 404", only when the error carries a
     * response. Errors with no HTTP response, such as a failed connection or a timeout, leave no
     * log entry.
     */
    protected void generalErrorHandler(RetrofitError error) {
        if (error != null && error.getResponse() != null) {
            Log.d("REST", error.getResponse().getReason() + " | " + error.getResponse().getStatus());
        }
    }

    /**
     * Forwards every argument in order to the login endpoint. The Boolean and Integer wrapper
     * parameters may be null, unlike the primitive flags, so callers can leave those values unset.
     */
    public void login(String email, String password, String deviceToken, String appVersion, String timeZone, String locale, Boolean changeClassroom, boolean isFrom8to1, boolean isFrom12to1, Boolean optionalFlag, String referrer, Integer countryId, boolean test, Callback<UserDTO> callback) {
        service.login(
                email,
                password,
                deviceToken,
                appVersion,
                timeZone,
                locale,
                changeClassroom,
                isFrom8to1,
                isFrom12to1,
                optionalFlag,
                referrer,
                countryId,
                test,

                new Callback<RestResponse<UserDTO>>() {
                    @Override
                    public void success(RestResponse<UserDTO> o, Response response) {
						// Hands the caller only the payload inside the RestResponse envelope,
						// together with the raw Retrofit response for headers and status.
						callback.success(o.getResponse(), response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
						// Passes the RetrofitError through unchanged, so the caller can still read
						// its kind and any HTTP response.
						callback.failure(error);
                    }
                });
    }

    /**
     * Same unwrap-and-forward pattern as login. The literal "trial" is always sent as the first
     * argument ahead of the caller's values, so callers cannot choose it.
     */
    public void loginTutorial(String username, String password, String deviceToken, String locale, int level, int grade, boolean isFrom8to1, boolean isFrom12to1, String timezone, Integer countryId, String referrer, boolean test, Callback<UserDTO> callback)  {
        service.loginTutorial(
                "trial",
                username,
                password,
                deviceToken,
                locale,
                level,
                grade,
                isFrom8to1,
                isFrom12to1,
                timezone,
                countryId,
                referrer,
                test,
                new Callback<RestResponse<UserDTO>>() {
                    @Override
                    public void success(RestResponse<UserDTO> o, Response response) {
						callback.success(o.getResponse(), response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
						callback.failure(error);
                    }
                });
    }

    /**
     * Fetches a lesson by level id and unwraps the envelope to a LessonDTO.
     */
    public void getMonsterLesson(int levelId, Callback<LessonDTO> callback) {
        service.getMonsterLesson(levelId, new Callback<RestResponse<LessonDTO>>() {
            @Override
            public void success(RestResponse<LessonDTO> lessonDTO, Response response) {
				callback.success(lessonDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Convenience overload that delegates with a null language. How the missing value is sent is
     * decided by the RESTWebService declaration.
     */
    public void getLessonInfo(int lessonId, Callback<LessonInfoDTO> callback) {
        getLessonInfo(lessonId, null, callback);
    }

    /**
     * Requests lesson details for an id and an optional language and returns the inner
     * LessonInfoDTO.
     */
    public void getLessonInfo(int lessonId, String lang, Callback<LessonInfoDTO> callback) {
        service.getLessonInfo(lessonId, lang, new Callback<RestResponse<LessonInfoDTO>>() {
            @Override
            public void success(RestResponse<LessonInfoDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads a full lesson for the given id and language as a parsed LessonDTO.
     */
    public void getLesson(int lessonId, String language, Callback<LessonDTO> callback) {
        service.getLesson(lessonId, language, new Callback<RestResponse<LessonDTO>>() {
            @Override
            public void success(RestResponse<LessonDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Same request shape as getLesson, but the payload arrives as a String instead of a parsed
     * LessonDTO. Turning it into lesson data is up to the caller.
     */
    public void getLessonEncrypted(int lessonId, String language, Callback<String> callback) {
        service.getLessonEncrypted(lessonId, language, new Callback<RestResponse<String>>() {
            @Override
            public void success(RestResponse<String> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the placement test for a locale as a parsed LessonDTO.
     */
    public void getPlacementTest(String locale, Callback<LessonDTO> callback) {
        service.getPlacementTest(locale, new Callback<RestResponse<LessonDTO>>() {

            @Override
            public void success(RestResponse<LessonDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }


            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * String-payload counterpart of getPlacementTest. The caller receives the inner string exactly
     * as the envelope held it.
     */
    public void getPlacementTestEncrypted(String locale, Callback<String> callback) {
        service.getPlacementTestEncrypted(locale, new Callback<RestResponse<String>>() {

            @Override
            public void success(RestResponse<String> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends a request object holding lesson ids and returns the matching lessons as a list, in
     * whatever order the server gives.
     */
    public void getLessonsByLessonIds(LessonIdListRequest request, Callback<List<LessonDTO>> callback) {
        service.getLessonsByLessonIds(request, new Callback<RestResponse<List<LessonDTO>>>() {
            @Override
            public void success(RestResponse<List<LessonDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Adds classRoomSyncKey, set in init, to the classroom id. This is one of two methods that
     * send the key.
     */
    public void getLeagueForClassroom(String classroomId, Callback<LeagueDTO> callback) {
        service.getLeagueForClassroom(classroomId, classRoomSyncKey, new Callback<RestResponse<LeagueDTO>>() {
            @Override
            public void success(RestResponse<LeagueDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads one island progression item by its id.
     */
    public void getIslandProgressionItem(int islandItemId, Callback<IslandProgressionItemDTO> callback) {
        service.getIslandProgressionItem(islandItemId, new Callback<RestResponse<IslandProgressionItemDTO>>() {
            @Override
            public void success(RestResponse<IslandProgressionItemDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the full list of island progression entries without arguments.
     */
    public void getIslandProgressionList(Callback<List<IslandProgressionDTO>> callback) {
        service.getIslandProgressionList(new Callback<RestResponse<List<IslandProgressionDTO>>>() {
            @Override
            public void success(RestResponse<List<IslandProgressionDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends the OpenIslandDTO and returns the Boolean payload from the envelope. That Boolean may
     * be null if the envelope carried none.
     */
    public void openIsland(OpenIslandDTO openIslandDTO, Callback<Boolean> callback) {
        service.openIsland(openIslandDTO, new Callback<RestResponse<Boolean>>() {
            @Override
            public void success(RestResponse<Boolean> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the progression map as a single MapDTO, unlike getIslandProgressionList, which returns
     * a list.
     */
    public void getIslandsProgression(Callback<MapDTO> callback) {
        service.getIslandsProgression(new Callback<RestResponse<MapDTO>>() {
            @Override
            public void success(RestResponse<MapDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads every grammar group as a list.
     */
    public void getGrammars(Callback<List<GrammarsDTO>> callback) {
        service.getGrammars(new Callback<RestResponse<List<GrammarsDTO>>>() {
            @Override
            public void success(RestResponse<List<GrammarsDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the grammar group for one level id.
     */
    public void getGrammarsForLevel(int levelId, Callback<GrammarsDTO> callback) {
        service.getGrammarsForLevel(levelId, new Callback<RestResponse<GrammarsDTO>>() {
            @Override
            public void success(RestResponse<GrammarsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Posts a list of grammar ids and receives lessons, not GrammarsDTO objects, as its payload.
     */
    public void getGrammarsForIdList(GrammarsByIdRequestDTO grammarsByIdRequestDTO, Callback<List<LessonDTO>> callback) {
        service.getGrammarsForIdList(grammarsByIdRequestDTO, new Callback<RestResponse<List<LessonDTO>>>() {
            @Override
            public void success(RestResponse<List<LessonDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the purchasable product list.
     */
    public void getProductList(Callback<ProductListDTO> callback) {
        service.getProductList(new Callback<RestResponse<ProductListDTO>>() {
            @Override
            public void success(RestResponse<ProductListDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends the purchase details to the server and returns the SubscriptionPurchaseDTO it reports.
     * The second parameter is named Response, like its type, but it is only the raw response
     * object.
     */
    public void verifySubscription(VerifySubscriptionRequestDTO requestDTO, Callback<SubscriptionPurchaseDTO> callback) {
        service.verifySubscription(requestDTO, new Callback<RestResponse<SubscriptionPurchaseDTO>>() {
            @Override
            public void success(RestResponse<SubscriptionPurchaseDTO> subscriptionPurchaseDTORestResponse, Response Response) {
				callback.success(subscriptionPurchaseDTORestResponse.getResponse(), Response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends an array of available level ids plus one test level id and returns a single generated
     * LessonDTO.
     */
    public void getDebugTests(Integer[] availableLevelIds, int testLevelId, Callback<LessonDTO> callback) {
        service.getDebugTests(availableLevelIds, testLevelId, new Callback<RestResponse<LessonDTO>>() {
            @Override
            public void success(RestResponse<LessonDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the thematics for a language and a level, wrapped as an IslandDTO.
     */
    public void getThematicsByLevel(String language, int levelId, Callback<IslandDTO> callback) {
        service.getThematicsByLevel(language, levelId, new Callback<RestResponse<IslandDTO>>() {
            @Override
            public void success(RestResponse<IslandDTO> islandsDTO, Response response) {
				callback.success(islandsDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads a single thematic by id.
     */
    public void getThematic(int thematicId, Callback<ThematicDTO> callback) {
        service.getThematic(thematicId, new Callback<RestResponse<ThematicDTO>>() {
            @Override
            public void success(RestResponse<ThematicDTO> thematicDTO, Response response) {
				callback.success(thematicDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the expression categories for the current user without arguments.
     */
    public void getExpressionCategories(Callback<ExpressionLearnerDTO> callback) {
        service.getExpressionCategories(new Callback<RestResponse<ExpressionLearnerDTO>>() {
            @Override
            public void success(RestResponse<ExpressionLearnerDTO> expressionLearnerDTO, Response response) {
				callback.success(expressionLearnerDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Like getExpressionCategories, but sends classRoomSyncKey and a language, so the result can
     * differ from the per-user call.
     */
    public void getAllExpressionCategories(String language, Callback<ExpressionLearnerDTO> callback) {
        service.getAllExpressionCategories(classRoomSyncKey, language, new Callback<RestResponse<ExpressionLearnerDTO>>() {
            @Override
            public void success(RestResponse<ExpressionLearnerDTO> expressionLearnerDTO, Response response) {
				callback.success(expressionLearnerDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Requests an expression test built from a lesson, a language and a classification, all passed
     * as strings.
     */
    public void getExpressionTest(String lesson, String language, String classification, Callback<LessonDTO> callback) {
        service.getExpressionTest(lesson, language, classification, new Callback<RestResponse<LessonDTO>>() {
            @Override
            public void success(RestResponse<LessonDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * String-payload counterpart of getExpressionTest, with the same three arguments.
     */
    public void getExpressionTestEncrypted(String lesson, String language, String classification, Callback<String> callback) {
        service.getExpressionTestEncrypted(lesson, language, classification, new Callback<RestResponse<String>>() {
            @Override
            public void success(RestResponse<String> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends an expression test result only when no evaluation is pending. Example: the first call
     * sets the flag and sends; a second call before the answer returns silently; after success or
     * failure the flag is clear and the next call sends.
     */
    public void evaluateExpressionTest(LessonResult result, Callback<LessonResultResponse> callback) {
        // Checks and sets the shared flag with no lock. Retrofit 1 on Android runs callbacks on
        // the main thread, so the guard holds for calls made from that thread.
        if (!evaluationStarted) {
            evaluationStarted = true;
            service.evaluateExpressionTest(result, new Callback<RestResponse<LessonResultResponse>>() {
                @Override
                public void success(RestResponse<LessonResultResponse> o, Response response) {
                    // Cleared before the caller's callback runs, so the callback itself may start
                    // another evaluation and have it sent.
                    evaluationStarted = false;
					callback.success(o.getResponse(), response);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Cleared on failure as well; otherwise one failed request would block every
                    // later evaluation.
                    evaluationStarted = false;
					callback.failure(error);
                }
            });
        }
    }

    /**
     * Same single-flight guard as evaluateExpressionTest, but sends a LessonResultWrapper instead
     * of a LessonResult.
     */
    public void evaluateExpressionTestEncrypted(LessonResultWrapper lessonResult, Callback<LessonResultResponse> callback) {
        if (!evaluationStarted) {
            evaluationStarted = true;
            service.evaluateExpressionTestEncrypted(lessonResult, new Callback<RestResponse<LessonResultResponse>>() {
                @Override
                public void success(RestResponse<LessonResultResponse> o, Response response) {
                    evaluationStarted = false;
					callback.success(o.getResponse(), response);
                }

                @Override
                public void failure(RetrofitError error) {
                    evaluationStarted = false;
					callback.failure(error);
                }
            });
        }
    }

    /**
     * Requests an expression test for one category id, together with a language and a
     * classification.
     */
    public void getExpressionTestByCategory(String language, String classification, int categoryId, Callback<LessonDTO> callback) {
        service.getExpressionTestByCategory(language, classification, categoryId, new Callback<RestResponse<LessonDTO>>() {
            @Override
            public void success(RestResponse<LessonDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * String-payload counterpart of getExpressionTestByCategory.
     */
    public void getExpressionTestByCategoryEncrypted(String language, String classification, int categoryId, Callback<String> callback) {
        service.getExpressionTestByCategoryEncrypted(language, classification, categoryId, new Callback<RestResponse<String>>() {
            @Override
            public void success(RestResponse<String> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads one expression by id.
     */
    public void getExpression(int expressionId, Callback<ExpressionDTO> callback) {
        service.getExpression(expressionId, new Callback<RestResponse<ExpressionDTO>>() {
            @Override
            public void success(RestResponse<ExpressionDTO> expressionDTO, Response response) {
				callback.success(expressionDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends nested maps of option values, an outer key mapping to inner key-value pairs, and
     * returns the resulting OptionsDTO.
     */
    public void setOption(HashMap<String, HashMap<String, String>> options, Callback<OptionsDTO> callback) {
        service.setOption(options, new Callback<RestResponse<OptionsDTO>>() {
            @Override
            public void success(RestResponse<OptionsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the current OptionsDTO without arguments.
     */
    public void getSettings(Callback<OptionsDTO> callback) {
        service.getSettings(new Callback<RestResponse<OptionsDTO>>() {
            @Override
            public void success(RestResponse<OptionsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends the primary and learned language codes plus a fixed true third argument, and returns
     * the updated profile.
     */
    public void updateLanguage(String primaryLanguage, String learnedLanguage, Callback<ProfileDTO> callback) {
        service.updateLanguage(primaryLanguage, learnedLanguage, true, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Forwards the profile fields, with a fixed true as the last argument. countryId is a wrapper
     * and may be null, while goal and dailyGoal are always sent as ints.
     */
    public void updateProfile(String locale, int goal, int dailyGoal, Integer countryId, String timeZone, Callback<ProfileDTO> callback) {
        service.updateProfile(locale, goal, dailyGoal, countryId, timeZone, true, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends a new email and returns the updated profile.
     */
    public void updateEmail(String email, Callback<ProfileDTO> callback) {
        service.updateEmail(email, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Calls the updateGoal endpoint, despite this method's longer name, and returns the updated
     * profile.
     */
    public void updateUserGoal(int goal, Callback<ProfileDTO> callback) {
        service.updateGoal(goal, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends the enum's getValue() result instead of the enum itself, so the endpoint receives
     * whatever value type UserActionType exposes. A null actionType would fail here, before any
     * request is made.
     */
    public void sendUserAction(UserActionType actionType, long timestamp, Callback<UserDTO> callback) {
        service.sendUserAction(actionType.getValue(), timestamp, new Callback<RestResponse<UserDTO>>() {

            @Override
            public void success(RestResponse<UserDTO> userDTO, Response response) {
				callback.success(userDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends the email wrapped in an EmailRequest, unlike updateEmail, which sends a plain string.
     */
    public void updateEmailForSubscription(EmailRequest email, Callback<ProfileDTO> callback) {
        service.updateEmailForSubscription(email, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Passes the shared EmptyOutput.INSTANCE where the endpoint takes a body, so no data is
     * posted. deleteProfile, shareCertification, follow, setFavouriteExpression, removeFriend,
     * collectAchievement and collectGiftCoins do the same.
     */
    public void checkForUpdates(Callback<UpdateResponseDTO> callback) {
        service.checkForUpdates(EmptyOutput.INSTANCE, new Callback<RestResponse<UpdateResponseDTO>>() {
            @Override
            public void success(RestResponse<UpdateResponseDTO> response, Response response2) {
				// The envelope parameter is named response here and the raw Retrofit response is
				// response2, the reverse of the other methods' naming.
				callback.success(response.getResponse(), response2);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    public void updateUserName(NameRequest nameRequest, Callback<ProfileDTO> callback) {
        service.updateUserName(nameRequest, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    public void updateProfileImage(UpdateProfileImageRequest updateProfileImageRequest, Callback<ProfileDTO> callback) {
        service.updateProfileImage(updateProfileImageRequest, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Calls the checkEuropeanCountry endpoint and hands the CountryCheckDTO payload to the caller
     * on success.
     */
    public void checkCountry(Callback<CountryCheckDTO> callback) {
        service.checkEuropeanCountry(new Callback<RestResponse<CountryCheckDTO>>() {
            @Override
            public void success(RestResponse<CountryCheckDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Loads every chatbot group as a list.
     */
    public void getChatBots(Callback<List<ChatBotGroupsDTO>> callback) {
        service.getChatBots(new Callback<RestResponse<List<ChatBotGroupsDTO>>>() {
            @Override
            public void success(RestResponse<List<ChatBotGroupsDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads the chatbot group for one level id.
     */
    public void getChatBotsForLevel(int levelId, Callback<ChatBotGroupsDTO> callback) {
        service.getChatBotsForLevel(levelId, new Callback<RestResponse<ChatBotGroupsDTO>>() {
            @Override
            public void success(RestResponse<ChatBotGroupsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Fetches a content asset by the given image id.
     */
    public void getContentAsset(int imageId, Callback<AssetDTO> callback) {
        service.getContentAsset(imageId, new Callback<RestResponse<AssetDTO>>() {
            @Override
            public void success(RestResponse<AssetDTO> o, Response response2) {
				callback.success(o.getResponse(), response2);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Posts the survey answers and returns the updated user.
     */
    public void completeSurvey(SurveyDTO surveyDTO, Callback<UserDTO> callback) {
        service.completeSurvey(surveyDTO, new Callback<RestResponse<UserDTO>>() {

            @Override
            public void success(RestResponse<UserDTO> userDTO, Response response) {
				callback.success(userDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Wraps the activity flag and the active-time difference in a LessonTimerRequest. This
     * endpoint answers with TimerDTO directly, not in a RestResponse envelope, so the result is
     * handed on without unwrapping.
     */
    public void syncTimer(boolean isActive, long activeTimeDifference, Callback<TimerDTO> callback) {
        LessonTimerRequest timerRequest = new LessonTimerRequest(isActive, activeTimeDifference);
        service.syncTimer(timerRequest, new Callback<TimerDTO>() {
            @Override
            public void success(TimerDTO timerDTO, Response response) {
				callback.success(timerDTO, response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends the auth token, device token and platform as explicit arguments. These may differ from
     * the Auth-Token and Device-Token headers the interceptor adds from app state.
     */
    public void registerDevice(String auth_token, String device_token, String platform, Callback<UserDTO> callback) {
        service.registerDevice(auth_token, device_token, platform, new Callback<RestResponse<UserDTO>>() {
            @Override
            public void success(RestResponse<UserDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Forwards the identity-provider name, ID token, access token and referrer, and returns the
     * resulting user.
     */
    public void idpAuthentication(String name, String idToken, String accessToken, String referrer,Callback<UserDTO> callback) {
        service.idpAuthentication(name, idToken, accessToken, referrer, new Callback<RestResponse<UserDTO>>() {
            @Override
            public void success(RestResponse<UserDTO> userDTO, Response response) {
				callback.success(userDTO.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Requests lesson data covering the given number of weeks.
     */
    public void getWeeklyLessons(int weeks, Callback<DailyLessonsDTO> callback) {
        service.getWeeklyLessons(weeks, new Callback<RestResponse<DailyLessonsDTO>>() {
            @Override
            public void success(RestResponse<DailyLessonsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Searches the friend list with a query string.
     */
    public void getFriendList(String query, Callback<FriendListDTO> callback) {
        service.getFriendList(query, new Callback<RestResponse<FriendListDTO>>() {
            @Override
            public void success(RestResponse<FriendListDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads every friend as a list, with no query.
     */
    public void getAllFriends(Callback<List<FriendDTO>> callback) {
        service.getAllFriends(new Callback<RestResponse<List<FriendDTO>>>() {
            @Override
            public void success(RestResponse<List<FriendDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Searches the lesson catalogue and returns matching categories.
     */
    public void searchInCatalogue(String query, Callback<List<LessonCatalogueCategoryDTO>> callback) {
        service.searchInCatalogue(query, new Callback<RestResponse<List<LessonCatalogueCategoryDTO>>>() {
            @Override
            public void success(RestResponse<List<LessonCatalogueCategoryDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Pages through the catalogue. All three arguments are Integer wrappers, so each may be null.
     */
    public void getCatalogue(Integer page, Integer pageSize, Integer language, Callback<List<LessonCatalogueCategoryDTO>> callback) {
        service.getCatalogue(page, pageSize, language, new Callback<RestResponse<List<LessonCatalogueCategoryDTO>>>() {
            @Override
            public void success(RestResponse<List<LessonCatalogueCategoryDTO>> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads expressions starting at an offset, not a page number; getExpressionsByPage is the
     * page-based variant.
     */
    public void getExpressions(String language, String learningLanguage, Integer offset, Callback<ExpressionCategoryDTO> callback) {
        service.getExpressions(language, learningLanguage, offset, new Callback<RestResponse<ExpressionCategoryDTO>>() {
            @Override
            public void success(RestResponse<ExpressionCategoryDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Page-based variant of getExpressions. pageIndex is always sent as an int, while pageSize may
     * be null.
     */
    public void getExpressionsByPage(String language, String learningLanguage, int pageIndex, Integer pageSize, Callback<ExpressionCategoryDTO> callback) {
        service.getExpressionsByPage(language, learningLanguage, pageIndex, pageSize, new Callback<RestResponse<ExpressionCategoryDTO>>() {
            @Override
            public void success(RestResponse<ExpressionCategoryDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends EmptyOutput.INSTANCE as the body and returns the DeleteProfileResponseDTO from the
     * envelope.
     */
    public void deleteProfile(Callback<DeleteProfileResponseDTO> callback) {
        service.deleteProfile(EmptyOutput.INSTANCE, new Callback<RestResponse<DeleteProfileResponseDTO>>() {
            @Override
            public void success(RestResponse<DeleteProfileResponseDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends an empty body plus the certification code, and returns the share data.
     */
    public void shareCertification(String code, Callback<CertificationShareDTO> callback) {
        service.shareCertification(EmptyOutput.INSTANCE, code, new Callback<RestResponse<CertificationShareDTO>>() {
            @Override
            public void success(RestResponse<CertificationShareDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Uploads contacts, with two flags that travel with the upload to say whether emails and phone
     * numbers are included.
     */
    public void uploadContacts(ContactsDTO contacts, boolean includeEmails, boolean includePhones, Callback<UploadedContactsDTO> callback) {
        service.uploadContacts(contacts, includeEmails, includePhones, new Callback<RestResponse<UploadedContactsDTO>>() {
            @Override
            public void success(RestResponse<UploadedContactsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Same single-flight guard as the other evaluate methods. A placement test submitted while a
     * lesson or expression evaluation is pending is dropped, because all of them share one flag.
     */
    public void evaluatePlacementTest(LessonResult lessonResult, Callback<PlacementTestResultDTO> callback) {
        if (!evaluationStarted) {
            evaluationStarted = true;
            service.evaluatePlacementTest(lessonResult, new Callback<RestResponse<PlacementTestResultDTO>>() {
                @Override
                public void success(RestResponse<PlacementTestResultDTO> o, Response response) {
                    evaluationStarted = false;
					callback.success(o.getResponse(), response);
                }

                @Override
                public void failure(RetrofitError error) {
                    evaluationStarted = false;
					callback.failure(error);
                }
            });
        }
    }

    /**
     * LessonResultWrapper form of evaluatePlacementTest under the same shared guard.
     */
    public void evaluatePlacementTestEncrypted(LessonResultWrapper lessonResult, Callback<PlacementTestResultDTO> callback) {
        if (!evaluationStarted) {
            evaluationStarted = true;
            service.evaluatePlacementTestEncrypted(lessonResult, new Callback<RestResponse<PlacementTestResultDTO>>() {
                @Override
                public void success(RestResponse<PlacementTestResultDTO> o, Response response) {
                    evaluationStarted = false;
					callback.success(o.getResponse(), response);
                }

                @Override
                public void failure(RetrofitError error) {
                    evaluationStarted = false;
					callback.failure(error);
                }
            });
        }
    }

    /**
     * Sends the result for the given lesson id only when no evaluation is pending. The flag is
     * cleared on success or failure before the caller hears back.
     */
    public void evaluateLesson(int lessonId, LessonResult lessonResult, Callback<LessonResultResponse> callback) {
        if (!evaluationStarted) {
            evaluationStarted = true;
            service.evaluateLesson(lessonId, lessonResult, new Callback<RestResponse<LessonResultResponse>>() {
                @Override
                public void success(RestResponse<LessonResultResponse> o, Response response) {
                    evaluationStarted = false;
					callback.success(o.getResponse(), response);
                }

                @Override
                public void failure(RetrofitError error) {
                    evaluationStarted = false;
					callback.failure(error);
                }
            });
        }
    }

    /**
     * LessonResultWrapper form of evaluateLesson. A call made while any of the other five
     * evaluations is pending never reaches the server.
     */
    public void evaluateLessonEncrypted(int lessonId, LessonResultWrapper lessonResult, Callback<LessonResultResponse> callback) {
        if (!evaluationStarted) {
            evaluationStarted = true;
            service.evaluateLessonEncrypted(lessonId, lessonResult, new Callback<RestResponse<LessonResultResponse>>() {
                @Override
                public void success(RestResponse<LessonResultResponse> o, Response response) {
                    evaluationStarted = false;
					callback.success(o.getResponse(), response);
                }

                @Override
                public void failure(RetrofitError error) {
                    evaluationStarted = false;
					callback.failure(error);
                }
            });
        }
    }

    /**
     * Calls the refreshFriends endpoint for a lesson id and returns the friends linked to that
     * lesson.
     */
    public void refreshLessonFriends(int lessonId, Callback<LessonFriendsDTO> callback) {
        service.refreshFriends(lessonId, new Callback<RestResponse<LessonFriendsDTO>>() {
            @Override
            public void success(RestResponse<LessonFriendsDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Follows a user by id, with an empty request body.
     */
    public void follow(int userId, Callback<FollowDTO> callback) {
        service.follow(userId, EmptyOutput.INSTANCE, new Callback<RestResponse<FollowDTO>>() {
            @Override
            public void success(RestResponse<FollowDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Loads one page of in-app notifications.
     */
    public void getInAppNotifications(int page, Callback<InAppNotificationsWrapperDTO> callback) {
        service.getInAppNotifications(page, new Callback<RestResponse<InAppNotificationsWrapperDTO>>() {
            @Override
            public void success(RestResponse<InAppNotificationsWrapperDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });

    }


    /**
     * Uses the same shape as getInAppNotifications, with a fixed true ahead of the page number
     * that marks the friends variant.
     */
    public void getFriendsInAppNotifications(int page, Callback<InAppNotificationsWrapperDTO> callback) {
        service.getFriendsInAppNotifications(true,page, new Callback<RestResponse<InAppNotificationsWrapperDTO>>() {
            @Override
            public void success(RestResponse<InAppNotificationsWrapperDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });

    }

    /**
     * No-argument overload; the overload below adds a notification id.
     */
    public void getNotification(Callback<NotificationDTO> callback) {
        service.getNotification(new Callback<RestResponse<NotificationDTO>>() {
            @Override
            public void success(RestResponse<NotificationDTO> o, Response response) {
                callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Loads the notification with the given id.
     */
    public void getNotification(int id, Callback<NotificationDTO> callback) {
        service.getNotification(id, new Callback<RestResponse<NotificationDTO>>() {
            @Override
            public void success(RestResponse<NotificationDTO> o, Response response) {
                callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * The parameter named settings is the caller's callback, not a settings object. It receives
     * the unwrapped LearningReminderSettings.
     */
    public void getPushNotificationSettings(Callback<LearningReminderSettings> settings) {
        service.getPushNotificationSettings(new Callback<RestResponse<LearningReminderSettings>>() {

            @Override
            public void success(RestResponse<LearningReminderSettings> settingsRestResponse, Response response) {
                settings.success(settingsRestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                settings.failure(error);
            }
        });
    }

    /**
     * Sends the reminder settings and returns the version the server sends back, which may differ
     * from what was sent.
     */
    public void setPushNotificationSettings(LearningReminderSettings settings, Callback<LearningReminderSettings> settingsCallback) {
        service.setPushNotificationSettings(settings, new Callback<RestResponse<LearningReminderSettings>>() {
            @Override
            public void success(RestResponse<LearningReminderSettings> learningReminderSettingsRestResponse, Response response) {
                settingsCallback.success(learningReminderSettingsRestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                settingsCallback.failure(error);
            }
        });
    }

    /**
     * Marks a notification as read by id and returns the updated notification.
     */
    public void markNotificationAsRead(int id, Callback<NotificationDTO> callback) {
        service.markNotificationAsRead(id, new Callback<RestResponse<NotificationDTO>>() {
            @Override
            public void success(RestResponse<NotificationDTO> notificationDTORestResponse, Response response) {
                callback.success(notificationDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Loads a list of notifications from the getCeoMessages endpoint.
     */
    public void getCeoMessages(Callback<List<NotificationDTO>> callback) {
        service.getCeoMessages(new Callback<RestResponse<List<NotificationDTO>>>() {
            @Override
            public void success(RestResponse<List<NotificationDTO>> restResponse, Response response) {
                callback.success(restResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Marks an expression as favourite by id, with an empty body, and returns the updated
     * expression.
     */
    public void setFavouriteExpression(int id, Callback<ExpressionDTO> callback) {
        service.setFavouriteExpression(id, EmptyOutput.INSTANCE, new Callback<RestResponse<ExpressionDTO>>() {
            @Override
            public void success(RestResponse<ExpressionDTO> expressionDTORestResponse, Response response) {
                callback.success(expressionDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Loads another user's profile by id.
     */
    public void getFriendProfile(int userId, Callback<ProfileDTO> callback) {
        service.getFriendProfile(userId, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> profileDTORestResponse, Response response) {
                callback.success(profileDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Removes a friend by id, with an empty body, and returns the friends data from the envelope.
     */
    public void removeFriend(int id, Callback<ProfileFriendsDTO> callback) {
        service.removeFriend(id, EmptyOutput.INSTANCE, new Callback<RestResponse<ProfileFriendsDTO>>() {
            @Override
            public void success(RestResponse<ProfileFriendsDTO> profileFriendsDTORestResponse, Response response) {
                callback.success(profileFriendsDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Looks up a profile by a subscription order id.
     */
    public void getProfileBySubscriptionOrderId(String orderId, Callback<ProfileDTO> callback) {
        service.getProfileBySubscriptionOrderId(orderId, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> profileDTORestResponse, Response response) {
                callback.success(profileDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Always sends true, so this method can only mark the tutorial complete, never undo it.
     */
    public void updateTutorialComplete(Callback<ProfileDTO> callback) {
        service.updateTutorialComplete(true, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> profileDTORestResponse, Response response) {
                callback.success(profileDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Uses raw Callback and RestResponse types, so getResponse yields an untyped value that is
     * handed on without any type check. The caller must know what the payload is.
     */
    public void consumeNotification(int id, final Callback callback) {
        service.consumeNotification(id, new Callback<RestResponse>() {
            @Override
            public void success(RestResponse baseDTORestResponse, Response response) {
                callback.success(baseDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Posts an empty body and returns the user with the collected achievement applied.
     */
    public void collectAchievement(Callback<UserDTO> callback) {
        service.collectAchievement(EmptyOutput.INSTANCE, new Callback<RestResponse<UserDTO>>() {
            @Override
            public void success(RestResponse<UserDTO> userDTORestResponse, Response response) {
                callback.success(userDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Posts an empty body and returns the profile after the coins are collected.
     */
    public void collectGiftCoins(Callback<ProfileDTO> callback) {
        service.collectGiftCoins(EmptyOutput.INSTANCE, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> profileDTORestResponse, Response response) {
                callback.success(profileDTORestResponse.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Sends the list of user ids plus a language code that, by its parameter name, goes out as a
     * header on this call.
     */
    public void getProfileForFriendInvitation(List<String> userIds, String languageCodeHeader, Callback<ProfileDTO> callback) {
        service.getProfileForFriendInvitation(userIds, languageCodeHeader, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Requests a profile limited to the named scopes.
     */
    public void getProfileWithScopes(List<String> scopes, Callback<ProfileDTO> callback) {
        service.getProfileWithScopes(scopes, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Same as the overload above, plus a per-call language code argument.
     */
    public void getProfileWithScopes(List<String> scopes, String languageCodeHeader, Callback<ProfileDTO> callback) {
        service.getProfileWithScopes(scopes, languageCodeHeader, new Callback<RestResponse<ProfileDTO>>() {
            @Override
            public void success(RestResponse<ProfileDTO> o, Response response) {
				callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
				callback.failure(error);
            }
        });
    }

    /**
     * Sends an authorization code object and returns the contacts the server fetched with it.
     */
    public void fetchGoogleContacts(GoogleAuthCodeDTO googleAuthCodeDTO, Callback<FetchGoogleContactsDTO> callback) {
        service.fetchGoogleContacts(googleAuthCodeDTO, new Callback<RestResponse<FetchGoogleContactsDTO>>() {
            @Override
            public void success(RestResponse<FetchGoogleContactsDTO> o, Response response) {
                callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Sends a coupon code and returns the redemption result.
     */
    public void redeemCoupon(String couponCode, Callback<RedeemCouponRestResponse> callback) {
        service.redeemCoupon(couponCode, new Callback<RestResponse<RedeemCouponRestResponse>>() {
            @Override
            public void success(RestResponse<RedeemCouponRestResponse> o, Response response) {
                callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Calls cancelSubscriptionForDkt with a fixed first argument and returns the cancel result
     * from the envelope.
     */
    public void cancelSubscriptionForDkt(Callback<SubscriptionCancelResponse> callback) {
        service.cancelSubscriptionForDkt("", new Callback<RestResponse<SubscriptionCancelResponse>>() {
            @Override
            public void success(RestResponse<SubscriptionCancelResponse> o, Response response) {
                callback.success(o.getResponse(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Runs once after app and deviceManager are injected, which is why app.getResources() is
     * usable here and not in the constructor. It builds the JSON converter, HTTP client and
     * Retrofit adapter, then creates the proxy.
     */
    @AfterInject
    void init() {
        // Reads the key once; later requests reuse the cached value.
        classRoomSyncKey = app.getResources().getString(R.string.classroom_sync_key);
        // The base address is a static constant, so every request made through the proxy is
        // resolved against it.
        String ep = XeropanApplication.WEB_ENDPOINT_ADDRESS;

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Pattern for dates Gson writes or parses itself, for example a value formatted as
        // year-month-day hour:minute:second.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // A type adapter registered for Date is consulted ahead of the pattern-based date adapter,
        // so incoming Date values go through DateDeserializer. The pattern covers what that
        // deserializer does not handle.
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonBuilder.create();

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // Connect, write and read each get their own 60-second limit. A single slow request can
        // therefore run longer than 60 seconds in total before failing.
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        // Ok3Client adapts the OkHttp 3 client to Retrofit 1's client interface. The interceptor
        // is given this instance, which holds the header logic in addRequestHeaders, and the log
        // level comes from the application.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ep)
                .setConverter(new GsonConverter(gson))
                .setClient(new Ok3Client(okHttpClient))
                .setLogLevel(app.getLogLevel())
                .setRequestInterceptor(new WebServerServiceInterceptor(this)).build();

        // disable persistent HTTP connections
        System.setProperty("http.keepAlive", "false");

        // Creates the proxy only after the adapter is fully configured. Every public request
        // method dereferences the result.
        service = restAdapter.create(RESTWebService.class);

        // Logs non-null string bodies under the "REST RESPONSE" tag and sends failures to
        // generalErrorHandler, which logs only errors that carry an HTTP response.
        generalCallbackHandler = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                if (s != null) {
                    Log.d("REST RESPONSE", s);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                generalErrorHandler(error);
            }
        };
    }
}
