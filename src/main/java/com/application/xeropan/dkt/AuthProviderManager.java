/*
 * Singleton that decides the order in which sign-in providers are offered, based on the app locale
 * reported by SessionManager.
 */
package com.application.xeropan.dkt;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class AuthProviderManager {

    @Bean
    SessionManager sessionManager;

    /**
     * Builds a new list on each call. Facebook is always first, and IDP comes before Google only
     * for Hungarian or English locales. Apple and trial are never in the list.
     */
    public List<AuthProvider> provideAuthMethodOrder() {
        List<AuthProvider> authProviders = new ArrayList<>();

        if(sessionManager.isHungarianOrEnglishLocale()) {
            authProviders.add(AuthProvider.FACEBOOK);
            authProviders.add(AuthProvider.IDP);
            authProviders.add(AuthProvider.GOOGLE);
        } else {
            authProviders.add(AuthProvider.FACEBOOK);
            authProviders.add(AuthProvider.GOOGLE);
            authProviders.add(AuthProvider.IDP);
        }

        return authProviders;
    }
}
