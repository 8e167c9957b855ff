package app.di2

import logging.Logger2
import app.util.LoggingInterceptor2

/**
 * Logs messages with the output chunked so that long ones are added as multiple log messages.
 */
private class LogPrinter(
) : LoggingInterceptor2({ msg -> logChunked(msg) }) {

    companion object {
        private fun logChunked(msg: String) {
            // Keeps each entry under logcat's roughly 4,000-character limit. A 10,000-character
            // message is logged as 3,900, 3,900 and 2,200.
            if (msg.length < 3_900) {
                Logger2.i(OkHttpLogTag.TAG + msg)
            } else {
                msg.chunked(3_900).forEach { msgChunked ->
                    Logger2.i(OkHttpLogTag.TAG + msgChunked)
                }
            }
        }
    }
}
