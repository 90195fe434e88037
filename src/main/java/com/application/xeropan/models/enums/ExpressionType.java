/*
 * Two scopes for expression lists, all or favourites, each with a string key returned by getKey.
 */
package com.application.xeropan.models.enums;

public enum ExpressionType {
    ALL_EXPRESSIONS("all"), FAVOURITE_EXPRESSIONS("favourite");

    private String key;

    ExpressionType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
