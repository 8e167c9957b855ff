package logging

import q2.a_2
import timber.log.Timber

/**
 * Log tags are dropped; only priority, message and throwable reach logger.
 */
class TimberLogTree(private val logger: a_2) : Timber.Tree() {
    init {
        logger.a("android:timber")
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logger.l(priority, message, t)
    }
}
