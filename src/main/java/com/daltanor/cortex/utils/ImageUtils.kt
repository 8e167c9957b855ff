/*
 * Saves a bitmap into the shared image collection through MediaStore as a Completable on the IO
 * scheduler, crops uniform borders off a bitmap by a color predicate, and builds a seeded
 * placeholder image URL. The private Int.invoke operator runs the steps that need API 29 or newer,
 * such as the pending row under Pictures/<app name>.
 */
package com.daltanor.cortex.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.daltanor.cortex.R
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable
import app.util.md5 as MD5

/**
 * `Build.VERSION_CODES.Q { ... }`: runs the block only on that API level or newer and gives its
 * result, else null.
 */
private inline operator fun <T> Int.invoke(block: () -> T): T? =
    if (Build.VERSION.SDK_INT >= this) block() else null

fun Context.saveCameraImage(
    bitmap: Bitmap, compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
): Completable {
    return Completable
        .fromCallable(Callable {
            val extension = compressFormat.name
            // Below API 29 the block gives null and the legacy EXTERNAL_CONTENT_URI is used.
            val imageCollection = Build.VERSION_CODES.Q {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } ?: MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val relativeLocation = Environment.DIRECTORY_PICTURES +
                    File.separator + getString(R.string.app_name)

            val date = System.currentTimeMillis()
            // The extension is the enum name unchanged, so PNG gives "<millis>.PNG" and the MIME
            // type "image/PNG".
            val displayName = "$date.$extension"
            val values = ContentValues()
                .apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, displayName) // file name
                    put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")

                    // MediaStore dates are in seconds, hence millis / 1000.
                    put(MediaStore.Images.Media.DATE_ADDED, date / 1000)
                    put(MediaStore.MediaColumns.DATE_MODIFIED, date / 1000)
                    put(MediaStore.MediaColumns.SIZE, bitmap.byteCount)

                    put(MediaStore.Images.Media.WIDTH, bitmap.width)
                    put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                }

            Build.VERSION_CODES.Q {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "$relativeLocation" + File.separator)
                // IS_PENDING 1 hides the row from other apps until the write finishes and it is
                // reset to 0.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            var rowsAffected: Int? = null

            val imageUri = contentResolver.insert(imageCollection, values)
            if (imageUri != null) {
                contentResolver.openOutputStream(imageUri, "w").use {
                    bitmap.compress(compressFormat, 100, it)
                }
                // Cleared so the update sends only IS_PENDING 0 on API 29 and newer.
                values.clear()
                Build.VERSION_CODES.Q {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                rowsAffected = contentResolver.update(imageUri, values, null, null)
            }

            // Completable.fromCallable discards this count; completion does not show whether a row
            // was inserted, and only a thrown exception gives an error.
            return@Callable rowsAffected
        })
        .subscribeOn(Schedulers.io())
}

/**
 * Crops border rows, then columns within the kept rows, whose every pixel satisfies isTrimColor.
 */
fun Bitmap.trimColor(isTrimColor: (Color: Int) -> Boolean): Bitmap {
    var height = height
    var width = width
    var left = 0
    var top = 0
    var right = width - 1
    var bottom = height - 1
    var buffer = IntArray(width)
    fun isColorInBuffer() = buffer.all { isTrimColor(it) }

    fun isLeftEdge(col: Int) = // reads one column between top and bottom
        getPixels(buffer, 0, 1, col, top, 1, height).run { !isColorInBuffer() }

    fun isRightEdge(col: Int) = // reads one column between top and bottom
        getPixels(buffer, 0, 1, col, top, 1, height).run { !isColorInBuffer() }

    fun isTopEdge(row: Int) = // reads one full row
        getPixels(buffer, 0, width, 0, row, width, 1).run { !isColorInBuffer() }

    fun isBottomEdge(row: Int) = // reads one full row
        getPixels(buffer, 0, width, 0, row, width, 1).run { !isColorInBuffer() }

    // If every row matches, top resets to 0 and bottom to the last row, so an image made only of
    // trim color keeps its full height.
    while (top < height && !isTopEdge(top)) top++
    if (top >= height) top = 0
    while (bottom >= top && !isBottomEdge(bottom)) bottom--
    if (bottom < top) bottom = height - 1
    // Example: 10 rows with rows 0–1 and 8–9 trimmed give top 2, bottom 7, height 6; the buffer is
    // resized to hold one column of that height.
    height = bottom - top + 1
    buffer = IntArray(height)

    while (left < width && !isLeftEdge(left)) left++
    if (left >= width) left = 0
    while (right >= left && !isRightEdge(right)) right--
    if (right < left) right = width - 1
    width = right - left + 1

    return Bitmap.createBitmap(this, left, top, width, height)
}

fun getImagePlaceholderUrl(hashKey: String, width: Int, height: Int): String {
    // Equal keys give equal URLs; a null MD5 result uses the seed "error".
    val hex = MD5(hashKey)?.convertToHex(true) ?: "error"
    return "https://picsum.photos/seed/$hex/$width/$height"
}
