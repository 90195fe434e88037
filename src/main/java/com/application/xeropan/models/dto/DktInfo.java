/*
 * Holds five institute and school-year identifiers that Gson reads from snake_case keys. With only
 * getters, the values can come only from deserialization. Unlike the DTO subclasses, it has no id
 * or error list.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DktInfo implements Serializable {

    @SerializedName("institute_code")
    private String instituteCode;

    @SerializedName("institute_unique_id")
    private String instituteUniqueId;

    @SerializedName("institute_user_id")
    private String instituteUserId;

    @SerializedName("institute_user_idp_unique_id")
    private String instituteUserIdpUniqueId;

    @SerializedName("school_year_unique_id")
    private String schoolYearUniqueId;

    public String getInstituteCode() {
        return instituteCode;
    }

    public String getInstituteUniqueId() {
        return instituteUniqueId;
    }

    public String getInstituteUserId() {
        return instituteUserId;
    }

    public String getInstituteUserIdpUniqueId() {
        return instituteUserIdpUniqueId;
    }

    public String getSchoolYearUniqueId() {
        return schoolYearUniqueId;
    }
}
