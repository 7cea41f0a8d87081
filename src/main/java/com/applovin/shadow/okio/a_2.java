package com.applovin.shadow.okio;

/**
 * String helpers that the compiler moved out of their callers.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * A StringBuilder capacity: the length of s plus a and b.
     */
    public static int j(int a, int b, String s) {
        return s.length() + a + b;
    }

    public static String p(StringBuilder sb, String s1, int i1, String s2, int i2) {
        sb.append(s1);
        sb.append(i1);
        sb.append(s2);
        sb.append(i2);
        return sb.toString();
    }

    public static String n(StringBuilder sb, String prefix) {
        return prefix + sb;
    }
}
