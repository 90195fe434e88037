package com.application.xeropan.models;

import java.io.Serializable;

/**
 * The profile image sent in an UpdateProfileImageRequest.
 */
public class ProfileImageDTO implements Serializable {
}
