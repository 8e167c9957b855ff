/*
 * Joins an optional message with the throwable's stack trace text, with no separator between them.
 * When both are null, the result is an empty string.
 */
package app.util

import android.util.Log

fun formatMessage(message: String?, throwable: Throwable?): String = buildMessage(message, throwable)

private fun buildMessage(message: String?, throwable: Throwable?): String =
    buildString {
        message?.apply {
            append(this)
        }
        throwable?.apply {
            append(Log.getStackTraceString(this))
        }
    }
