/*
 * Declares the app's HTTP API as a Retrofit 1 interface: Retrofit builds the implementation from
 * the annotations and turns each call into a request against the users, contents, evaluate,
 * subscriptions, leagues and daily challenge paths. Every method is asynchronous. It returns void
 * and hands the parsed reply to its trailing Callback, which in all but one case expects a
 * RestResponse envelope around the typed payload. Several endpoints are declared more than once:
 * with different parameter sets, with a plain or wrapped request body, or with a payload read as a
 * String instead of a DTO. The caller chooses the shape by picking the method, and the interface
 * keeps no state.
 */
package com.application.xeropan.net;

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
import com.application.xeropan.models.dto.DailyChallengesDTO;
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
import com.application.xeropan.models.request.EmailRequest;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.responses.RedeemCouponRestResponse;
import com.application.xeropan.models.responses.SubscriptionCancelResponse;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.models.tests.LessonResultWrapper;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit 1 treats a method as asynchronous because its last parameter is a Callback, so that
 * parameter must stay last when a method is changed or added. The callback receives either the
 * converted body or an error.
 */
public interface RESTWebService {

    /**
     * Sent as a multipart form, with each annotated argument becoming one named part.
     * changeAccount and solvedPlacementLessonBeforeCreated are boxed and so may be null, while the
     * primitive flags always carry a true or false value.
     */
    @Multipart
    @POST("/users/login/")
    void login(@Part("provider") String provider,
               @Part("access_token") String accessToken,
               @Part("device_token") String deviceToken,
               @Part("advertising_token") String deviceAdToken,
               @Part("device_name") String deviceName,
               @Part("country_code") String countryCode,
               @Part("tutorial_success") boolean tutorialSuccess,
               @Part("opt_in_system") boolean optInSystem,
               @Part("opt_in_marketing") boolean optInMarketing,
               @Part("change_account") Boolean changeAccount,
               @Part("inviter_code") String inviterId,
               @Part("solved_placement_lesson_before_created") Integer solvedPlacementLessonBeforeCreated,
               @Part("was_trial_before") boolean wasTrialBefore,
               Callback<RestResponse<UserDTO>> r);

    /**
     * Posts to the same login path as login, but it carries no access_token. It adds goal,
     * user_level and learn_to_language_code parts, and the goal part is filled from
     * licensePriceId.
     */
    @Multipart
    @POST("/users/login/")
    void loginTutorial(@Part("provider") String provider,
                       @Part("advertising_token") String deviceAdToken,
                       @Part("device_token") String deviceToken,
                       @Part("device_name") String deviceName,
                       @Part("country_code") String countryCode,
                       @Part("goal") int licensePriceId,
                       @Part("user_level") int userLevel,
                       @Part("opt_in_system") boolean optInSystem,
                       @Part("opt_in_marketing") boolean optInMarketing,
                       @Part("inviter_code") String inviterId,
                       @Part("solved_placement_lesson_before_created") Integer solvedPlacementLessonBeforeCreated,
                       @Part("learn_to_language_code") String languageCode,
                       @Part("was_trial_before") boolean wasTrialBefore,
                       Callback<RestResponse<UserDTO>> r);

    /**
     * The list expands into one repeated query entry per element. For example, a list holding x
     * and y yields scopes[]=x&scopes[]=y, and an empty list adds no scopes entries.
     */
    @GET("/users/profile")
    void getProfileWithScopes(@Query("scopes[]") List<String> scopes,
                              Callback<RestResponse<ProfileDTO>> r);

    /**
     * Shares the profile path with getProfileWithScopes and differs only by the extra inviter_code
     * query entry.
     */
    @GET("/users/profile")
    void getProfileForFriendInvitation(@Query("scopes[]") List<String> scopes,
                                       @Query("inviter_code") String inviterCode,
                                       Callback<RestResponse<ProfileDTO>> r);

    /**
     * Java overload of getProfileWithScopes that is chosen when a second String argument is
     * passed. It adds learned_language_short_code to the same GET.
     */
    @GET("/users/profile")
    void getProfileWithScopes(@Query("scopes[]") List<String> scopes,
                              @Query("learned_language_short_code") String learned_language_id,
                              Callback<RestResponse<ProfileDTO>> r);

    /**
     * Looks the profile up by order_id alone, without any scopes entries.
     */
    @GET("/users/profile")
    void getProfileBySubscriptionOrderId(@Query("order_id") String orderId,
                                         Callback<RestResponse<ProfileDTO>> r);

    @GET("/users/country_check")
    void checkEuropeanCountry(Callback<RestResponse<CountryCheckDTO>> r);

    /**
     * updateGoal and the profile updates that follow all post multipart forms to the profile path.
     * Each one sends only the parts it declares, so a request carries just that subset of profile
     * fields.
     */
    @Multipart
    @POST("/users/profile/")
    void updateGoal(@Part("goal") int goal,
                    Callback<RestResponse<ProfileDTO>> r);

    @Multipart
    @POST("/users/profile/")
    void updateTutorialComplete(@Part("tutorial_success") Boolean tutorialSuccess,
                                Callback<RestResponse<ProfileDTO>> r);

    @Multipart
    @POST("/users/profile/")
    void updateLanguage(@Part("language_id") String learnTo,
                        Callback<RestResponse<ProfileDTO>> r);

    /**
     * Unlike its neighbours, it sends the request object as the body through the configured
     * converter instead of as multipart parts.
     */
    @POST("/users/profile/")
    void updateProfileImage(@Body UpdateProfileImageRequest request,
                  Callback<RestResponse<ProfileDTO>> r);

    /**
     * The name travels as a converted body object, not as a form part.
     */
    @POST("/users/profile")
    void updateUserName(@Body NameRequest request, Callback<RestResponse<ProfileDTO>> r);

    @Multipart
    @POST("/users/profile/")
    void updateEmail(@Part("email") String email,
                     Callback<RestResponse<ProfileDTO>> r);

    /**
     * Uses its own endpoint and a converted EmailRequest body, while updateEmail sends a single
     * multipart email part to the profile path.
     */
    @POST("/users/update_email_for_subscription")
    void updateEmailForSubscription(@Body EmailRequest email,
                                    Callback<RestResponse<ProfileDTO>> r);

    /**
     * Combined update that sends language, goal, level, placement and learned-language fields in
     * one form. Only solvedPlacementLessonBeforeCreated is boxed, so it is the only field here
     * that may be null.
     */
    @Multipart
    @POST("/users/profile/")
    void updateProfile(@Part("language_id") String languageId,
                       @Part("goal") int goal,
                       @Part("user_level") int level,
                       @Part("solved_placement_lesson_before_created") Integer solvedPlacementLessonBeforeCreated,
                       @Part("learned_language_id") String learnedLanguageShortCode,
                       @Part("skip_language_check") boolean skipLanguageCheck,
                       Callback<RestResponse<ProfileDTO>> r);

    /**
     * Overload of the single-part updateLanguage that Java selects by argument count. It adds
     * learned_language_id and the skip_language_check flag.
     */
    @Multipart
    @POST("/users/profile/")
    void updateLanguage(@Part("language_id") String languageId,
                        @Part("learned_language_id") String learnedLanguageShortCode,
                        @Part("skip_language_check") boolean skipLanguageCheck,
                        Callback<RestResponse<ProfileDTO>> r);

    /**
     * The id is substituted into the path, so 42 produces /users/42/profile.
     */
    @GET("/users/{user_id}/profile")
    void getFriendProfile(@Path("user_id") int user_id, Callback<RestResponse<ProfileDTO>> r);

    /**
     * listType fills the last path segment as given.
     */
    @GET("/users/friend_list/{list_type}")
    void getFriendList(@Path("list_type") String listType, Callback<RestResponse<FriendListDTO>> r);

    /**
     * follow, removeFriend and similar POSTs carry no data of their own. They pass an EmptyOutput
     * as the body.
     */
    @POST("/users/followers/{follow_user_id}/")
    void follow(@Path("follow_user_id") int follow_user_id, @Body EmptyOutput entity, Callback<RestResponse<FollowDTO>> r);

    @POST("/users/student_group/remove/{user_id}/")
    void removeFriend(@Path("user_id") int removed_user_id, @Body EmptyOutput entity, Callback<RestResponse<ProfileFriendsDTO>> r);

    @POST("/users/need_update/")
    void checkForUpdates(@Body final EmptyOutput entity, Callback<RestResponse<UpdateResponseDTO>> r);

    /**
     * Reports an action as an int type code plus a long value, both as multipart parts.
     */
    @Multipart
    @POST("/users/user_action/")
    void sendUserAction(@Part("action_type") int actionType,
                        @Part("value") long value,
                        Callback<RestResponse<UserDTO>> r);

    /**
     * Sends the new and the old device token together with the device name in one form.
     */
    @Multipart
    @POST("/users/register_device")
    void registerDevice(@Part("device_token") String deviceToken,
                        @Part("old_device_token") String oldDeviceToken,
                        @Part("device_name") String deviceName,
                        Callback<RestResponse<UserDTO>> r);

    @GET("/contents/grammars_skeleton/")
    void getGrammars(Callback<RestResponse<List<GrammarsDTO>>> r);

    /**
     * Query arguments passed as null are left out of the URL. For example, id 3 with page and
     * tagId null gives /contents/catalog?group_number=3.
     */
    @GET("/contents/catalog")
    void getCatalogue(@Query("group_number") Integer id, @Query("page") Integer page, @Query("tag_id") Integer tagId, Callback<RestResponse<List<LessonCatalogueCategoryDTO>>> r);

    /**
     * Hits the same catalog path as getCatalogue, but filters by a key entry instead of group,
     * page and tag.
     */
    @GET("/contents/catalog")
    void searchInCatalogue(@Query("key") String groupNumberOrKeyword, Callback<RestResponse<List<LessonCatalogueCategoryDTO>>> r);

    /**
     * Lesson ids travel in a POST body instead of the query string. The reply is a list of
     * LessonDTO.
     */
    @POST("/contents/grammars_by_lesson_ids/")
    void getGrammarsForIdList(@Body GrammarsByIdRequestDTO request, Callback<RestResponse<List<LessonDTO>>> r);

    @POST("/contents/lessons_by_lesson_ids")
    void getLessonsByLessonIds(@Body LessonIdListRequest request, Callback<RestResponse<List<LessonDTO>>> r);

    @GET("/contents/chatbots_skeleton/")
    void getChatBots(Callback<RestResponse<List<ChatBotGroupsDTO>>> r);

    @GET("/contents/grammars/{level}/")
    void getGrammarsForLevel(@Path("level") int level, Callback<RestResponse<GrammarsDTO>> r);

    /**
     * languageId is sent as a per-call Accept-Languages request header, while level fills the
     * path.
     */
    @GET("/contents/thematics/level/{level}/")
    void getThematicsByLevel(@Header("Accept-Languages") String languageId, @Path("level") int level, Callback<RestResponse<IslandDTO>> r);

    @GET("/contents/monster/{level}/")
    void getMonsterLesson(@Path("level") int level, Callback<RestResponse<LessonDTO>> r);

    @GET("/contents/chatbots/{level}/")
    void getChatBotsForLevel(@Path("level") int level, Callback<RestResponse<ChatBotGroupsDTO>> r);

    /**
     * The island endpoints that follow split between list, single-level and map-wide progression
     * replies.
     */
    @GET("/users/island_progression_list/")
    void getIslandProgressionList(Callback<RestResponse<List<IslandProgressionDTO>>> r);

    @GET("/users/island_progression_item/")
    void getIslandProgressionItem(@Query("level") int level, Callback<RestResponse<IslandProgressionItemDTO>> r);

    @GET("/contents/islands/progression/")
    void getIslandsProgression(Callback<RestResponse<MapDTO>> r);

    @GET("/contents/asset/{id}/")
    void getContentAsset(@Path("id") int assetId, Callback<RestResponse<AssetDTO>> r);

    @GET("/contents/thematics/{id}/")
    void getThematic(@Path("id") int id, Callback<RestResponse<ThematicDTO>> r);

    /**
     * Four evaluation methods share this path. They differ only in whether the body is a plain
     * LessonResult or a LessonResultWrapper, and in whether a key query entry is appended.
     */
    @POST("/evaluate/lesson/{lesson_id}/")
    void evaluateLesson(@Path("lesson_id") int id, @Body LessonResult result, Callback<RestResponse<LessonResultResponse>> r);

    @Multipart
    @POST("/users/redeem_coupon/")
    void redeemCoupon(@Part("coupon_code") String coupon, Callback<RestResponse<RedeemCouponRestResponse>> r);

    /**
     * The sample-lesson variants add key to the query. The Encrypted one posts the wrapper body.
     */
    @POST("/evaluate/lesson/{lesson_id}/")
    void evaluateSampleLessonEncrypted(@Path("lesson_id") int id, @Query("key") String key, @Body LessonResultWrapper resultWrapper, Callback<RestResponse<LessonResultResponse>> r);

    @POST("/evaluate/lesson/{lesson_id}/")
    void evaluateSampleLesson(@Path("lesson_id") int id, @Query("key") String key, @Body LessonResult result, Callback<RestResponse<LessonResultResponse>> r);

    @POST("/evaluate/lesson/{lesson_id}/")
    void evaluateLessonEncrypted(@Path("lesson_id") int id, @Body LessonResultWrapper resultWrapper, Callback<RestResponse<LessonResultResponse>> r);

    /**
     * The placement test has a plain and a wrapped body variant on one path, and both return
     * PlacementTestResultDTO.
     */
    @POST("/evaluate/placement_test/")
    void evaluatePlacementTest(@Body LessonResult result, Callback<RestResponse<PlacementTestResultDTO>> r);

    @POST("/evaluate/placement_test/")
    void evaluatePlacementTestEncrypted(@Body LessonResultWrapper resultWrapper, Callback<RestResponse<PlacementTestResultDTO>> r);

    /**
     * The expression test has the same plain and wrapped pair as lessons, and both return
     * LessonResultResponse.
     */
    @POST("/evaluate/expression_test/")
    void evaluateExpressionTest(@Body LessonResult result, Callback<RestResponse<LessonResultResponse>> r);

    @POST("/evaluate/expression_test/")
    void evaluateExpressionTestEncrypted(@Body LessonResultWrapper resultWrapper, Callback<RestResponse<LessonResultResponse>> r);

    @GET("/users/notification/")
    void getNotification(Callback<RestResponse<NotificationDTO>> r);

    /**
     * Overload that fetches one notification by id in the path. The no-argument form omits the id.
     */
    @GET("/users/notification/{id}/")
    void getNotification(@Path("id") int id,Callback<RestResponse<NotificationDTO>> r);

    /**
     * Pages through in-app notifications with a page number in the query.
     */
    @GET("/users/profile_notifications")
    void getInAppNotifications(@Query("page") int page, Callback<RestResponse<InAppNotificationsWrapperDTO>> r);

    /**
     * Adds a friends flag, sent as the text true or false, to the paged notification query.
     */
    @GET("/users/profile_notifications/")
    void getFriendsInAppNotifications(@Query("friends") boolean friendsOnly, @Query("page") int page,Callback<RestResponse<InAppNotificationsWrapperDTO>> r);

    /**
     * Declared with a raw RestResponse, so the payload has no declared element type and callers
     * get it untyped.
     */
    @GET("/users/notification_status_change/{notification_id}")
    void consumeNotification(@Path("notification_id") int notificationId, Callback<RestResponse> r);

    @GET("/users/notification/{notification_id}/make_read")
    void markNotificationAsRead(@Path("notification_id") int notificationId, Callback<RestResponse<NotificationDTO>> r);

    /**
     * Multipart form with the access token, country and device fields, replying with a UserDTO.
     */
    @Multipart
    @POST("/users/idp_authentication")
    void idpAuthentication(@Part("access_token") String accessToken,
                        @Part("country_code") String countryCode,
                        @Part("device_token") String deviceToken,
                        @Part("device_name") String deviceName,
                        Callback<RestResponse<UserDTO>> r);

    /**
     * classCode fills the path, and key goes into the query.
     */
    @GET("/leagues/{classCode}")
    void getLeagueForClassroom(@Path("classCode") String classCode, @Query("key") String key,
                               Callback<RestResponse<LeagueDTO>> r);

    @GET("/contents/lesson/weekly_lessons/")
    void getWeeklyLessons(@Query("page") int page, Callback<RestResponse<DailyLessonsDTO>> r);

    /**
     * Plain lesson fetch whose payload converts straight to LessonDTO.
     */
    @GET("/contents/lesson/{id}/")
    void getLesson(@Path("id") int id, @Query("device_language") final String deviceLanguage, Callback<RestResponse<LessonDTO>> r);

    /**
     * Same request as getLesson, but the response field is typed as String, so turning it into a
     * lesson is up to the caller.
     */
    @GET("/contents/lesson/{id}/")
    void getLessonEncrypted(@Path("id") int id, @Query("device_language") final String deviceLanguage, Callback<RestResponse<String>> r);

    /**
     * The sample-lesson pair swaps device_language for a key entry and offers the same String or
     * LessonDTO payload choice.
     */
    @GET("/contents/lesson/{id}/")
    void getSampleLessonEncrypted(@Path("id") int id, @Query("key") String key, Callback<RestResponse<String>> r);

    @GET("/contents/lesson/{id}/")
    void getSampleLesson(@Path("id") int id, @Query("key") String key, Callback<RestResponse<LessonDTO>> r);

    /**
     * league_code is taken from the lesessonCode argument. A null value drops it from the query.
     */
    @GET("/contents/lesson/{id}/info")
    void getLessonInfo(@Path("id") int id, @Query("league_code") final String lesessonCode, Callback<RestResponse<LessonInfoDTO>> r);

    /**
     * The provider entry is fixed inside the relative URL, so every call sends provider=playstore.
     */
    @GET("/subscriptions/product_list?provider=playstore")
    void getProductList(Callback<RestResponse<ProductListDTO>> r);

    @POST("/subscriptions/verify_playstore")
    void verifySubscription(@Body VerifySubscriptionRequestDTO request, Callback<RestResponse<SubscriptionPurchaseDTO>> r);

    /**
     * The feedback String is the whole request body, passed through the configured converter.
     */
    @POST("/subscriptions/cancel_subscription_for_dkt")
    void cancelSubscriptionForDkt(@Body String feedback, Callback<RestResponse<SubscriptionCancelResponse>> r);

    @GET("/users/push_notification_do_disturb")
    void getPushNotificationSettings(Callback<RestResponse<LearningReminderSettings>> r);

    /**
     * Shares the path with the GET above. It posts the settings object and receives the stored
     * settings back.
     */
    @POST("/users/push_notification_do_disturb")
    void setPushNotificationSettings(@Body LearningReminderSettings learningReminderSettings,
                              Callback<RestResponse<LearningReminderSettings>> r);

    /**
     * type and group fill two path segments. The ByCategory form adds an id segment and drops
     * device_language.
     */
    @GET("/contents/expression_test/{type}/{group}")
    void getExpressionTest(@Path("type") String type, @Path("group") String group, @Query("device_language") String deviceLanguage, Callback<RestResponse<LessonDTO>> r);

    @GET("/contents/expression_test/{type}/{group}/{id}")
    void getExpressionTestByCategory(@Path("type") String type, @Path("group") String group, @Path("id") int id, Callback<RestResponse<LessonDTO>> r);

    /**
     * Encrypted twins of the two expression test fetches, returning the payload as a String.
     */
    @GET("/contents/expression_test/{type}/{group}")
    void getExpressionTestEncrypted(@Path("type") String type, @Path("group") String group, @Query("device_language") String deviceLanguage, Callback<RestResponse<String>> r);

    @GET("/contents/expression_test/{type}/{group}/{id}")
    void getExpressionTestByCategoryEncrypted(@Path("type") String type, @Path("group") String group, @Path("id") int id, Callback<RestResponse<String>> r);

    /**
     * The placement test comes either as a LessonDTO or, through the Encrypted method, as a
     * String.
     */
    @GET("/contents/placement_test/")
    void getPlacementTest(@Query("learned_language_short_code") String learnedLanguageShortCode, Callback<RestResponse<LessonDTO>> r);

    @GET("/contents/placement_test/")
    void getPlacementTestEncrypted(@Query("learned_language_short_code") String learnedLanguageShortCode, Callback<RestResponse<String>> r);

    /**
     * Fetches expressions by type and group, with an optional tag_id that is omitted when null.
     */
    @GET("/contents/expressions/{type}/{group}")
    void getExpressions(@Path("type") String type, @Path("group") String group, @Query("tag_id") Integer tagId, Callback<RestResponse<ExpressionCategoryDTO>> r);

    /**
     * Paged form with a required page number in the query. It keeps the optional tag_id.
     */
    @GET("/contents/expressions/{type}/{group}/")
    void getExpressionsByPage(@Path("type") String type, @Path("group") String group, @Query("page") int page, @Query("tag_id") Integer tagId, Callback<RestResponse<ExpressionCategoryDTO>> r);

    @GET("/contents/expression_tags/")
    void getExpressionCategories(Callback<RestResponse<ExpressionLearnerDTO>> r);

    /**
     * Both key and the learned language go into the query, and either is dropped when null.
     */
    @GET("/contents/all_expression_tags")
    void getAllExpressionCategories(@Query("key") String key,
                                    @Query("learned_language_short_code") String learnedLanguageShortCode,
                                    Callback<RestResponse<ExpressionLearnerDTO>> r);

    /**
     * Posts the OpenIslandDTO body, and the reply payload is a single Boolean.
     */
    @POST("/contents/open_island")
    void openIsland(@Body OpenIslandDTO dto, Callback<RestResponse<Boolean>> r);

    @GET("/contents/expression/{id}/")
    void getExpression(@Path("id") int id, Callback<RestResponse<ExpressionDTO>> r);

    /**
     * The array expands into repeated test_type_ids[] entries. For example, {1, 4} with
     * testsNumber 2 gives test_type_ids[]=1&test_type_ids[]=4&tests_number=2.
     */
    @GET("/contents/debug/test")
    void getDebugTests(@Query("test_type_ids[]") Integer[] testTypeIds, @Query("tests_number") int testsNumber,  Callback<RestResponse<LessonDTO>> r);

    @POST("/contents/favourite_expression/{expression_id}")
    void setFavouriteExpression(@Path("expression_id") int expressionId, @Body EmptyOutput entity, Callback<RestResponse<ExpressionDTO>> r);

    @GET("/contents/lesson/{id}/friends/")
    void refreshFriends(@Path("id") int id, Callback<RestResponse<LessonFriendsDTO>> r);

    @GET("/users/ceo_messages")
    void getCeoMessages(Callback<RestResponse<List<NotificationDTO>>> r);

    /**
     * Combines an empty body with certification_key in the query string.
     */
    @POST("/users/share_certification")
    void shareCertification(@Body EmptyOutput entity, @Query("certification_key") String certificationKey, Callback<RestResponse<CertificationShareDTO>> r);

    @POST("/users/collect_achievement/")
    void collectAchievement(@Body EmptyOutput entity, Callback<RestResponse<UserDTO>> r);

    @POST("/users/survey/")
    void completeSurvey(@Body SurveyDTO dto, Callback<RestResponse<UserDTO>> r);

    /**
     * The three daily challenge calls are marked deprecated, so any use produces a compiler
     * warning.
     */
    @Deprecated
    @POST("/daily_challenges/start/")
    void getNextDailyChallenges(@Body EmptyOutput entity, Callback<RestResponse<DailyChallengesDTO>> r);

    @Deprecated
    @GET("/daily_challenges/")
    void getDailyChallenges(@Query("skip") boolean skip, Callback<RestResponse<DailyChallengesDTO>> r);

    @Deprecated
    @POST("/daily_challenges/{id}/collect/")
    void collectDailyChallengeReward(@Path("id") int id, @Body EmptyOutput entity, Callback<RestResponse<DailyChallengesDTO>> r);

    /**
     * Empty-body POST whose reply is the updated ProfileDTO.
     */
    @POST("/users/collect_free_daily_coin/")
    void collectGiftCoins(@Body EmptyOutput entity, Callback<RestResponse<ProfileDTO>> r);

    @GET("/users/settings/")
    void getSettings(Callback<RestResponse<OptionsDTO>> r);

    /**
     * The body is a two-level map, with each outer key naming a group of inner key to value string
     * pairs, and it is serialized as nested objects.
     */
    @POST("/users/settings/")
    void setOption(@Body HashMap<String, HashMap<String, String>> entity, Callback<RestResponse<OptionsDTO>> r);

    @POST("/users/destroy")
    void deleteProfile(@Body EmptyOutput entity, Callback<RestResponse<DeleteProfileResponseDTO>> r);

    @POST("/users/fetch_google_contacts")
    void fetchGoogleContacts(@Body GoogleAuthCodeDTO dto, Callback<RestResponse<FetchGoogleContactsDTO>> r);

    /**
     * The contact list goes in the body. invite and inviteAll are appended as true or false query
     * values.
     */
    @POST("/users/upload_contacts")
    void uploadContacts(@Body ContactsDTO dto, @Query("invite") boolean invite, @Query("invite_all") boolean inviteAll, Callback<RestResponse<UploadedContactsDTO>> r);

    @GET("/users/all_friends")
    void getAllFriends(Callback<RestResponse<List<FriendDTO>>> r);

    /**
     * The only callback not wrapped in RestResponse: the reply body converts directly into
     * TimerDTO.
     */
    @POST("/users/sync_timer")
    void syncTimer(@Body LessonTimerRequest timerRequest, Callback<TimerDTO> r);

}
