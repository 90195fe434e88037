/*
 * Holds one string per chatbot emotion, filled from JSON, and returns one of them by emotion key.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.DTO;
import com.google.gson.annotations.SerializedName;

public class ChatBotEmotion extends DTO {

    protected String angry;

    protected String happy;

    protected String laugh;

    protected String sad;

    protected String surprised;

    /**
     * The JSON key very_angry maps to this field, and getEmotionUrl accepts the same key.
     */
    @SerializedName("very_angry")
    protected String veryAngry;

    public String getAngry() {
        return angry;
    }

    /**
     * Keys match exactly and with case: "sad" returns sad, while "Sad" or an unknown key returns
     * an empty string, and a null key throws NullPointerException from the string switch. A known
     * key whose field was never set returns null.
     */
    public String getEmotionUrl(String emotionType) {
        switch (emotionType) {
            case "angry":
                return getAngry();
            case "happy":
                return getHappy();
            case "laugh":
                return getLaugh();
            case "sad":
                return getSad();
            case "surprised":
                return getSurprised();
            case "very_angry":
                return getVeryAngry();
        }

        return "";
    }

    public String getHappy() {
        return happy;
    }

    public String getLaugh() {
        return laugh;
    }

    public String getSad() {
        return sad;
    }

    public String getSurprised() {
        return surprised;
    }

    public String getVeryAngry() {
        return veryAngry;
    }

    public void setAngry(String angry) {
        this.angry = angry;
    }

    public void setHappy(String happy) {
        this.happy = happy;
    }

    public void setLaugh(String laugh) {
        this.laugh = laugh;
    }

    public void setSad(String sad) {
        this.sad = sad;
    }

    public void setSurprised(String surprised) {
        this.surprised = surprised;
    }

    public void setVeryAngry(String veryAngry) {
        this.veryAngry = veryAngry;
    }
}
