/*
 * Builds short label-and-number strings on a StringBuilder that the caller supplies.
 */
package com.applovin.shadow.okio;

/**
 * String helpers that the compiler moved out of their callers.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * A StringBuilder capacity: the length of text plus two more lengths.
     */
    public static int j(int length, int otherLength, String text) {
        return text.length() + length + otherLength;
    }

    /**
     * Appends to whatever sb already holds: first "w=", 3, second ", h=", 4 on an empty builder
     * gives "w=3, h=4".
     */
    public static String p(StringBuilder sb, String first, int firstNumber, String second, int secondNumber) {
        sb.append(first);
        sb.append(firstNumber);
        sb.append(second);
        sb.append(secondNumber);
        return sb.toString();
    }

    public static String n(StringBuilder sb, String prefix) {
        // sb itself is left unchanged.
        return prefix + sb;
    }
}
