/*
 * Names three callback kinds, each of which prints as its lowercase label.
 */
package webview.bridge;

public enum CallbackType {
    NATIVE("native"), JAVASCRIPT("javascript"), NONE("none");


    public final String label;

    @Override
    public final String toString() {
        return this.label;
    }
    private CallbackType(String label) {
        this.label = label;
    }

}
