package app.util

import java.io.EOFException
import okio.Buffer

// Samples up to the first 16 code points of the first 64 bytes for control characters.
fun Buffer.isPrintableText(): Boolean {
    try {
        val prefix = Buffer()
        val sampledSize = this.size.coerceAtMost(64)
        // copyTo leaves this buffer unread.
        this.copyTo(prefix, 0, sampledSize)
        repeat(16) {
            if (prefix.exhausted()) {
                return true
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
