package webview.bridge;

/**
 * Names three content kinds; toString returns each constant's lowercase label.
 */
public enum ContentType {
    HTML("html"), NATIVE("native"), JAVASCRIPT("javascript");

    public final String label;

    ContentType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }

}
