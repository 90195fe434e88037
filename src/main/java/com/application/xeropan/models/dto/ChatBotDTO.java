/*
 * Gson-mapped chat bot definition with identity fields, an endpoint, emotion data, a goal list, a
 * voice choice and pitch, a language code and a flag for a solved expression test. Each field has
 * a plain getter and setter.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.chat.model.ChatBotEmotion;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatBotDTO extends DTO {
    protected ChatBotEmotion emotions;
    protected String endpoint;
    /**
     * Starts as an empty list, so getGoals is non-null unless the payload or setGoals puts null
     * there.
     */
    protected List<ChatBotGoalDTO> goals = new ArrayList();
    protected String image;
    @SerializedName("image_for_4_0")
    protected String imageFor4_0;
    protected String label;
    /**
     * Holds en-US when the object is built through its constructor and the payload does not
     * override it.
     */
    @SerializedName("lang_code")
    protected String langCode = "en-US";
    protected String name;
    protected String partner;
    /**
     * Plain int with no range check; it is 0 when the key is absent.
     */
    protected int pitch;
    @SerializedName("solved_teachbot_expression_test")
    protected boolean teachbotExpressionTestSolved;
    /**
     * Parsed through the serialized names of ChatBotVoice, so the payload gives a numeric string
     * such as "2" rather than a constant name.
     */
    protected ChatBotVoice voice;

    public ChatBotEmotion getEmotions() {
        return this.emotions;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public List<ChatBotGoalDTO> getGoals() {
        return this.goals;
    }

    public String getImage() {
        // Returns the value read from the image_for_4_0 key, not the image field, and setImage
        // writes that same field.
        return this.imageFor4_0;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public String getName() {
        return this.name;
    }

    public String getPartner() {
        return this.partner;
    }

    public int getPitch() {
        return this.pitch;
    }

    public ChatBotVoice getVoice() {
        return this.voice;
    }

    public boolean isTeachbotExpressionTestSolved() {
        return this.teachbotExpressionTestSolved;
    }

    public void setEmotions(ChatBotEmotion chatBotEmotion) {
        this.emotions = chatBotEmotion;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setGoals(List<ChatBotGoalDTO> goals) {
        this.goals = goals;
    }

    public void setImage(String image) {
        this.imageFor4_0 = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setTeachbotExpressionTestSolved(boolean teachbotExpressionTestSolved) {
        this.teachbotExpressionTestSolved = teachbotExpressionTestSolved;
    }

    public void setVoice(ChatBotVoice chatBotVoice) {
        this.voice = chatBotVoice;
    }
}
