/*
 * Renders a throwable's printed stack trace, causes included, into a loggable string.
 */
package app.logging

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.loggableStackTrace(): String {
    val stringWriter = StringWriter()
    printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
