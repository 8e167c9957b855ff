package base

import com.daltanor.cortex.models.RemoteImageMeta

/**
 * One line per loaded remote image: its tag, content type and size in bytes ("?" when a header
 * was missing). Items that are not RemoteImageMeta are skipped, so an empty result means nothing
 * to show.
 */
fun formatImageMetaInfo(metas: List<*>): String =
    metas.filterIsInstance<RemoteImageMeta>().joinToString("\n") {
        "${it.tag}: ${it.contentType ?: "?"}, ${it.contentLengthBytes ?: "?"} B"
    }
