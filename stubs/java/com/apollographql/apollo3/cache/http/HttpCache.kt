/*
 * Stand-in for Apollo Kotlin 3's HTTP cache (com.apollographql.apollo3:apollo-http-cache, not
 * served): no HTTP cache is installed, so no response is read from one.
 */
package com.apollographql.apollo3.cache.http

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation

/**
 * Whether the response was read from the HTTP cache; always false while none is installed.
 */
val <D : Operation.Data> ApolloResponse<D>.isFromHttpCache: Boolean
    get() = false

/**
 * The HTTP cache of a client. With none installed there is nothing stored, so clearing it leaves
 * nothing behind.
 */
interface ApolloHttpCache {
    fun clearAll()
}

private object NoHttpCache : ApolloHttpCache {
    override fun clearAll() = Unit
}

/**
 * The client's HTTP cache; the stand-in installs none.
 */
val com.apollographql.apollo3.ApolloClient.httpCache: ApolloHttpCache
    get() = NoHttpCache
