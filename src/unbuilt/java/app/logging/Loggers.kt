package app.logging

import q2.Logger
import t1.BuildConfig
import t2.LogHandler
import t2.LogWriter
import t2.NoopLogWriter
import t2.TagLogWriter

/**
 * The filter passes entries by level alone; the throwable is not consulted.
 */
fun createDatadogHandler(): LogHandler =
    LogHandler(
        writer = TagLogWriter("Datadog", useLogcatForDebug = false),
        filter = ThrowableLogFilter)

private fun createDatadogLogger(): Logger = Logger(createDatadogHandler())

fun createLogcatLogger(): Logger {
    // LOGCAT_ENABLED picks the writer when the logger is built.
    val logHandler: LogWriter = if (BuildConfig.LOGCAT_ENABLED) {
        TagLogWriter("DD_LOG", useLogcatForDebug = true)
    } else {
        NoopLogWriter()
    }
    return Logger(logHandler)
}

fun getDatadogLogger() = datadogLogger

fun getLogcatLogger(): Logger {
    return logcatLogger
}

/**
 * Both loggers are built once at file initialisation; the getters return these instances.
 */
private val logcatLogger = createLogcatLogger()
private val datadogLogger = createDatadogLogger()
