/*
 * Guesses whether a buffer holds readable UTF-8 text by sampling its start; it copies the bytes,
 * so the buffer is not consumed.
 */
package com.daltanor.cortex.utils;

import java.io.EOFException;

import kotlin.ranges.RangesKt;

import okio.Buffer;

public final class CortexHttpLoggingInterceptorKt {
    public static final boolean isProbablyUtf8(Buffer buffer) {
        boolean result;
        try {
            Buffer prefix = new Buffer();
            long byteCount = RangesKt.coerceAtMost(buffer.size(), 64L);
            buffer.copyTo(prefix, 0L, byteCount);

            // At most 64 bytes are copied and 16 code points checked. Any control character other
            // than whitespace counts as binary. A multi-byte character cut off at the end throws
            // EOFException, which also counts as not text.
            for(int i = 0; i < 16 && !prefix.exhausted(); ++i) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            result = false;
        }

        return result;
    }
}
