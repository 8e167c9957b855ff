package achievement.ui

import android.widget.TextView

/**
 * If [text] consists of a single word, the view is limited to exactly one line and its line
 * spacing multiplier is reset; otherwise its maximum line count is set to [maxLines].
 */
fun TextView.applyLineLimit(text: String?, maxLines: Int) {
	// Null text and text without spaces both count as one word, e.g. "Champion" gives one line.
	val words = (text ?: "").split(" ")
	val isTitleSingleLine = words.size == 1

	if (isTitleSingleLine) {
		// Keeps the extra spacing but resets the multiplier to 1.0.
		setLineSpacing(lineSpacingExtra, 1.0f)
		setLines(1)
		setMaxLines(1)
	} else {
		setMaxLines(maxLines)
	}
}
