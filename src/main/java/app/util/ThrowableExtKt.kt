/*
 * Throwable helpers: search a cause chain for a given type, and capture the current call stack as
 * text.
 */
package app.util

import java.io.ByteArrayOutputStream
import java.io.PrintWriter

@Suppress("UNCHECKED_CAST")
fun <T : Throwable> Throwable.findCause(clazz: Class<T>, includeSelf: Boolean = false): T? {
    // With includeSelf false the search starts at the direct cause, so the receiver itself is
    // never returned.
    var current: Throwable? = if (includeSelf) {
        this
    } else {
        cause
    }
    while (current != null) {
        if (clazz.isInstance(current)) {
            return current as T
        }
        current = current.cause
    }
    return null
}

fun printStackTraceTo(printWith: (String) -> Unit) {
    val stream = ByteArrayOutputStream()
    try {
        // Throwing and catching a fresh exception records the stack at this call; the printed
        // trace therefore starts inside this function.
        throw Exception()
    } catch (e: Throwable) {
        e.printStackTrace(PrintWriter(stream, true))
        val exceptionStackTrace = String(stream.toByteArray(), Charsets.UTF_8)
        printWith(exceptionStackTrace)
    }
}
