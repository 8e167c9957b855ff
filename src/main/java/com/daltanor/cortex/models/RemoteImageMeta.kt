/*
 * Pairs a RemoteImage with its response headers and reads the content length and type from them.
 */
package com.daltanor.cortex.models

data class RemoteImageMeta(
    val remoteImage: RemoteImage,
    val headers: Map<String, List<String>>,
) {
    val tag get() = remoteImage.tag
    val url get() = remoteImage.url

    val contentLengthBytes: Long?
        get() = (headers["Content-Length"] ?: headers["content-length"])?.firstOrNull()?.toLongOrNull()

    val contentType: String?
        get() = (headers["Content-Type"] ?: headers["content-type"])?.firstOrNull()
}
