package logging

/*
 * Top-level and extension forms of the [Logger2] facade, for the files that log without naming it:
 * `log("...")`, `logError(t)`, `"...".logW(arg)`, `e.logE("... %s", x)`, `e.report()`.
 * Each goes to the level its name says; format strings take their arguments as Timber does.
 */

/** A plain trace line, at info level. */
fun log(message: String?) = Logger2.i(message)

/** A caught throwable the code recovers from, at warn level. */
fun Throwable.log() = Logger2.w(this)

fun logi(message: String?, vararg args: Any?) = Logger2.i(message, *args)

fun logInfo(message: String?) = Logger2.i(message)

fun logError(message: String?) = Logger2.e(message)

fun logError(t: Throwable?) = Logger2.e(t)

@JvmName("logErrorOf")
fun Throwable.logError() = Logger2.e(this)

fun logWarning(message: String?) = Logger2.w(message)

fun logWarning(t: Throwable?) = Logger2.w(t)

fun String.logMessage() = Logger2.i(this)

fun String.logI(vararg args: Any?) = Logger2.i(this, *args)

fun String.logW(vararg args: Any?) = Logger2.w(this, *args)

fun String.logE(vararg args: Any?) = Logger2.e(this, *args)

fun Throwable.logE() = Logger2.e(this)

fun Throwable.logE(message: String?, vararg args: Any?) = Logger2.e(this, message, *args)

/** Sent at error level, so a tree that reports errors (crash reporting) records it. */
fun Throwable.report() = Logger2.report(this)
