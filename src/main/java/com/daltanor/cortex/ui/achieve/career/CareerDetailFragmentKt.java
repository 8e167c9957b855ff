/*
 * Limits a TextView's line count based on its description text, counting words by splitting on
 * single spaces.
 */
package com.daltanor.cortex.ui.achieve.career;

import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CareerDetailFragmentKt {
    public static final void limitLinesWithText(TextView textView, String descriptionText, int maxLines) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // Null becomes empty, and splitting "" yields one empty token, so empty text takes the
        // single-line path. "a  b" yields three tokens, and "word " yields two.
        List<String> words = StringsKt.split(descriptionText == null ? "" : descriptionText, new String[]{" "}, false, 0);
        // A single word is kept on one line
        if (words.size() == 1) {
            textView.setLineSpacing(textView.getLineSpacingExtra(), 1.0f);
            textView.setLines(1);
            textView.setMaxLines(1);
            return;
        }
        textView.setMaxLines(maxLines);
    }
}
