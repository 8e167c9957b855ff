package app.util

/**
 * Appends current thread's name on log tag
 */
class ThreadAwareTagFormatter : timber.log.Timber.DebugTree() {

    override fun createStackElementTag(element: StackTraceElement): String? {
        // only append if thread is main thread
        val list = ArrayList<String>(2)

        val tag = super.createStackElementTag(element) ?: ""
        if (!tag.contains("LogHelper")) {
            list.add(tag)
        }

        val threadName = Thread.currentThread().name
        if (threadName.startsWith("main")) {
            list.add(threadName)
        }

        // Tag "Foo" on thread "main" gives "[Foo][main]". A LogHelper tag on a background thread
        // gives "".
        return if (list.isNotEmpty()) "[${list.joinToString("][")}]" else ""
    }
}
