/*
 * Starts a new StringBuilder holding the given text, ready for appends.
 */
package util;

/**
 * String helper that the compiler moved out of its callers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }
}
