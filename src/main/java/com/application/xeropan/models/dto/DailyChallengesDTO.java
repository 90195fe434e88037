/*
 * Groups the daily challenge screen data: start and close messages, the challenge list, CEO
 * messages typed as notifications, a professor image URL, a completed days count, a separate count
 * and the user. The constructor sets every field except professorImageUrl and completedDaysCount,
 * which come only from setters or Gson.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyChallengesDTO extends DTO {

    @SerializedName("start_message")
    protected String startMessage;
    @SerializedName("close_message")
    protected String closeMessage;
    @SerializedName("daily_challenges")
    protected List<DailyChallengeItemDTO> dailyChallenges;
    @SerializedName("ceo_messages")
    protected List<NotificationDTO> ceoMessages;
    @SerializedName("professor_image_url")
    protected String professorImageUrl;
    @SerializedName("completed_days_count")
    protected int completedDaysCount;
    /**
     * This count is independent of completedDaysCount and is returned without any substitution.
     */
    protected int count;
    protected UserDTO user;

    public DailyChallengesDTO(String startMessage, String closeMessage,
                              List<DailyChallengeItemDTO> dailyChallenges, List<NotificationDTO> ceoMessages,
                              int count, UserDTO user){
        this.startMessage = startMessage;
        this.closeMessage = closeMessage;
        this.dailyChallenges = dailyChallenges;
        this.ceoMessages = ceoMessages;
        this.count = count;
        this.user = user;
    }

    public List<NotificationDTO> getCeoMessages() {
        return ceoMessages;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

    /**
     * A stored 0 is reported as 1, so a missing key reads as one day; 3 gives 3 and a negative
     * value passes through unchanged. The setter still stores 0, so callers can never read the raw
     * zero back.
     */
    public int getCompletedDaysCount() {
        return completedDaysCount == 0 ? 1 : completedDaysCount;
    }

    public int getCount() {
        return count;
    }

    public List<DailyChallengeItemDTO> getDailyChallenges() {
        return dailyChallenges;
    }

    public String getProfessorImageUrl() {
        return professorImageUrl;
    }

    public String getStartMessage() {
        return startMessage;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setCeoMessages(List<NotificationDTO> ceoMessages) {
        this.ceoMessages = ceoMessages;
    }

    public void setCloseMessage(String closeMessage) {
        this.closeMessage = closeMessage;
    }

    public void setCompletedDaysCount(int completedDaysCount) {
        this.completedDaysCount = completedDaysCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDailyChallenges(List<DailyChallengeItemDTO> dailyChallenges) {
        this.dailyChallenges = dailyChallenges;
    }

    public void setProfessorImageUrl(String professorImageUrl) {
        this.professorImageUrl = professorImageUrl;
    }

    public void setStartMessage(String startMessage) {
        this.startMessage = startMessage;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
