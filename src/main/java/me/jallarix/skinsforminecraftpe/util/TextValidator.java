package me.jallarix.skinsforminecraftpe.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks on text the user types, such as a skin name.
 */
public class TextValidator {

    private static final Set<String> BAD_WORDS = new HashSet<>(Arrays.asList(
            "arse", "arsehole", "ass", "asshole", "bastard", "bitch", "bollocks", "cock", "crap",
            "cunt", "damn", "dick", "fag", "faggot", "fuck", "fucker", "fucking", "motherfucker",
            "nigga", "nigger", "penis", "piss", "porn", "pussy", "sex", "shit", "slut", "twat",
            "vagina", "wank", "wanker", "whore"));

    /**
     * True when any word of the text, in any case, is a bad word. Words are runs of letters, so
     * "Shit-Steve" holds "shit" and "Scunthorpe" holds none.
     */
    public static boolean containsBadLanguage(String text) {
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}]+")) {
            if (BAD_WORDS.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every character is an ASCII letter, an ASCII digit or one of allowed.
     */
    public static boolean isAlphanumeric(String text, char[] allowed) {
        for (char c : text.toCharArray()) {
            if (!(c < 128 && Character.isLetterOrDigit(c)) && new String(allowed).indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }
}
