/*
 * Holds the response to a contacts upload, which is the returned contacts, an invite-all banner,
 * share info, the user and the upload outcome. The same outcome can appear in two places, once as
 * the nested UploadResultDTO and once as top-level result code, title and message fields under the
 * same keys. A reader has to pick which one to consult, because nothing here keeps the two in
 * step.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadedContactsDTO extends DTO {

    /**
     * Unlike lessonGroups in ThematicDTO, this list has no initializer, so it is null whenever it
     * has not been set.
     */
    protected List<ContactDTO> contacts;
    @SerializedName("invite_all_banner")
    protected ProBannerInviteAllDTO proBanner;
    /**
     * This nested object carries its own result_code, result_title and result_message, separate
     * from the top-level fields below.
     */
    @SerializedName("upload_result")
    protected UploadResultDTO result;
    @SerializedName("result_code")
    protected int resultCode;
    @SerializedName("result_message")
    protected String resultMessage;
    @SerializedName("result_title")
    protected String resultTitle;
    @SerializedName("share_info")
    protected ShareInfoDTO shareInfo;
    protected UserDTO user;

    /**
     * This is the only constructor and it sets just four fields, so contacts, proBanner, result
     * and shareInfo start null. Gson has no no-arg constructor to call, so it creates instances
     * without running any constructor, and fields absent from the JSON then stay null or 0.
     */
    public UploadedContactsDTO(int resultCode, String resultTitle, String resultMessage, UserDTO user) {
        this.resultCode = resultCode;
        this.resultTitle = resultTitle;
        this.resultMessage = resultMessage;
        this.user = user;
    }

    public List<ContactDTO> getContacts() {
        return contacts;
    }

    public ProBannerInviteAllDTO getProBanner() {
        return proBanner;
    }

    public UploadResultDTO getResult() {
        return result;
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

    public ShareInfoDTO getShareInfo() {
        return shareInfo;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setContacts(List<ContactDTO> contacts) {
        this.contacts = contacts;
    }

    public void setProBanner(ProBannerInviteAllDTO proBanner) {
        this.proBanner = proBanner;
    }

    public void setResult(UploadResultDTO result) {
        this.result = result;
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

    public void setShareInfo(ShareInfoDTO shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
