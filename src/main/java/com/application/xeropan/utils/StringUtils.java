/*
 * String helpers. A tolerant comparison counts up to two character edits between normalised
 * strings, so an answer with one typo still passes. There are also checks for email, valid names
 * and blank strings, a split of a full name into last and first names, and emoji conversion.
 */
package com.application.xeropan.utils;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

import com.application.xeropan.classroom.model.NameRequest;

import java.util.Arrays;
import java.util.List;

public class StringUtils {

    // minimum length of a word to accept a mistype
    private static final int MIN_LENGTH_TO_ACCEPT_MISTYPE = 5;
    private static final int MAX_NAME_LENGTH = 50;

    public static int getDiffsBetweenStrings(String first, String second) {
        return getDiffsBetweenStrings(first, second, false);
    }

    public static int getDiffsBetweenStrings(String first, String second, boolean strict) {

        // Normalisation removes punctuation, collapses whitespace, trims and lowercases, so
        // "Hello,  World!" becomes "hello world".
        String f = first
                .replaceAll("\\p{Punct}", "")
                .replaceAll("\\s+", " ")
                .trim()
                .toLowerCase();

        String s = second
                .replaceAll("\\p{Punct}", "")
                .replaceAll("\\s+", " ")
                .trim()
                .toLowerCase();

        int firstLength = f.length();
        int secondLength = s.length();

        char fChar;
        char sChar;

        int diffs = 0;

        int i = 0;
        int j = 0;

        // This test compares the raw trimmed inputs, not the normalised ones. So "Hello!" against
        // "hello" returns 2 in strict mode, while non-strict mode normalises both to "hello" and
        // returns 0.
        if(first.trim().equalsIgnoreCase(second.trim())) {
            return diffs;
        } else if(strict) {
            return 2;
        }

        if(Math.abs(firstLength - secondLength) >= 2) {
            return 2; // not calculating diffs if the length difference is too big
        }

        // The loop stops once the count reaches 2, because callers only ask whether it is below 2.
        while (i < firstLength && j < secondLength && diffs < 2) {
            // Strings of equal length are compared position by position and each substitution is
            // counted, so "cat" against "cut" gives 1.
            if(firstLength == secondLength) {
                fChar = f.charAt(i);
                sChar = s.charAt(j);

                if(fChar != sChar) diffs++;

                i++;
                j++;
            } else {
                fChar = f.charAt(i);
                sChar = s.charAt(j);

                if(fChar != sChar) {
                    // When the lengths differ by one, a mismatched character that matches one step
                    // ahead in either string is treated as an insertion and skipped. For "cat"
                    // against "cart": c and a match, t meets r, s[3] is t so j skips it with 1
                    // diff, and then t matches, giving a total of 1.
                    if(j < s.length() - 1 && s.charAt(j + 1) == fChar) {
                        diffs++;
                        j++;
                        continue;
                    }
                    if(i < f.length() - 1 && f.charAt(i + 1) == sChar) {
                        diffs++;
                        i++;
                        continue;
                    }
                    diffs++;
                } else {
                    j++;
                }

                i++;
            }
        }

        if(diffs < 2) {
            // Characters left unread in either string count as edits.
            diffs += ((secondLength - j) + (firstLength - i));
        }

        return diffs;
    }

    public static boolean isAcceptable(String first, String second) {
        int diffs = getDiffsBetweenStrings(first, second);
        // A count below 2 means the strings are equal after normalisation or differ by one edit.
        return diffs < 2;
    }

    public static boolean isAcceptable(String first, String second, boolean strict) {
        int diffs = getDiffsBetweenStrings(first, second, strict);
        return diffs < 2;
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNameValid(String name) {
        if (isBlankString(name)) return false;
        return name.length() <= MAX_NAME_LENGTH;
    }

    /**
     * Convenience method for null, empty or whitespace-only checking on strings
     * @param text The string to check
     * @return true if the text is null, empty or contains only whitespace, false otherwise
     */
    public static boolean isBlankString(String text) {
        return text == null || text.trim().isEmpty();
    }


    public static NameRequest getNameRequestFromString(String name) {
        // The last whitespace-separated token becomes the last name, and the earlier tokens,
        // joined by single spaces, become the first names. "A B C" gives last name "C" and first
        // names "A B", and a single token gives empty first names.
        List<String> tokenList = Arrays.asList(name.split("\\s+"));
        String lastName = tokenList.get(tokenList.size()-1);
        StringBuilder firstNames = new StringBuilder();
        for(int i=0; i<tokenList.size()-1; i++) {
            firstNames.append(tokenList.get(i)).append(" ");
        }
        String digested = firstNames.toString();
        if(digested.length() > 1) {
            digested = digested.substring(0, digested.length() - 1);
        }

        return new NameRequest(lastName, digested);
    }

    public static CharSequence parseEmoji(@NonNull CharSequence text) {
        try {
            // Converts emoji aliases to Unicode and then lets EmojiCompat process the result. If
            // that throws, for example when EmojiCompat is not initialised, only the alias
            // conversion is returned, and if that also fails, the raw text is returned.
            return EmojiCompat.get().process(com.vdurmont.emoji.EmojiParser.parseToUnicode(text.toString()));
        } catch(Exception e1) {
            try {
                return com.vdurmont.emoji.EmojiParser.parseToUnicode(text.toString());
            } catch (Exception e2) {
                return text.toString();
            }
        }
    }
}
