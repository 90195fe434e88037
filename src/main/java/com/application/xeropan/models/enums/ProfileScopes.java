/*
 * Builds the lists of scope names a profile request asks for by turning Scopes constants into
 * their lowercase strings.
 */
package com.application.xeropan.models.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProfileScopes {

    public enum Scopes {
        USER("user"),
        LEAGUE("league"),
        FRIENDS("friends"),
        RESULTS("my_results"),
        STATISTICS("statistics"),
        LANGUAGE_PROGRESS("language_progress"),
        AVATARS("avatars");

        private String scopeName;
        Scopes(String scopeName) {
            this.scopeName = scopeName;
        }

        public String getScopeName() {
            return scopeName;
        }
    }

    /**
     * Collections.singletonList returns an immutable list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<String> getForSimpleUser() {
        return Collections.singletonList(Scopes.USER.getScopeName());
    }
    /**
     * Arrays.asList gives a fixed-size list in the order user, my_results, statistics, so entries
     * can be replaced but not added or removed.
     */
    public static List<String> getForProfileProgress() {
        return Arrays.asList(Scopes.USER.getScopeName(), Scopes.RESULTS.getScopeName(), Scopes.STATISTICS.getScopeName());
    }
    public static List<String> getForLanguageProgress() {
        return Collections.singletonList(Scopes.LANGUAGE_PROGRESS.getScopeName());
    }
    public static List<String> getForLeague() {
        return Collections.singletonList(Scopes.LEAGUE.getScopeName());
    }
    public static List<String> getForAvatars() {
        return Collections.singletonList(Scopes.AVATARS.getScopeName());
    }
    /**
     * Keeps the caller's order and any duplicates, so (USER, USER) gives two "user" entries, and
     * no arguments give an empty list; this is the only method here whose list the caller can add
     * to.
     */
    public static List<String> getForCustomScopes(Scopes... requiredScopes) {
        List<String> scopes = new ArrayList<>();
        for (Scopes scopeName : requiredScopes) {
            scopes.add(scopeName.getScopeName());
        }
        return scopes;
    }
}
