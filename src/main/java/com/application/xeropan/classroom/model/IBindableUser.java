/*
 * Anything that can supply a profile photo URL for binding into a view.
 */
package com.application.xeropan.classroom.model;

public interface IBindableUser {
    String getProfilePhotoUrl();
}
