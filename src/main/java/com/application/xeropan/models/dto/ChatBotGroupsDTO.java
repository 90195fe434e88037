/*
 * Gson-mapped list of chat bot lesson groups for one level, read from the lesson_groups key, with
 * a skeleton flag and a copy method through Cloneable.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatBotGroupsDTO extends DTO implements Cloneable {
    @SerializedName("lesson_groups")
    protected List<ChatBotGroupDTO> chatbotGroups = new ArrayList();
    protected int level;
    protected boolean isSkeleton;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The setters on the copy assign the same values, including the same chatbotGroups list
        // reference, so the copy and the original share one list and a change to its items or size
        // shows in both.
        ChatBotGroupsDTO chatBotGroupsDTO = (ChatBotGroupsDTO) super.clone();
        chatBotGroupsDTO.setSkeleton(this.isSkeleton);
        chatBotGroupsDTO.setChatbotGroups(this.chatbotGroups);
        chatBotGroupsDTO.setLevel(this.level);
        chatBotGroupsDTO.setId(this.id);
        return chatBotGroupsDTO;
    }

    public List<ChatBotGroupDTO> getChatbotGroups() {
        return this.chatbotGroups;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isSkeleton() {
        return this.isSkeleton;
    }

    public void setChatbotGroups(List<ChatBotGroupDTO> chatbotGroups) {
        this.chatbotGroups = chatbotGroups;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSkeleton(boolean isSkeleton) {
        this.isSkeleton = isSkeleton;
    }
}
