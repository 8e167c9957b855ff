/*
 * Mixin that prefixes each log line with a tag and sends it to Logger2 at the chosen level.
 * Implementers supply getLogTag and may override the prefix, hash tagging and the enabled
 * switches. Error, warning and the Details calls skip the enabled checks. Debug and info need
 * isLoggingEnabled, and verbose needs both switches.
 */
package app.util

import logging.Logger2
import kotlin.math.abs

interface TaggedLogger {
    fun getLogTag(): String
    /**
     * Override to replace the whole prefix; the default is formatTag.
     */
    fun getPrefix(): String = formatTag()
    fun isHashTagged(): Boolean = false
    fun isLoggingEnabled(): Boolean = true

    /** Verbose lines need this as well as isLoggingEnabled. */
    fun isVerboseLoggingEnabled(): Boolean = false

    /**
     * Both pass a null message, so only the throwable is logged, at warning and error level
     * respectively.
     */
    fun logThrowable(e: Throwable) = logWarning(null, e)
    fun logErrorThrowable(e: Throwable) = logError(null, e)

    /** Errors and warnings ignore isLoggingEnabled; the throwable, when given, goes with the message. */
    fun logError(errorMessage: String? = null, errorThrowable: Throwable? = null) =
        Logger2.e(errorThrowable, errorMessage?.let { "${getPrefix()} $it" })

    /**
     * As in logError, a null message reaches Logger2 as null, not as a bare prefix.
     */
    fun logWarning(warningMessage: String? = null, warningThrowable: Throwable? = null) =
        Logger2.w(warningThrowable, warningMessage?.let { "${getPrefix()} $it" })

    /**
     * Message and throwable go out as two separate calls; a null one is skipped.
     */
    fun logDebugDetails(messageDetails: String?, throwableDetails: Throwable? = null) {
        messageDetails?.let { Logger2.debugDetails("${getPrefix()} $it") }
        throwableDetails?.let { Logger2.debugThrowable(it) }
    }

    fun logInfoDetails(messageDetails: String?, throwableDetails: Throwable? = null) {
        messageDetails?.let { Logger2.infoDetails("${getPrefix()} $it") }
        throwableDetails?.let { Logger2.infoThrowable(it) }
    }

    /**
     * Unlike logWarning, the message and the throwable are sent through separate Logger2 calls.
     */
    fun logWarningDetails(messageDetails: String?, throwableDetails: Throwable? = null) {
        messageDetails?.let { Logger2.warn("${getPrefix()} $it") }
        throwableDetails?.let { Logger2.warning(it) }
    }

    fun logDebug(message: String) {
        if (!isLoggingEnabled()) return
        Logger2.debug("${getPrefix()} $message")
    }

    fun logVerbose(message: String) {
        if (!isLoggingEnabled() || !isVerboseLoggingEnabled()) return
        Logger2.verbose("${getPrefix()} $message")
    }

    fun logInfo(message: String) {
        if (!isLoggingEnabled()) return
        Logger2.info("${getPrefix()} $message")
    }

    /** A plain trace line at info level, like logInfo. */
    fun logMessage(message: String) = logInfo(message)

    /**
     * log and logDebugMessage are plain aliases, so they obey the same isLoggingEnabled check.
     */
    fun log(message: String) = logMessage(message)

    fun logDebugMessage(message: String) = logDebug(message)

    /* Short forms: d, v and i as logDebug, logVerbose and logInfo; w a warning line; e a throwable. */
    fun d(message: String) = logDebug(message)

    fun v(message: String) = logVerbose(message)

    fun i(message: String) = logInfo(message)

    fun w(message: String) = logWarning(message)

    fun e(t: Throwable) = logError(null, t)

    /**
     * Example: tag Net, hash tagging on and hashCode -42 give [Net][42]; with hash tagging off the
     * result is just [Net].
     */
    fun formatTag() = "[${getLogTag()}]${if (isHashTagged()) "[${abs(hashCode())}]" else ""}"
}
