package app.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process

/**
 * [ThreadHandler] handles messages sent to it and passes them to a callback.
 *
 * The message loop runs on a separate [HandlerThread].
 */
class ThreadHandler private constructor(
    looper: Looper, private val callback: Handler.Callback?
) : Handler(

    looper
)
{
    override fun handleMessage(msg: Message)
    {
        // With no callback, messages are dropped.
        callback?.handleMessage(msg)
    }

    companion object Factory
    {
        // Nothing here quits the thread; it runs until its looper is quit.
        fun create(
            name: String,
            priority: Int = Process.THREAD_PRIORITY_BACKGROUND,
            callback: Handler.Callback? = null
        ): ThreadHandler
        {
            val thread = HandlerThread(name, priority)
            // Must start before reading looper. getLooper waits until the looper is ready and
            // returns null for an unstarted thread.
            thread.start()

            return ThreadHandler(thread.looper, callback)
        }
    }
}
