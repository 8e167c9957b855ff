/*
 * Wraps another Okio Sink so that the first IOException from write, flush or close is passed to
 * onException instead of being thrown. After that failure the sink stays closed: later writes
 * discard their bytes and later flush or close calls do nothing.
 */
package app.io

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

open class SafeSink(delegate: Sink?) : ForwardingSink(delegate!!) {

    /**
     * Set only when a delegate call throws. A normal close() leaves it false, so a later write
     * still reaches the delegate.
     */
    private var closed = false

    override fun write(source: Buffer, byteCount: Long) {
        // Skipping the bytes still drains byteCount from source, so callers see the write as
        // consumed.
        if (closed) { source.skip(byteCount) } else {
            try {
                super.write(source, byteCount)
            } catch (e: IOException) {
                closed = true
                onException(e)
            }
        }
    }

    override fun flush() {
        if (!closed) {
            try {
                super.flush()
            } catch (e: IOException) {
                closed = true
                onException(e)
            }
        }
    }

    override fun close() {
        if (!closed) {
            try {
                super.close()
            } catch (e: IOException) {
                closed = true
                onException(e)
            }
        }
    }

    /**
     * Called once, on the first failure. The default does nothing, so subclasses override it to
     * observe the error.
     */
    protected open fun onException(e: IOException) {}
}
