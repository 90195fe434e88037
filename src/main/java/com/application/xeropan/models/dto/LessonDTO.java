/*
 * Holds one lesson as Gson reads it from JSON, using the @SerializedName keys where the JSON name
 * differs from the field, and exposes it to lesson views through LessonVM, with plain getters and
 * setters for everything else. Most members only store and return a field. Three compute
 * something: getLabel falls back from the lesson's own label to the chatbot's, getContentsAppended
 * joins the content texts, and getSkillRewardProgresses pairs the user's current skill points with
 * this lesson's rewards. The constructors that take arguments build partial lessons locally, such
 * as skeleton placeholders or cards of a given card type, and leave every other field at its
 * default.
 */
package com.application.xeropan.models.dto;

import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.ProgressChangeVM;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.content.ContentTextModel;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.PaymentStatus;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.views.LessonCardView;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LessonDTO extends DTO implements LessonVM {


    /**
     * Placeholder flag set by the LessonDTO(boolean) constructor or by setSkeleton; it has no
     * SerializedName, so Gson can fill it only from a key named isSkeleton.
     */
    protected boolean isSkeleton;

    @Override
    public boolean isSkeleton() {
        return isSkeleton;
    }

    public void setSkeleton(boolean skeleton) {
        isSkeleton = skeleton;
    }

    /**
     * Returns just the id inherited from DTO, so a lesson with id 42 prints as "42", never its
     * name.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }

    @SerializedName("alliable_friends")
    private AlliableFriends alliableFriends;
    @SerializedName("assignment")
    private AssignmentDTO assignment;
    /**
     * Lists without SerializedName match keys of the same name. Gson builds this class through the
     * no-argument constructor, so these empty-list initializers run: a missing key leaves an empty
     * list, and an explicit JSON null replaces it with null.
     */
    private List<ContentAssetModel> assets = new ArrayList<>();
    private List<TestDTO> tests = new ArrayList<>();
    @SerializedName("expression_tests")
    private List<TestDTO> expressionTests = new ArrayList<>();
    private List<ExpressionDTO> expressions = new ArrayList<>();
    @SerializedName("grammar_references")
    List<GrammarReferenceDTO> grammarReferences = new ArrayList<>();
    /**
     * Unlike the other lists, friends has no initializer, so getFriends returns null until JSON or
     * setFriends fills it.
     */
    private List<FriendDTO> friends;
    private List<ContentTextModel> contents = new ArrayList<>();
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    @SerializedName("lesson_type")
    private LessonType lessonType;
    @SerializedName("icon")
    private String icon;
    private Date date;
    /**
     * Two subscription states are kept side by side, one under state and one under
     * state_without_user_pro_state; setSubscriptionState belongs to LessonVM, so the first can
     * also be changed through that interface.
     */
    @SerializedName("state")
    private SubscriptionState subscriptionState;
    @SerializedName("state_without_user_pro_state")
    private SubscriptionState subscriptionStateWithoutProState;
    /**
     * Three separate price objects, each null when its key is absent; pricing has no
     * SerializedName and maps from the key pricing.
     */
    private PricingDTO pricing;
    @SerializedName("correct_answer_pricing")
    private PricingDTO correctAnswerPricing;
    @SerializedName("test_grammar_pricing")
    private PricingDTO testGrammarPricing;
    @SerializedName("monster_info")
    private MonsterInfoDTO monsterInfo;
    /**
     * Four cover image strings; getCoverImagePortrait and getPortraitCoverImage both return
     * coverImagePortrait, and the rect and wide rect variants have getters only.
     */
    @SerializedName("cover_image")
    private String coverImage;
    @SerializedName("cover_image_rect")
    private String coverImageRect;
    @SerializedName("cover_image_wide_rect")
    private String coverImageWideRect;
    @SerializedName("cover_image_portrait")
    private String coverImagePortrait;
    @SerializedName("has_video")
    protected boolean hasVideo;
    @SerializedName("seen_before")
    private boolean seenBefore;
    @SerializedName("read_time")
    private String readTime;
    /**
     * Counts and results are stored as received, with no range checks, and their getters return
     * them unchanged.
     */
    @SerializedName("expressions_number")
    private int expressionsNumber;
    @SerializedName("tests_number")
    private int testsNumber;
    @SerializedName("best_result")
    private int bestResult;
    @SerializedName("best_result_percentage")
    private int bestResultPercentage;
    @SerializedName("success_tests_count")
    private int successTests;
    /**
     * Besides its own getter, the chatbot supplies the fallback label in getLabel.
     */
    private ChatBotDTO chatbot;

    protected String label;
    protected String hint;
    @SerializedName("show_chatbot_information_tooltip")
    private boolean showChatbotTooltip;
    @SerializedName("expression_lesson_id")
    protected int expressionLessonId;
    /**
     * Read through isSpeakBotExpressionLearner; Gson fills it from is_chatbot_expression_learner,
     * so the field's own spelling plays no part in JSON mapping.
     */
    @SerializedName("is_chatbot_expression_learner")
    private boolean isSpakBotExpressionLearner;
    private int stars;
    /**
     * externalId and percentage have getters but no setters, so their values come only from JSON,
     * under the keys externalId and percentage.
     */
    private int externalId;
    /**
     * The JSON key min_star_count is exposed as getRequiredStarsToOpen.
     */
    @SerializedName("min_star_count")
    private int requiredStarsToOpen;
    private int level;
    private int percentage;
    /**
     * Starts at -1 instead of Java's default 0, so a lesson that neither JSON nor setOldResult
     * touched reports -1 from getOldResult, unlike a stored result of 0.
     */
    protected int oldResult = -1;
    private String status;
    @SerializedName("learned_language_id")
    protected String lessonContentLanguageId;
    private int position;
    private String name;
    @SerializedName("need_expression_card_ad")
    private boolean needExpressionCardAd;
    @SerializedName("avatar_url_for_test")
    protected String professorAvatarUrl;
    @SerializedName("tag_name")
    private String tagName;
    private boolean isSampleLesson;
    /**
     * Defaults to LESSON_CARD; the CardType constructors and setCardType override it, and with no
     * SerializedName a JSON key named cardType would too.
     */
    protected LessonCardView.CardType cardType = LessonCardView.CardType.LESSON_CARD;
    @SerializedName("skill_rewards")
    private SkillRewardsDTO skillRewards;
    /**
     * lesson_number is exposed to LessonVM as getIndicatorNumber.
     */
    @SerializedName("lesson_number")
    private int indicatorNumber;


    /**
     * The LessonVM accessor; isSeenBefore further down returns the same field.
     */
    @Override
    public boolean seenBefore() {
        return seenBefore;
    }

    @Override
    public boolean hasVideo() {
        return hasVideo;
    }

    @Override
    public AlliableFriends getAlliableFriends() {
        return alliableFriends;
    }

    public void setAlliableFriends(AlliableFriends alliableFriends) {
        this.alliableFriends = alliableFriends;
    }

    @Override
    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Returns the same field as hasVideo(), so both give the same answer.
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    @Override
    public AssignmentDTO getAssignment() {
        return assignment;
    }

    public void setAssignment(AssignmentDTO assignment) {
        this.assignment = assignment;
    }

    @Override
    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getCoverImageWideRect() {
        return coverImageWideRect;
    }

    public String getCoverImagePortrait() {
        return coverImagePortrait;
    }

    @Override
    public String getPortraitCoverImage() {
        return coverImagePortrait;
    }

    public String getCoverImageRect() {
        return coverImageRect;
    }

    @Override
    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    @Override
    public SubscriptionState getSubscriptionState() {
        return subscriptionState;
    }

    @Override
    public SubscriptionState getSubscriptionStateWithoutProState() {
        return subscriptionStateWithoutProState;
    }

    @Override
    public void setSubscriptionState(SubscriptionState subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public void setSubscriptionStateWithoutProState(SubscriptionState subscriptionStateWithoutProState) {
        this.subscriptionStateWithoutProState = subscriptionStateWithoutProState;
    }

    public PricingDTO getPricing() {
        return pricing;
    }

    public void setPricing(PricingDTO pricing) {
        this.pricing = pricing;
    }

    public PricingDTO getCorrectAnswerPricing() {
        return correctAnswerPricing;
    }

    public void setCorrectAnswerPricing(PricingDTO correctAnswerPricing) {
        this.correctAnswerPricing = correctAnswerPricing;
    }

    public PricingDTO getTestGrammarPricing() {
        return testGrammarPricing;
    }

    public void setTestGrammarPricing(PricingDTO grammarPricing) {
        this.testGrammarPricing = grammarPricing;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<ExpressionDTO> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<ExpressionDTO> expressions) {
        this.expressions = expressions;
    }

    @Override
    public List<FriendDTO> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendDTO> friends) {
        this.friends = friends;
    }

    public List<ContentTextModel> getContents() {
        return contents;
    }

    public List<GrammarReferenceDTO> getGrammarReferences() {
        return grammarReferences;
    }

    public void setGrammarReferences(List<GrammarReferenceDTO> grammarReferences) {
        this.grammarReferences = grammarReferences;
    }

    public MonsterInfoDTO getMonsterInfo() {
        return monsterInfo;
    }

    public void setMonsterInfo(MonsterInfoDTO monsterInfo) {
        this.monsterInfo = monsterInfo;
    }

    public void setContents(List<ContentTextModel> contents) {
        this.contents = contents;
    }

    /**
     * Concatenates each content's text in list order with no separator: texts "Hello " and "world"
     * give "Hello world", and an empty list gives an empty string. A null text is appended as
     * "null", as StringBuilder does.
     */
    public String getContentsAppended() {
        StringBuilder stringBuilder = new StringBuilder();

        for (ContentTextModel con : contents) {
            stringBuilder.append(con.getText());
        }

        return stringBuilder.toString();
    }

    public List<TestDTO> getTests() {
        return tests;
    }

    public void setTests(List<TestDTO> tests) {
        this.tests = tests;
    }

    public List<TestDTO> getExpressionTests() {
        return expressionTests;
    }

    public void setExpressionTests(List<TestDTO> expressionTests) {
        this.expressionTests = expressionTests;
    }

    @Override
    public LessonType getLessonType() {
        return lessonType;
    }

    public void setLessonType(LessonType lessonType) {
        this.lessonType = lessonType;
    }

    /**
     * Prefers the lesson's own label and falls back to the chatbot's, treating null and empty
     * alike as missing. For example, an empty label with chatbot label "Chat" returns "Chat". If
     * both are missing, the result is null, never an empty string.
     */
    @Override
    public String getLabel() {
        if (label != null && !label.isEmpty()) {
            return label;
        } else if (chatbot != null && chatbot.getLabel() != null && !chatbot.getLabel().isEmpty()) {
            return chatbot.getLabel();
        }
        return null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getExpressionsNumber() {
        return expressionsNumber;
    }

    public void setExpressionsNumber(int expressionsNumber) {
        this.expressionsNumber = expressionsNumber;
    }

    @Override
    public int getTestsNumber() {
        return testsNumber;
    }

    public void setTestsNumber(int testsNumber) {
        this.testsNumber = testsNumber;
    }

    @Override
    public int getBestResult() {
        return bestResult;
    }

    public void setBestResult(int bestResult) {
        this.bestResult = bestResult;
    }

    @Override
    public int getBestResultPercentage() {
        return bestResultPercentage;
    }

    public void setBestResultPercentage(int bestResultPercentage) {
        this.bestResultPercentage = bestResultPercentage;
    }

    @Override
    public int getSuccessTests() {
        return successTests;
    }

    public void setSuccessTests(int successTests) {
        this.successTests = successTests;
    }

    public List<ContentAssetModel> getAssets() {
        return assets;
    }

    public void setAssets(List<ContentAssetModel> assets) {
        this.assets = assets;
    }

    @Override
    public boolean isSpeakBotExpressionLearner() {
        return isSpakBotExpressionLearner;
    }

    /**
     * True only when id equals expressionLessonId. Because an absent expression_lesson_id leaves
     * the int at 0, passing 0 matches every lesson that has none.
     */
    @Override
    public boolean containsSpecificExpressionLearner(int id) {
        return expressionLessonId == id;
    }

    @Override
    public int getExpressionLessonId() {
        return expressionLessonId;
    }

    public void setExpressionLessonId(int expressionLessonId) {
        this.expressionLessonId = expressionLessonId;
    }

    @Override
    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    @Override
    public int getOldResult() {
        return oldResult;
    }

    public void setOldResult(int oldResult) {
        this.oldResult = oldResult;
    }

    @Override
    public ChatBotDTO getChatbot() {
        return chatbot;
    }

    public void setChatbot(ChatBotDTO chatbot) {
        this.chatbot = chatbot;
    }

    public int getExternalId() {
        return externalId;
    }

    public int getRequiredStarsToOpen() {
        return requiredStarsToOpen;
    }

    public void setRequiredStarsToOpen(int requiredStarsToOpen) {
        this.requiredStarsToOpen = requiredStarsToOpen;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLessonContentLanguageId() {
        return lessonContentLanguageId;
    }

    public void setLessonContentLanguageId(String lessonContentLanguageId) {
        this.lessonContentLanguageId = lessonContentLanguageId;
    }

    public boolean isSeenBefore() {
        return seenBefore;
    }

    public void setSeenBefore(boolean seenBefore) {
        this.seenBefore = seenBefore;
    }

    /**
     * Used by Gson when deserializing, which is why the list initializers, oldResult's -1 and
     * cardType's LESSON_CARD apply to lessons read from JSON.
     */
    public LessonDTO() {
    }

    public LessonCardView.CardType getCardType() {
        return cardType;
    }

    public void setCardType(LessonCardView.CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Builds a card-only entry: every field except cardType keeps its default.
     */
    public LessonDTO(LessonCardView.CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Sets the four given fields; cardType stays LESSON_CARD and the lists stay empty.
     */
    public LessonDTO(String name, LessonType lessonType, PaymentStatus paymentStatus, PricingDTO pricing) {
        this.name = name;
        this.lessonType = lessonType;
        this.paymentStatus = paymentStatus;
        this.pricing = pricing;
    }

    /**
     * Sets only the lesson type; all other fields keep their defaults.
     */
    public LessonDTO(LessonType lessonType) {
        this.lessonType = lessonType;
    }

    /**
     * Sets card type and name together, for example for a titled card entry.
     */
    public LessonDTO(LessonCardView.CardType cardType, String name) {
        this.cardType = cardType;
        this.name = name;
    }

    /**
     * Passing true builds a skeleton placeholder; all data fields keep their defaults.
     */
    public LessonDTO(boolean isSkeleton) {
        this.isSkeleton = isSkeleton;
    }

    public boolean isNeedExpressionCardAd() {
        return needExpressionCardAd;
    }

    public void setNeedExpressionCardAd(boolean needExpressionCardAd) {
        this.needExpressionCardAd = needExpressionCardAd;
    }

    public String getProfessorAvatarUrl() {
        return professorAvatarUrl;
    }

    public void setProfessorAvatarUrl(String professorAvatarUrl) {
        this.professorAvatarUrl = professorAvatarUrl;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSampleLesson() {
        return isSampleLesson;
    }

    public void setSampleLesson(boolean isSampleLesson) {
        this.isSampleLesson = isSampleLesson;
    }

    public SkillRewardsDTO getSkillRewards() {
        return skillRewards;
    }

    public void setSkillRewards(SkillRewardsDTO skillRewards) {
        this.skillRewards = skillRewards;
    }

    /**
     * Builds one ProgressChangeVM per skill, in the fixed order writing, reading, speaking,
     * listening, vocabulary. Each pairs the level, current and next level points and total points
     * from the matching entry of points with this lesson's reward for that skill and its localized
     * name from resources. Returns null, not an empty list, when the lesson has no skill rewards.
     * When rewards exist, points and all five of its entries must be non-null. The Arrays.asList
     * result has a fixed size of five.
     */
    public List<ProgressChangeVM> getSkillRewardProgresses(SkillPointDTO points, Resources resources) {
        if (getSkillRewards() != null) {
            return Arrays.asList(
                    new ProgressChangeVM(points.getWriting().getLevel(), points.getWriting().getCurrentLevelPoints(), points.getWriting().getNextLevelPoints(), points.getWriting().getPoints(), getSkillRewards().getWriting(), resources.getString(R.string.writing), ProgressChangeVM.SkillType.WRITING, null),
                    new ProgressChangeVM(points.getReading().getLevel(), points.getReading().getCurrentLevelPoints(), points.getReading().getNextLevelPoints(), points.getReading().getPoints(), getSkillRewards().getReading(), resources.getString(R.string.reading), ProgressChangeVM.SkillType.READING, null),
                    new ProgressChangeVM(points.getSpeaking().getLevel(), points.getSpeaking().getCurrentLevelPoints(), points.getSpeaking().getNextLevelPoints(), points.getSpeaking().getPoints(), getSkillRewards().getSpeaking(), resources.getString(R.string.speaking), ProgressChangeVM.SkillType.SPEAKING, null),
                    new ProgressChangeVM(points.getListening().getLevel(), points.getListening().getCurrentLevelPoints(), points.getListening().getNextLevelPoints(), points.getListening().getPoints(), getSkillRewards().getListening(), resources.getString(R.string.listening), ProgressChangeVM.SkillType.LISTENING, null),
                    new ProgressChangeVM(points.getVocabulary().getLevel(), points.getVocabulary().getCurrentLevelPoints(), points.getVocabulary().getNextLevelPoints(), points.getVocabulary().getPoints(), getSkillRewards().getVocabulary(), resources.getString(R.string.vocabulary), ProgressChangeVM.SkillType.VOCABULARY, null)
            );
        }
        return null;
    }

    @Override
    public int getIndicatorNumber() {
        return indicatorNumber;
    }

    public void setIndicatorNumber(int indicatorNumber) {
        this.indicatorNumber = indicatorNumber;
    }

    /**
     * Read from show_chatbot_information_tooltip; no setter exists, so only JSON sets it.
     */
    @Override
    public boolean showChatbotTooltip() {
        return showChatbotTooltip;
    }
}
