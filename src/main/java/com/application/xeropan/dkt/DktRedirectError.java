/*
 * Kinds of redirect failure, each tied to a string resource id that getErrorRes returns. The
 * constructor always replaces the -1 initializer.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.R;

public enum DktRedirectError {

    AUTH_ERROR(R.string.dkt_login_error),
    REDIRECT_ERROR(R.string.dkt_redirect_error),
    UNKNOWN_ERROR(R.string.dkt_unknown_error);

    int errorRes = -1;

    DktRedirectError(int errorRes) {
        this.errorRes = errorRes;
    }

    public int getErrorRes() {
        return errorRes;
    }
}
