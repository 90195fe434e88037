/*
 * Holds a user profile decoded from JSON, with Gson mapping the snake_case keys in the
 * SerializedName annotations onto the camelCase fields. Most members are plain accessors, but two
 * of them do work. buildChallengeList turns each achievement into a ChallengeListItemVM for
 * display. getUser copies the profile-level currentStars into the nested user before returning it,
 * so reading the user also changes that object.
 */
package com.application.xeropan.models.dto;

import android.content.Context;

import com.application.xeropan.models.BarChartVM;
import com.application.xeropan.models.ChallengeListItemVM;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfileDTO extends DTO {

    protected List<AchievementDTO> achievements;
    /**
     * Gson reads this from the challanger_user key; the annotation, not the field name, decides
     * the key, and the accessors keep the same spelling.
     */
    @SerializedName("challanger_user")
    protected UserDTO challangerUser;
    protected List<ContactDTO> contacts;
    /**
     * The profile keeps this value, and getUser also passes it to the nested user on every call.
     */
    @SerializedName("current_stars")
    protected int currentStars;
    protected boolean followed;
    protected List<FriendDTO> friends;
    @SerializedName("inviter_user_id")
    protected int inviterUserId;
    @SerializedName("inviter_user_name")
    protected String inviterUserName;
    @SerializedName("language_progress")
    protected List<LanguageProgressDTO> languageProgress;
    protected LeagueDTO league;
    @SerializedName("max_stars")
    protected int maxStars;
    @SerializedName("my_results")
    protected MyResultsDTO myResults;
    @SerializedName("profile_avatars")
    protected List<AvatarDTO> profileAvatars;
    protected List<BarChartVM> statistics;
    @SerializedName("test_avatars")
    protected List<AvatarDTO> testAvatars;
    protected UserDTO user;

    /**
     * Builds one ChallengeListItemVM per achievement, in list order, by handing each
     * AchievementDTO the given context through buildChallengeItem. achievements must be set before
     * the call, because the loop iterates it directly. An empty list gives an empty result, and
     * each call returns a new list.
     */
    public List<ChallengeListItemVM> buildChallengeList(Context context) {
        List<ChallengeListItemVM> list = new ArrayList<>();
        for (AchievementDTO achievement : achievements) {
            list.add(achievement.buildChallengeItem(context));
        }
        return list;
    }

    public List<AchievementDTO> getAchievements() {
        return achievements;
    }

    public UserDTO getChallangerUser() {
        return challangerUser;
    }

    public List<ContactDTO> getContacts() {
        return contacts;
    }

    public int getCurrentStars() {
        return currentStars;
    }

    public List<FriendDTO> getFriends() {
        return friends;
    }

    public int getInviterUserId() {
        return inviterUserId;
    }

    public String getInviterUserName() {
        return inviterUserName;
    }

    public List<LanguageProgressDTO> getLanguageProgress() {
        return languageProgress;
    }

    public LeagueDTO getLeague() {
        return league;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public MyResultsDTO getMyResults() {
        return myResults;
    }

    public List<AvatarDTO> getProfileAvatars() {
        return profileAvatars;
    }

    public List<BarChartVM> getStatistics() {
        return statistics;
    }

    public List<AvatarDTO> getTestAvatars() {
        return testAvatars;
    }

    /**
     * Passes currentStars to the user's setCurrentStars on every call, so the user always gets the
     * latest value set on the profile: after setCurrentStars(12), the next getUser call passes 12.
     * If no user is set it returns null and touches nothing.
     */
    public UserDTO getUser() {
        if(user != null){
            user.setCurrentStars(currentStars);
        }
        return user;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setAchievements(List<AchievementDTO> achievements) {
        this.achievements = achievements;
    }

    public void setChallangerUser(UserDTO challangerUser) {
        this.challangerUser = challangerUser;
    }

    public void setContacts(List<ContactDTO> contacts) {
        this.contacts = contacts;
    }

    public void setCurrentStars(int currentStars) {
        this.currentStars = currentStars;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFriends(List<FriendDTO> friends) {
        this.friends = friends;
    }

    public void setInviterUserId(int inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public void setLanguageProgress(List<LanguageProgressDTO> languageProgress) {
        this.languageProgress = languageProgress;
    }

    public void setLeague(LeagueDTO league) {
        this.league = league;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }

    public void setMyResults(MyResultsDTO myResults) {
        this.myResults = myResults;
    }

    public void setProfileAvatars(List<AvatarDTO> profileAvatars) {
        this.profileAvatars = profileAvatars;
    }

    public void setStatistics(List<BarChartVM> statistics) {
        this.statistics = statistics;
    }

    public void setTestAvatars(List<AvatarDTO> testAvatars) {
        this.testAvatars = testAvatars;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
