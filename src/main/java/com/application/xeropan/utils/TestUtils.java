/*
 * Normalizes pronunciation strings by lowercasing each one and stripping a single trailing
 * non-word character. The list method applies the single-string method to every element and
 * collects the results into a new list. Null or empty input, whether a list or a string, comes
 * back unchanged.
 */
package com.application.xeropan.utils;

import java.util.ArrayList;
import java.util.List;

public class TestUtils {
    public static List<String> convertPronunciationListToSRCompatible(List<String> pronunciations) {
        if (pronunciations == null || pronunciations.isEmpty()) {
            return pronunciations;
        }

        List<String> convertedPhrases = new ArrayList<>();
        for (String pronunciation : pronunciations) {
            convertedPhrases.add(convertPronunciationToSRCompatible(pronunciation));
        }
        return convertedPhrases;
    }

    public static String convertPronunciationToSRCompatible(String pronunciation) {
        if (pronunciation == null || pronunciation.isEmpty()) {
            return pronunciation;
        }
        pronunciation = pronunciation.toLowerCase();
        pronunciation = filterLastSpecialCharacters(pronunciation);
        return pronunciation;
    }

    private static String filterLastSpecialCharacters(String pronunciation) {
        if (pronunciation == null || pronunciation.isEmpty()) {
            return pronunciation;
        }
        // Only the one character right before the end is removed, so "hello?!" becomes "hello?".
        // Here \W is any character other than a letter, digit or underscore.
        return pronunciation.replaceAll("(\\W)$", "");
    }
}
