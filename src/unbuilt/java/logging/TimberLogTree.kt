/*
 * Each Timber call is handed to the logger's l method with its priority, message and throwable,
 * and the tag is dropped.
 */
package logging

import com.datadog.android.log.Logger
import timber.log.Timber

class TimberLogTree(private val logger: Logger) : Timber.Tree() {
    init {
        logger.a("android:timber")
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logger.l(priority, message, t)
    }
}
