/*
 * Returns the special characters for a learned language code: ä, ö, ü and ß for "de", and a new
 * empty list for any other code or null.
 */
package com.application.xeropan.modules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SpecialCharactersProvider {
    private final List<Character> germanCharacters = new ArrayList<>(Arrays.asList('ä', 'ö', 'ü', 'ß'));

    /**
     * The German list is one shared instance, so a caller that changes it changes what later
     * callers get.
     */
    public List<Character> getByLearnedLanguageCode(String languageCode) {
        if (languageCode != null) {
            switch(languageCode) {
                case "de":
                    return germanCharacters;
            }
        }

        return new ArrayList<>();
    }
}
