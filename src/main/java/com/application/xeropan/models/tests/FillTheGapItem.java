/*
 * Holds one fill-the-gap option read by Gson: its gap id, accepted alternative answers and
 * distractor flag. It also has two values that callers change through setters, the assigned gap
 * and the selection.
 */
package com.application.xeropan.models.tests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FillTheGapItem implements Serializable {
    @SerializedName(value = "gap_id")
    private String gapId;

    @SerializedName(value = "alternative_answers")
    List<String> alternativeAnswers;

    @SerializedName(value = "is_distract")
    private boolean isDistract;

    private String answer;
    /**
     * Stays null until setAssignedGapId is called, so null means no gap is assigned. Because it is
     * an Integer, passing null clears it again.
     */
    private Integer assignedGapId = null;
    private boolean isSelected;

    public List<String> getAlternativeAnswers() {
        return alternativeAnswers;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getAssignedGapId() {
        return assignedGapId;
    }

    public String getGapId() {
        return gapId;
    }

    public boolean isDistract() {
        return isDistract;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setAssignedGapId(Integer assignedGapId) {
        this.assignedGapId = assignedGapId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


}
