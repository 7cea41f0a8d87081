package c8;

/**
 * Content committed by the keyboard, as ContentInputConnection hands it to TaskDispatcher: b holds
 * the InputContentInfoSource that wraps the platform InputContentInfo.
 */
public final class c_2 {
    public final Object b;

    public c_2(Object impl, int kind) {
        this.b = impl;
    }
}
