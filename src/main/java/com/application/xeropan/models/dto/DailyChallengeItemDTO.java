/*
 * Holds one daily challenge: its id, description, instruction, icon, reward, action, progress, and
 * flags for whether the reward was claimed and whether the status changed. The single constructor
 * takes every field and the setters change them later; Gson reads the snake_case keys by
 * annotation and the rest by field name.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Extending DTO gives each challenge an inherited id and error list; that id is separate from
 * challengeId.
 */
public class DailyChallengeItemDTO extends DTO{

    @SerializedName("challenge_description")
    protected String challengeDescription;
    @SerializedName("challenge_instruction")
    protected String challengeInstruction;
    @SerializedName("status_changed")
    protected boolean statusChanged;
    @SerializedName("reward_claimed")
    protected boolean rewardClaimed;
    @SerializedName("challenge_id")
    protected int challengeId;
    protected String icon;
    /**
     * Stored exactly as given; no range is enforced.
     */
    protected float progress;
    protected int reward;
    protected String action;

    /**
     * The argument order differs from the field order: reward comes before action and progress,
     * and rewardClaimed before statusChanged, so two swapped booleans or strings still compile
     * without error.
     */
    public DailyChallengeItemDTO(int challengeId, String challengeDescription,
                                 String challengeInstruction, String icon, int reward, String action,
                                 float progress, boolean rewardClaimed, boolean statusChanged){
        this.challengeId = challengeId;
        this.challengeDescription = challengeDescription;
        this.challengeInstruction = challengeInstruction;
        this.icon = icon;
        this.reward = reward;
        this.action = action;
        this.progress = progress;
        this.rewardClaimed = rewardClaimed;
        this.statusChanged = statusChanged;
    }

    public String getAction() {
        return action;
    }

    public String getChallengeDescription() {
        return challengeDescription;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public String getChallengeInstruction() {
        return challengeInstruction;
    }

    public String getIcon() {
        return icon;
    }

    public float getProgress() {
        return progress;
    }

    public int getReward() {
        return reward;
    }

    public boolean isRewardClaimed() {
        return rewardClaimed;
    }

    public boolean isStatusChanged() {
        return statusChanged;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChallengeDescription(String challengeDescription) {
        this.challengeDescription = challengeDescription;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallengeInstruction(String challengeInstruction) {
        this.challengeInstruction = challengeInstruction;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRewardClaimed(boolean rewardClaimed) {
        this.rewardClaimed = rewardClaimed;
    }

    public void setStatusChanged(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }
}
