package app.ui.host;

import kotlin.text.StringsKt;

public final class StringChecks {
    public static final StringChecks INSTANCE = new StringChecks();

    private StringChecks() {
    }

    // True when the text is non-empty and contains no space.
    public static final boolean isNonEmptyWithoutSpace(String text) {
        // Null and empty text both give false, so only non-empty text reaches the search.
        if (text == null) {
            return false;
        }
        if (text.length() == 0) {
            return false;
        }
        return text.indexOf(' ') < 0;
    }
}
