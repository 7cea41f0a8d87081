/*
 * Carries the object behind one keyboard content commit from the input connection to the
 * dispatcher, which unwraps source.
 */
package c8;

/**
 * Content committed by the keyboard, as ContentInputConnection hands it to TaskDispatcher: source
 * is the InputContentInfoSource that wraps the platform InputContentInfo.
 */
public final class CommittedContent {
    public final Object source;

    public CommittedContent(Object source, int kind) {
        this.source = source;
    }
}
