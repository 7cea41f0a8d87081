/*
 * Joins values into strings through chained StringBuilder appends, which keeps the calling code
 * short.
 */
package text;

/**
 * String helpers that the compiler moved out of their callers.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    /**
     * Appends into the caller's builder, so sb still holds value and suffix afterwards.
     */
    public static String build(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static StringBuilder concat(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }
}
