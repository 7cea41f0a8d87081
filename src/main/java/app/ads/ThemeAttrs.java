package app.ads;

/**
 * Shared static arrays: writing into one changes it for every other reader.
 */
public abstract class ThemeAttrs {
    public static final int[] toolbarAttrs = {
            2130903182,
            2130903183,
            2130903184
    };
    public static final int[] buttonAttrs = {2130903420};
    public static final int[] switchAttrs = {2130904313};
    public static final int[] dialogAttrs = {2130903684};
    public static final int[] sliderAttrs = {2130903860};
    public static final int[] textAttrs = {2130903412, 2130903924};
    public static final int[] dividerAttrs = {2130903125, 2130903978};
}
