/*
 * Wraps a GraphQL upload-URL result and exposes its url directly.
 */
package com.daltanor.cortex.models.api.sharing

import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery

data class ImageUpload(val data: ImageUploadUrlQuery.GetUploadUrl) {
    val url get() = data.url
}
