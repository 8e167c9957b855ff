package app.util

import java.text.DecimalFormat

object TextUtils2 {

    @JvmStatic
    fun concatenate(vararg substrings: StyledMessage): CharSequence = buildSpannable(*substrings)

    /** @return formatted [count] in comma separated format */
    @JvmStatic
    fun formatCount(count: Long): String {
        // Groups digits in threes, e.g. 1234567 gives 1,234,567 where the locale uses commas.
        return DecimalFormat("#,###,###").format(count)
    }
}
