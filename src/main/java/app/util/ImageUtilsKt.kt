package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.tapjoy.sdk.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import app.util.runIfSdkAtLeast as onSdkAtLeast

/**
 * A null digest falls back to the seed "error", so every such key gets the same picture.
 */
fun buildPicsumUrl(hashKey: String, width: Int, height: Int): String =
    "https://picsum.photos/seed/${md5(hashKey)?.toHexString(true) ?: "error"}" +
            "/$width/$height"

fun Context.saveBitmapAsync(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat):
        Single<Uri> =
    Single.fromCallable { writeBitmapToMediaStore(compressFormat, this, bitmap) }
        .subscribeOn(Schedulers.io())

private fun writeBitmapToMediaStore(
    format: Bitmap.CompressFormat,
    context: Context,
    bitmap: Bitmap
): Uri {
    // The compress format name doubles as file extension and mime subtype
    val extension = format.name

    // Primary external volume on API 29+, otherwise the legacy external images URI
    val resolvedExternalContentUri = onSdkAtLeast(29) {
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    } ?: MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    // Relative folder (pictures directory + app name) the image will be stored in
    val directory = File(Environment.DIRECTORY_PICTURES, context.getString(R.string.app_name))

    // Create the metadata for the image that will be inserted by the resolver
    val time = System.currentTimeMillis()
    val displayName = "$time.$extension"
    val imageValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/$extension")
        put(MediaStore.MediaColumns.DATE_ADDED, time / 1000)
        put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000)
        // This is the in-memory bitmap size, not the size of the compressed file.
        put(MediaStore.MediaColumns.SIZE, bitmap.byteCount)

        bitmap.run {
            put(MediaStore.MediaColumns.WIDTH, width)
            put(MediaStore.MediaColumns.HEIGHT, height)
        }

        // Relative path and pending flag are only set on API 29+
        onSdkAtLeast(29) {
            // The trailing separator marks RELATIVE_PATH as a folder.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "$directory${File.separator}")
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
    }

    // Insert the initial metadata into the resolver
    val imageInternalUri = context.contentResolver.insert(resolvedExternalContentUri, imageValues)
        ?: throw Exception("Unable to create export URI")

    // Write the full-size image using the URI given to us by the resolver
    context.contentResolver.openOutputStream(imageInternalUri, "w").use {
        // PNG is lossless and ignores the quality value.
        bitmap.compress(format, 100, it)
    }

    // Clear the pending flag (API 29+) once the file write operation is complete
    imageValues.clear()
    onSdkAtLeast(29) {
        imageValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // The values were cleared, so this update carries only the pending flag.
        context.contentResolver.update(imageInternalUri, imageValues, null, null)
    }
    return imageInternalUri
}

fun Bitmap.trimBitmap(
    isTrimColor: (color: Int) -> Boolean
): Bitmap {
    // If every pixel matches, no loop breaks and the bitmap keeps its full bounds.
    var topTrim = 0
    var bottomTrim = height
    var leftTrim = 0
    var rightTrim = width
    var imagePixels = IntArray(width)
    val isTrim: () -> Boolean = { imagePixels.all { isTrimColor(it) } }

    // First pixel row from the top that is not entirely trim color
    for (y in 0 until height) {
        getPixels(imagePixels, 0, width, 0, y, width, 1)
        if (!isTrim()) {
            topTrim = y
            break
        }
    }

    // Last pixel row from the bottom that is not entirely trim color
    for (y in height - 1 downTo topTrim) {
        getPixels(imagePixels, 0, width, 0, y, width, 1)
        if (!isTrim()) {
            // Bottom bound is exclusive: if the last content row is 9, bottomTrim is 10.
            bottomTrim = y + 1
            break
        }
    }

    // Columns are scanned only across the kept rows, so trimmed rows never count as content.
    imagePixels = IntArray(bottomTrim - topTrim)

    // First pixel column from the left that is not entirely trim color
    for (x in 0 until width) {
        // A stride of 1 with width 1 reads one pixel per row, which gives a vertical column.
        getPixels(imagePixels, 0, 1, x, topTrim, 1, imagePixels.size)
        if (!isTrim()) {
            leftTrim = x
            break
        }
    }

    // Last pixel column from the right that is not entirely trim color
    for (x in width - 1 downTo leftTrim) {
        getPixels(imagePixels, 0, 1, x, topTrim, 1, imagePixels.size)
        if (!isTrim()) {
            rightTrim = x + 1
            break
        }
    }

    // Construct a trimmed copy of the bitmap and return it to the caller
    return Bitmap.createBitmap(this, leftTrim, topTrim, rightTrim - leftTrim, bottomTrim - topTrim)
}
