/*
 * Request body whose only serialized member is the given ProfileImageDTO under the JSON key
 * profile_image; renaming the Java field leaves that key unchanged.
 */
package com.application.xeropan.models;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileImageRequest {

    @SerializedName("profile_image")
    private ProfileImageDTO profileImageDTO;

    public UpdateProfileImageRequest(ProfileImageDTO profileImageDTO) {
        this.profileImageDTO = profileImageDTO;
    }

    public ProfileImageDTO getProfileImageDTO() {
        return profileImageDTO;
    }

    public void setProfileImageDTO(ProfileImageDTO profileImageDTO) {
        this.profileImageDTO = profileImageDTO;
    }
}
