/*
 * Gson-mapped goal of a chat bot, holding a name, a tag and whether the goal has been reached; all
 * three values are set without validation.
 */
package com.application.xeropan.models.dto;

public class ChatBotGoalDTO extends DTO {
    protected String name;
    protected boolean reached;
    protected String tag;

    public String getName() {
        return this.name;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isReached() {
        return this.reached;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReached(boolean reached) {
        this.reached = reached;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
