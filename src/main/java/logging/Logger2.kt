package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber. Short and long level names are the same level
 * (i = info, d = debug, w = warn, e = error); each level takes a format string with arguments, a
 * throwable, or both, as Timber does. Where lines end up is decided by the planted trees.
 */
object Logger2 {

    /** The tag applies to the next line logged, as with [Timber.tag]. */
    @JvmStatic
    fun tag(tag: String): Logger2 {
        Timber.tag(tag)
        return this
    }

    @JvmStatic
    fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)

    @JvmStatic
    fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun d(t: Throwable?) = Timber.d(t)

    @JvmStatic
    fun d(t: Throwable?, message: String?, vararg args: Any?) = Timber.d(t, message, *args)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = d(message, *args)

    @JvmStatic
    fun debug(t: Throwable?) = d(t)

    @JvmStatic
    fun debug(t: Throwable?, message: String?, vararg args: Any?) = d(t, message, *args)

    @JvmStatic
    fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun i(t: Throwable?) = Timber.i(t)

    @JvmStatic
    fun i(t: Throwable?, message: String?, vararg args: Any?) = Timber.i(t, message, *args)

    @JvmStatic
    fun info(message: String?, vararg args: Any?) = i(message, *args)

    @JvmStatic
    fun info(t: Throwable?) = i(t)

    @JvmStatic
    fun info(t: Throwable?, message: String?, vararg args: Any?) = i(t, message, *args)

    @JvmStatic
    fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun w(t: Throwable?) = Timber.w(t)

    @JvmStatic
    fun w(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)

    @JvmStatic
    fun warn(message: String?, vararg args: Any?) = w(message, *args)

    @JvmStatic
    fun warn(t: Throwable?) = w(t)

    @JvmStatic
    fun warn(t: Throwable?, message: String?, vararg args: Any?) = w(t, message, *args)

    @JvmStatic
    fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun e(t: Throwable?) = Timber.e(t)

    @JvmStatic
    fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) = e(message, *args)

    @JvmStatic
    fun error(t: Throwable?) = e(t)

    @JvmStatic
    fun error(t: Throwable?, message: String?, vararg args: Any?) = e(t, message, *args)

    /** A plain trace line, at info level. */
    @JvmStatic
    fun log(message: String?, vararg args: Any?) = i(message, *args)

    /** A caught throwable that the code recovers from, at warn level. */
    @JvmStatic
    fun log(t: Throwable?) = w(t)

    /** A caught throwable that should not happen but is recovered from, at warn level. */
    @JvmStatic
    fun warning(t: Throwable?) = w(t)

    @JvmStatic
    fun warnError(t: Throwable?) = w(t)

    /** A condition that should never happen: Timber's assert level. */
    @JvmStatic
    fun wtf(message: String?, vararg args: Any?) = Timber.wtf(message, *args)

    @JvmStatic
    fun exception(t: Throwable?) = e(t)

    @JvmStatic
    fun logMessage(message: String?) = i(message)

    @JvmStatic
    fun logInfo(message: String?) = i(message)

    @JvmStatic
    fun logDebug(message: String?) = d(message)

    @JvmStatic
    fun logError(message: String?) = e(message)

    @JvmStatic
    fun logError(t: Throwable?) = e(t)

    @JvmStatic
    fun logException(t: Throwable?) = e(t)

    @JvmStatic
    fun logThrowable(t: Throwable?) = w(t)

    /** Sent at error level, so a tree that reports errors (crash reporting) records it. */
    @JvmStatic
    fun report(t: Throwable?) = e(t)

    @JvmStatic
    fun infoDetails(message: String?) = i(message)

    @JvmStatic
    fun infoThrowable(t: Throwable?) = i(t)

    @JvmStatic
    fun debugDetails(message: String?) = d(message)

    @JvmStatic
    fun debugThrowable(t: Throwable?) = d(t)
}
