/*
 * Maps an image upload URL query response to the url string inside getUploadUrl. The result is
 * null when any link in that chain is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetImageUploadUrlMapper:
    Function1<Response<ImageUploadUrlQuery.Data>, String?> {
    override fun invoke(it: Response<ImageUploadUrlQuery.Data>): String? {
        return it.data?.getUploadUrl?.url
    }
}
