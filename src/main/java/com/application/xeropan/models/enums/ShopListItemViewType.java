/*
 * Names three display changes for a shop list row: show loading, hide loading, fade.
 */
package com.application.xeropan.models.enums;

public enum ShopListItemViewType {
    SHOW_LOADING,
    HIDE_LOADING,
    FADE_CELL
}
