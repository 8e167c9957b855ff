/*
 * Adds a File extension that compresses a bitmap into the file's output stream, which use then
 * closes.
 */
package achievement

import android.graphics.Bitmap
import logging.Logger2
import java.io.File

fun File.writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
    outputStream().use { out ->
        bitmap.compress(format, quality, out)
        out.flush()
        Logger2.logDebug("File written successfully at $absolutePath")
    }
}
