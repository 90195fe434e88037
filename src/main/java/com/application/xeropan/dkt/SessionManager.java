/*
 * Singleton that answers locale and membership questions from the application's current locale and
 * current user.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.SelectableLanguageRes;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SessionManager {

    @App
    XeropanApplication app;

    /**
     * Compares the app locale with the Hungarian and English language codes using equals, so a
     * match must be exact and case-sensitive.
     */
    public boolean isHungarianOrEnglishLocale() {
        return app.getAppLocale().equals(SelectableLanguageRes.HUNGARIAN.getLanguageCode())
            || app.getAppLocale().equals(SelectableLanguageRes.ENGLISH.getLanguageCode());
    }


    /**
     * True only when the current user is both a DKT member and a classroom member. Both checks
     * return false when there is no current user.
     */
    public boolean isIsDktUserWithClass() {
        return isDktMember() && isClassroomMember();
    }

    public boolean isDktMember() {
        if(app.getCurrentUser() != null) {
            return app.getCurrentUser().isDktMember();
        }
        return false;
    }

    public boolean isClassroomMember() {
        if(app != null && app.getCurrentUser() != null) {
            return app.getCurrentUser().isClassroomMember();
        }
        return false;
    }

    /**
     * Uses the same rule as isHungarianOrEnglishLocale, so adding a locale there changes this
     * result as well.
     */
    public boolean showDktLoginButtonOnOnBoarding() {
        return isHungarianOrEnglishLocale();
    }
}
