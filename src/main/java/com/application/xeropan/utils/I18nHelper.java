/*
 * Reads legal page links from string resources through the injected root context, and wraps text
 * for mixed text directions with BidiFormatter.
 */
package com.application.xeropan.utils;

import android.content.Context;

import androidx.core.text.BidiFormatter;

import com.application.xeropan.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Language dependent texts and links. The links are string resources, so each app language
 * reads its own page.
 */
@EBean
public class I18nHelper {

    /**
     * Filled in by AndroidAnnotations with the context the bean was created for.
     */
    @RootContext
    Context context;

    public String getPPLink() {
        return context.getString(R.string.privacy_policy_url);
    }

    public String getTocLink() {
        return context.getString(R.string.terms_of_use_url);
    }

    public String getClassroomPPLink() {
        return context.getString(R.string.classroom_privacy_policy_url);
    }

    public String getClassroomTocLink() {
        return context.getString(R.string.classroom_terms_of_use_url);
    }

    public String getNexusPPLink() {
        return context.getString(R.string.nexus_privacy_policy_url);
    }

    public String getNexusTocLink() {
        return context.getString(R.string.nexus_terms_of_use_url);
    }

    /**
     * Wraps the text so it keeps its own direction inside text of the other direction, e.g. a
     * left-to-right name in a right-to-left notification.
     */
    public String makeTextBidirectional(String text) {
        // A null text is returned as null rather than wrapped.
        if (text == null) {
            return null;
        }
        // getInstance takes the direction of the device's default locale as the direction of the
        // surrounding text.
        return BidiFormatter.getInstance().unicodeWrap(text);
    }
}
