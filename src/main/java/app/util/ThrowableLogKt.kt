/*
 * Writes a throwable's class name and message, or just a message, at info detail level.
 */
package app.util

import logging.Logger2

fun Throwable?.logExceptionSummary() {
    if (this == null) return
    Logger2.infoDetails("${this.javaClass.simpleName}: $message")
}

/**
 * A null message is printed as the text null.
 */
fun logExceptionMessage(t: Throwable) = Logger2.infoDetails(t.message.toString())
