package app.ui.host;

import kotlin.text.StringsKt;

public final class StringChecks {
    public static final StringChecks INSTANCE = new StringChecks();

    private StringChecks() {
    }

    // True when the text is non-empty and contains no space.
    public static final boolean isNonEmptyWithoutSpace(String str) {
        // Null and empty text both give false, so only non-empty text reaches the search.
        if (str == null) {
            return false;
        }
        if (str.length() == 0) {
            return false;
        }
        return str.indexOf(' ') < 0;
    }
}
