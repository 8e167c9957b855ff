/*
 * Maps a layout query response to its published layout, or to null when the data or the layout is
 * absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.LayoutQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object AllInclusiveLayoutMapper : Function1<Response<LayoutQuery.Data>, LayoutQuery.PublishedLayout?> {

    override fun invoke(it: Response<LayoutQuery.Data>): LayoutQuery.PublishedLayout? = it.data?.publishedLayout
}
