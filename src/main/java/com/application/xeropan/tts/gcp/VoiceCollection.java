/*
 * Groups GCPVoice objects by language string and answers lookups by language or by voice name.
 * Voices are appended per language in insertion order. Every lookup returns null, not an empty
 * result, when nothing matches.
 */
package com.application.xeropan.tts.gcp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceCollection{

    /**
     * Maps each language to its voices; a key appears only after add has stored a voice under it,
     * so every stored list starts non-empty.
     */
    HashMap<String, List<GCPVoice>> voicesByLanguage;

    public VoiceCollection() {
        voicesByLanguage = new HashMap<>();
    }

    /**
     * The first voice for a language creates its list. Duplicates are kept, so adding two voices
     * with the same name stores both, and getGCPVoice later returns the earlier one.
     */
    public void add(String language, GCPVoice gcpVoice) {
        if (voicesByLanguage.get(language) == null) {
            List<GCPVoice> gcpVoices = new ArrayList<>();
            gcpVoices.add(gcpVoice);

            voicesByLanguage.put(language, gcpVoices);
        } else {
            voicesByLanguage.get(language).add(gcpVoice);
        }
    }

    public void clear() {
        // Each list is emptied before the keys are dropped, so any list handed out earlier by
        // getGCPVoices also becomes empty.
        for (Map.Entry<String, List<GCPVoice>> e: voicesByLanguage.entrySet()) {
            e.getValue().clear();
        }

        voicesByLanguage.clear();
    }

    /**
     * Returns the first voice in the language's list whose name equals voiceName exactly,
     * comparing case-sensitively with compareTo. Null, empty or unknown input, or no match, gives
     * null.
     */
    public GCPVoice getGCPVoice(String language, String voiceName) {
        if (language == null || language.length() == 0 || voiceName == null || voiceName.length() == 0)
            return null;

        if (voicesByLanguage.get(language) == null)
            return null;

        for (GCPVoice gcpVoice: voicesByLanguage.get(language)) {
            if (gcpVoice.getName().compareTo(voiceName) == 0) {
                return gcpVoice;
            }
        }

        return null;
    }

    public List<GCPVoice> getGCPVoices(String language) {
        // Returns the stored list itself or null; a caller that changes it changes this
        // collection.
        return voicesByLanguage.get(language) != null ? voicesByLanguage.get(language) : null;
    }

    /**
     * Order follows HashMap iteration, which is unspecified; an empty collection gives null, not
     * an empty array.
     */
    public String[] getLanguage() {
        if (voicesByLanguage.size() == 0)
            return null;

        List<String> strings = new ArrayList<>();
        strings.addAll(voicesByLanguage.keySet());

        return strings.toArray(new String[strings.size()]);
    }


    /**
     * Names come in insertion order for that language.
     */
    public String[] getNames(String language) {
        if (language == null || language.length() == 0 || voicesByLanguage.get(language) == null)
            return null;

        List<String> strings = new ArrayList<>();

        for (GCPVoice gcpVoice : voicesByLanguage.get(language)) {
            strings.add(gcpVoice.getName());
        }

        return strings.toArray(new String[strings.size()]);
    }
}
