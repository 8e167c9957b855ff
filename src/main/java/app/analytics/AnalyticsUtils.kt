package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.common.collect.EvictingQueue
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.daltanor.cortex.models.ui.DisplayActionType
import app.util.isPackageInstalled
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsProperty

/**
 * Maps the receiver, a display action string, to the first [DisplayActionType] with a matching
 * [DisplayActionType.analyticAction] and converts it to an analytics value. The package name
 * is read from [AnalyticsProperty.PROP_PACKAGE_NAME] on [tag].
 *
 * Returns:
 *  - `1` for [DisplayActionType.PLAY], or for [DisplayActionType.DEFAULT] when the package is
 *    installed.
 *  - `0` for [DisplayActionType.DOWNLOAD], or for [DisplayActionType.DEFAULT] when the package
 *    is not installed.
 *  - `2` for [DisplayActionType.VIEW].
 *  - `3` for [DisplayActionType.LAUNCH].
 *  - `4` for [DisplayActionType.REDEEM].
 *  - `null` for action strings that match no [DisplayActionType.analyticAction].
 *
 * @param tag Bundle carrying the [AnalyticsProperty.PROP_PACKAGE_NAME] string.
 */
fun String.resolveActionValue(
    context: Context,
    tag: Bundle
): Int? {
    return mapDisplayAction(this, context, tag)
}

/**
 * Truncates the receiver to at most [maxLength] characters. Returns the receiver unchanged
 * when it is already shorter or equal to [maxLength].
 */
fun String.truncate(maxLength: Int): String {
    return truncateTo(this, maxLength)
}

/**
 * Truncates the receiver to at most 40 characters.
 */
fun String.truncateAction() = truncateActionTo40(this)

/**
 * Truncates the receiver to at most 40 characters.
 */
fun String.truncateCategory() = truncateCategoryTo40(this)

/**
 * Truncates the receiver to at most 100 characters.
 */
fun String.truncateLabel() = truncateLabelTo100(this)

/**
 * Truncates the receiver to at most 36 characters.
 */
fun String.truncateKey() = truncateKeyTo36(this)

/**
 * Adds [element] to this queue and silently swallows any exception thrown while doing so.
 *
 * @param element The element to enqueue.
 * @return The result of `add`, or `false` if an exception was thrown.
 */
@CanIgnoreReturnValue
fun <T> EvictingQueue<T>.addQuietly(element: T): Boolean {
    // A full EvictingQueue drops its oldest element instead of failing; a throw, such as from a
    // null element, is swallowed and gives false.
    return runCatching { add(element) }.getOrDefault(false)
}

private fun mapDisplayAction(
    action: String,
    context: Context,
    tag: Bundle
): Int? {
    // A missing package name becomes "", which is what the DEFAULT branch then checks for
    // installation.
    val packageName = tag.getString(AnalyticsProperty.PROP_PACKAGE_NAME.key) ?: ""
    // The first enum constant whose analyticAction equals action wins, so duplicate analyticAction
    // values resolve in declaration order.
    val type = DisplayActionType.values().firstOrNull { it.analyticAction == action }
    return when (type) {
        DisplayActionType.PLAY -> 1
        DisplayActionType.DOWNLOAD -> 0
        DisplayActionType.VIEW -> 2
        DisplayActionType.LAUNCH -> 3
        DisplayActionType.REDEEM -> 4
        // DEFAULT takes the value of PLAY (1) when the package is installed, otherwise that of
        // DOWNLOAD (0).
        DisplayActionType.DEFAULT -> {
            if (context.isPackageInstalled(packageName)) {
                1
            } else {
                0
            }
        }
        // An unmatched action yields null rather than a default value.
        null -> null
    }
}

private fun truncateTo(value: String, maxLength: Int): String {
    // "abcdef" with maxLength 4 gives "abcd"; length counts UTF-16 chars, and a negative maxLength
    // on a non-empty string throws.
    return if (value.length > maxLength) value.substring(0, maxLength) else value
}

/**
 * A 45-char action keeps its first 40 chars; a 40-char one is returned unchanged.
 */
private fun truncateActionTo40(value: String): String = truncateTo(value, 40)

private fun truncateCategoryTo40(value: String): String = truncateTo(value, 40)

private fun truncateLabelTo100(value: String): String = truncateTo(value, 100)

private fun truncateKeyTo36(value: String): String = truncateTo(value, 36)
