/*
 * Helps with Throwables: it searches a cause chain for the first instance of a given class, and
 * renders the current call stack as a UTF-8 string passed to a callback.
 */
@file:JvmName("ExceptionsKt")

package com.daltanor.cortex.utils

import java.io.ByteArrayOutputStream
import java.io.PrintWriter

@Suppress("UNCHECKED_CAST")
fun <T : Throwable> Throwable.findErrorCause(clazz: Class<T>, checkThisThrowable: Boolean = false): T? {
    // The receiver itself is skipped unless checkThisThrowable is true. The match closest to the
    // top of the chain wins.
    var currentCause: Throwable? = if (checkThisThrowable) this else this.cause
    while (currentCause != null) {
        if (clazz.isInstance(currentCause)) {
            return currentCause as? T
        }
        currentCause = currentCause.cause
    }
    return null
}

fun printStackTrace(printWith: (String) -> Unit) {
    val outputStream = ByteArrayOutputStream()
    try {
        // Throwing here captures the current stack. The printed trace starts with this function's
        // own frame.
        throw Exception()
    } catch (e: Throwable) {
        val printWriter = PrintWriter(outputStream, true)
        e.printStackTrace(printWriter)
        printWith(String(outputStream.toByteArray(), Charsets.UTF_8))
    }
}
