/*
 * Holds the outcome of a key-traversal step: an optional key input override paired with an
 * optional key action. Both parts start null and can be set later. A caller should treat the
 * result as usable only when both are set.
 */
package com.daltanor.cortex.ui.main;

public final class TraverseResult {
    private KeyInputOverride keyInputOverride;
    private KeyAction keyAction;

    public TraverseResult(KeyInputOverride keyInputOverride, KeyAction keyAction) {
        this.keyInputOverride = keyInputOverride;
        this.keyAction = keyAction;
    }

    /**
     * Empty result with both parts null; isNotEmpty returns false until both setters have been
     * called.
     */
    public TraverseResult() {
        this(null, null);
    }

    public final KeyInputOverride getKeyInputOverride() {
        return keyInputOverride;
    }

    public final void setKeyInputOverride(KeyInputOverride keyInputOverride) {
        this.keyInputOverride = keyInputOverride;
    }

    public final KeyAction getKeyAction() {
        return keyAction;
    }

    public final void setKeyAction(KeyAction keyAction) {
        this.keyAction = keyAction;
    }

    // true only when both parts are set
    public final boolean isNotEmpty() {
        return (keyInputOverride != null && keyAction != null);
    }
}
