/*
 * Holds a league: a competition_ends number, a display string for last week's position, the top
 * users, past champions and the current user. The only constructor takes the user and the top
 * users. Gson finds no no-arg constructor, so it creates instances without running that
 * constructor, and parsed objects hold only what the JSON supplies.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeagueDTO extends DTO {

    @SerializedName("competition_ends")
    protected int competitionEnds;

    @SerializedName("display_last_week_position")
    protected String lastWeekPosition;

    @SerializedName("top_users")
    protected List<UserDTO> topUsers;

    @SerializedName("previous_champions")
    protected List<UserDTO> previousChampions;

    protected UserDTO user;

    /**
     * Leaves competitionEnds at 0, and lastWeekPosition and previousChampions null.
     */
    public LeagueDTO(UserDTO user, List<UserDTO> topUsers) {
        this.user = user;
        this.topUsers = topUsers;
    }

    public int getCompetitionEnds() {
        return competitionEnds;
    }

    public String getLastWeekPosition() {
        return lastWeekPosition;
    }

    public List<UserDTO> getPreviousChampions() {
        return previousChampions;
    }

    public List<UserDTO> getTopUsers() {
        return topUsers;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setCompetitionEnds(int competitionEnds) {
        this.competitionEnds = competitionEnds;
    }

    public void setLastWeekPosition(String lastWeekPosition) {
        this.lastWeekPosition = lastWeekPosition;
    }

    public void setPreviousChampions(List<UserDTO> previousChampions) {
        this.previousChampions = previousChampions;
    }

    public void setTopUsers(List<UserDTO> topUsers) {
        this.topUsers = topUsers;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
