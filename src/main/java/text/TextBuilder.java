package text;

/**
 * String helpers that the compiler moved out of their callers.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static String build(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static StringBuilder concat(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
