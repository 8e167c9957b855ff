/*
 * Creates two Datadog Logger instances once, when the file is initialized, and the getters always
 * return those same instances. One writes to Logcat only when the build flag allows it; the other
 * passes logs through ThrowableLogFilter.
 */
package app.logging

import com.datadog.android.log.Logger
import com.datadog.android.BuildConfig
import com.datadog.android.log.internal.logger.ConditionalLogHandler
import com.datadog.android.log.internal.logger.LogHandler
import com.datadog.android.log.internal.logger.NoOpLogHandler
import com.datadog.android.log.internal.logger.LogcatLogHandler

fun createDatadogHandler(): ConditionalLogHandler =
    ConditionalLogHandler(
        writer = LogcatLogHandler("Datadog", useLogcatForDebug = false),
        filter = ThrowableLogFilter)

private fun createDatadogLogger(): Logger = Logger(createDatadogHandler())

fun createLogcatLogger(): Logger {
    val logHandler: LogHandler = if (BuildConfig.LOGCAT_ENABLED) {
        LogcatLogHandler("DD_LOG", useLogcatForDebug = true)
    } else {
        NoOpLogHandler()
    }
    return Logger(logHandler)
}

fun getDatadogLogger() = datadogLogger

fun getLogcatLogger(): Logger {
    return logcatLogger
}

/**
 * These initializers run in declaration order when the file is first accessed, so both loggers
 * exist before either getter returns.
 */
private val logcatLogger = createLogcatLogger()
private val datadogLogger = createDatadogLogger()
