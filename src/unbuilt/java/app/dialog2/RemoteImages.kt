/*
 * Builds an HTML summary of remote images: a header with the url count and total size, then one
 * line per image with a colour-coded size label.
 */
package app.dialog2

import android.graphics.Color
import app.util.formatFileSize
import app.util.formatHexColor
import com.daltanor.cortex.models.RemoteImageMeta

private fun buildBody(data: List<RemoteImageMeta>): String {
    val body = StringBuilder()
    var totalSize = 0L
    data.forEach { meta ->
        totalSize += meta.contentLengthBytes ?: 0L
        val sizeText = "[${(meta.contentLengthBytes ?: 0L).sizeLabel()}] "
        body.append("$sizeText${meta.tag} ${meta.url}<br/>")
    }
    // The header is inserted at the front because the total is known only after the loop.
    body.insert(0, "${data.size} urls, ${totalSize.formatFileSize()}<br/><br/>")
    return body.toString()
}

private fun Long.sizeLabel(): String {
    val color = when {
        // Checked largest first; for example, 600000 bytes matches the 500000 branch.
        this >= 1000000 -> Color.parseColor("#c60d0d")
        this >= 500000 -> Color.parseColor("#ff0707")
        this >= 180000 -> Color.parseColor("#ff8607")
        this >= 110000 -> Color.YELLOW
        else -> Color.GREEN
    }.formatHexColor(false)
    return "<font color=\"$color\">${this.formatFileSize()}</font>"
}

fun List<RemoteImageMeta>.buildSummary(): CharSequence? = when {
    // An empty list yields null instead of a "0 urls" header.
    isEmpty() -> null
    else -> buildBody(this)
}
