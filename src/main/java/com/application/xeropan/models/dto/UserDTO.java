/*
 * Maps the server's user JSON onto fields, mostly under snake_case keys, and derives view models
 * and yes/no answers from them. The profile header path runs buildProfileFragmentVM into
 * ProgressChangeVM's LevelDTO constructor. Skill progress runs getSkillProgress through
 * buildSkillProgress, with one entry per SkillPointDTO getter. Derived checks such as isPro,
 * hasTimeInLessonsLimit and isRegisteredWithProvider null-check their inputs. The view-model
 * builders do not, and they throw when level or skillPoint is missing. A few setters let callers
 * change the object locally.
 */
package com.application.xeropan.models.dto;

import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.chat.model.ChatMessagePartner;
import com.application.xeropan.classroom.model.ClassroomInfo;
import com.application.xeropan.dkt.AuthProvider;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.models.ProgressChangeVM;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * A user as the server sends it: the signed-in user with token, settings and payment state, or
 * another user in friend, league and chat lists, where only the public fields are filled.
 */
public class UserDTO extends DTO implements ChatMessagePartner {
    /**
     * Returned by getName. The first/last-name constructor leaves it null, so getName gives null
     * for those users.
     */
    protected String name;
    @SerializedName("first_name")
    protected String firstName;
    @SerializedName("last_name")
    protected String lastName;
    @SerializedName("profile_image_url")
    protected String profileImageUrl;
    protected String email;
    @SerializedName("access_token")
    protected String accessToken;
    /**
     * Read by isRegisteredWithProvider; null counts as not registered with a provider.
     */
    protected AuthProvider provider;
    @SerializedName("facebook_id")
    protected String facebookId;
    @SerializedName("google_plus_id")
    protected String googlePlusId;
    @SerializedName("invitation_code")
    protected String invitationCode;
    /**
     * languageCode and learnedLanguageCode are compared by isLanguageMatchesWithLearnedLanguage.
     */
    @SerializedName("language_code")
    protected String languageCode;
    @SerializedName("learned_language_code")
    protected String learnedLanguageCode;
    /**
     * Needed by buildProfileFragmentVM. levelNumber below is a separate server value, not derived
     * from this object.
     */
    protected LevelDTO level;
    @SerializedName("level_number")
    protected int levelNumber;
    protected int points;
    /**
     * Needed by getSkillProgress; a null value there throws.
     */
    @SerializedName("skill_point")
    protected SkillPointDTO skillPoint;
    @SerializedName("active_expressions_count")
    protected int activeExpressionsCount;
    @SerializedName("passive_expressions_count")
    protected int passiveExpressionsCount;
    @SerializedName("current_island")
    protected int currentIsland;
    /**
     * Has a setter but no getter in this class.
     */
    @SerializedName("current_stars")
    protected int currentStars;
    @SerializedName("virtual_cash")
    protected int virtualCash;
    protected int score;
    protected int placement;
    /**
     * goal and userLevel are boxed, so they are null when absent, and unboxing them into int then
     * throws.
     */
    protected Integer goal;
    @SerializedName("user_level")
    protected Integer userLevel;
    /**
     * Start of the chain that isPro checks: state, then its payment, then the pro flag.
     */
    protected UserStateDTO state;
    /**
     * Only hasTimeInLessonsLimit and getAbInfo read it.
     */
    @SerializedName("ab_info")
    protected ABInfo abInfo;
    @SerializedName("ab_test_onboarding_large_skip_button")
    protected boolean abTestOnBoardingLargeSkipButton;
    @SerializedName("user_settings")
    protected OptionsDTO userSettings;
    @SerializedName("dkt_info")
    protected DktInfo dktInfo;
    @SerializedName("classroom_info")
    protected ClassroomInfo classroomInfo;
    /**
     * Defaults to false when the key is missing, which makes shouldDisplayAuth return true.
     */
    protected boolean registered;
    @SerializedName("is_classroom_member")
    protected boolean classroomMember;
    @SerializedName("is_nexus_member")
    protected boolean nexusMember;
    @SerializedName("is_dkt_member")
    protected boolean dktMember;
    /**
     * No SerializedName, so the JSON key is the field name; setFollowed changes it locally.
     */
    protected boolean followed;
    @SerializedName("top10_badge_earned")
    protected boolean top10BadgeEarned;
    @SerializedName("has_discount")
    protected boolean hasDiscount;
    @SerializedName("login_recommending")
    protected boolean loginRecommending;
    @SerializedName("has_to_fetch_products")
    protected boolean hasToFetchProducts;
    @SerializedName("is_mock")
    protected boolean isMock;

    /**
     * Left empty for deserialization; every field keeps its default until filled.
     */
    public UserDTO() {
    }

    /**
     * A chat participant known only by id, name and image.
     */
    public UserDTO(int id, String name, String profileImageUrl) {
        // Sets the id declared in DTO; firstName, lastName and every count stay unset.
        this.id = id;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }

    /**
     * The id comes last here, unlike in the other constructor, and name stays null.
     */
    public UserDTO(String firstName, String lastName, String profileImageUrl, int id) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.profileImageUrl = profileImageUrl;
        this.id = id;
    }

    /**
     * The header of the user's own profile, with no points just gained.
     */
    public ProfileFragmentVM buildProfileFragmentVM() {
        // Passes zero, so the header's plusPoint is 0.
        return buildProfileFragmentVM(0);
    }

    /**
     * The header of an evaluation: the level progress shows the points gained in the lesson.
     * Throws when the user has no level.
     */
    public ProfileFragmentVM buildProfileFragmentVM(int levelPointsIncreased) {
        // Example: level points 260 and levelPointsIncreased 40 give achievedPoint 260 and
        // plusPoint 40. The counts and the badge flag pass through unchanged.
        return new ProfileFragmentVM(name, profileImageUrl, activeExpressionsCount, passiveExpressionsCount,
                new ProgressChangeVM(level, levelPointsIncreased), top10BadgeEarned);
    }

    public ABInfo getAbInfo() {
        return abInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getActiveExpressionsCount() {
        return activeExpressionsCount;
    }

    public ClassroomInfo getClassroomInfo() {
        return classroomInfo;
    }

    public int getCurrentIsland() {
        return currentIsland;
    }

    public DktInfo getDktInfo() {
        return dktInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public Integer getGoal() {
        return goal;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLearnedLanguageCode() {
        return learnedLanguageCode;
    }

    public LevelDTO getLevel() {
        return level;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getPassiveExpressionsCount() {
        return passiveExpressionsCount;
    }

    public int getPlacement() {
        return placement;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public AuthProvider getProvider() {
        return provider;
    }

    public int getScore() {
        return score;
    }

    public SkillPointDTO getSkillPoint() {
        return skillPoint;
    }

    /**
     * One entry per skill in the order writing, reading, speaking, listening, vocabulary, each
     * with its level range and points and nothing just gained. Throws when a skill is missing.
     */
    public List<ProgressChangeVM> getSkillProgress(Resources resources) {
        // Arrays.asList gives a fixed-size list, so callers can replace entries but not add or
        // remove them. A null skillPoint also throws.
        return Arrays.asList(
                buildSkillProgress(skillPoint.getWriting(), resources.getString(R.string.writing), ProgressChangeVM.SkillType.WRITING),
                buildSkillProgress(skillPoint.getReading(), resources.getString(R.string.reading), ProgressChangeVM.SkillType.READING),
                buildSkillProgress(skillPoint.getSpeaking(), resources.getString(R.string.speaking), ProgressChangeVM.SkillType.SPEAKING),
                buildSkillProgress(skillPoint.getListening(), resources.getString(R.string.listening), ProgressChangeVM.SkillType.LISTENING),
                buildSkillProgress(skillPoint.getVocabulary(), resources.getString(R.string.vocabulary), ProgressChangeVM.SkillType.VOCABULARY)
        );
    }

    private ProgressChangeVM buildSkillProgress(LevelDTO skill, String title, ProgressChangeVM.SkillType skillType) {
        // Same bound mapping as ProgressChangeVM's LevelDTO constructor, plus the title and skill
        // type; plusPoint is 0 and there is no before-evaluation level.
        return new ProgressChangeVM(skill.getLevel(), skill.getCurrentLevelPoints(), skill.getNextLevelPoints(), skill.getPoints(), 0, title, skillType, null);
    }

    public UserStateDTO getState() {
        return state;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public OptionsDTO getUserSettings() {
        return userSettings;
    }

    public int getVirtualCash() {
        return virtualCash;
    }

    /**
     * The lesson time limit is an A/B test setting; without A/B info there is none.
     */
    public boolean hasTimeInLessonsLimit() {
        // The null check comes first, so a missing abInfo returns false without a call on it.
        return abInfo != null && abInfo.hasTimeInLessonsLimit();
    }

    public boolean hasToFetchProducts() {
        return hasToFetchProducts;
    }

    public boolean isAbTestOnBoardingLargeSkipButton() {
        return abTestOnBoardingLargeSkipButton;
    }

    public boolean isClassroomMember() {
        return classroomMember;
    }

    /**
     * True if either membership flag is set.
     */
    public boolean isClassroomOrNexusMember() {
        return classroomMember || nexusMember;
    }

    public boolean isDktMember() {
        return dktMember;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    /**
     * True when the user's language is the learned language itself, so there is nothing to
     * translate into.
     */
    public boolean isLanguageMatchesWithLearnedLanguage() {
        // Null-safe both ways: a null languageCode short-circuits, and a null learnedLanguageCode
        // fails equals. The check is case-sensitive, so "en" and "en" match but "en" and "EN" do
        // not.
        return languageCode != null && languageCode.equals(learnedLanguageCode);
    }

    public boolean isLoginRecommending() {
        return loginRecommending;
    }

    public boolean isMock() {
        return isMock;
    }

    public boolean isNexusMember() {
        return nexusMember;
    }

    /**
     * Pro as the payment state says; a user without payment state is not pro.
     */
    public boolean isPro() {
        // Each link is null-checked before the next call, so missing state or payment returns
        // false.
        return state != null && state.getPayment() != null && state.getPayment().isProStatus();
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Signed up through a login provider rather than as a trial user.
     */
    public boolean isRegisteredWithProvider() {
        // Three cases: null gives false, TRIAL gives false, and any other provider gives true.
        return provider != null && provider != AuthProvider.TRIAL;
    }

    public boolean isTop10BadgeEarned() {
        return top10BadgeEarned;
    }

    /**
     * Updates only this object; nothing here sends the value anywhere.
     */
    public void setCurrentStars(int currentStars) {
        this.currentStars = currentStars;
    }

    /**
     * Changes only this object's followed flag.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Replaces the image URL on this object only; getProfileImageUrl returns the new value from
     * then on.
     */
    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setTop10BadgeEarned(boolean top10BadgeEarned) {
        this.top10BadgeEarned = top10BadgeEarned;
    }

    /**
     * An unregistered user is offered to sign in.
     */
    public boolean shouldDisplayAuth() {
        // Reads registered alone; provider plays no part here.
        return !registered;
    }
}
