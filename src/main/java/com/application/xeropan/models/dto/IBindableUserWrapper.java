/*
 * Lets a container expose its users as a list of any element type T.
 */
package com.application.xeropan.models.dto;

import java.util.List;

public interface IBindableUserWrapper<T> {
    List<T> getUsers();
}
