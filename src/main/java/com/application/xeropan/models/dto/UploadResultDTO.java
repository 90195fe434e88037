/*
 * Holds the outcome of an upload as a numeric code with a title and message for display. Gson
 * fills it from the "result_code", "result_title" and "result_message" keys. UploadedContactsDTO
 * nests one of these under "upload_result".
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class UploadResultDTO extends DTO {

    /**
     * Defaults to 0 when the key is absent. What each code value stands for is decided outside
     * this class.
     */
    @SerializedName("result_code")
    protected int resultCode;
    @SerializedName("result_message")
    protected String resultMessage;
    @SerializedName("result_title")
    protected String resultTitle;

    public UploadResultDTO() {

    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }
}
