/*
 * Stand-in for Apollo Kotlin 3's normalized cache (com.apollographql.apollo3:apollo-normalized-cache,
 * not served): the app installs no normalized cache, so no response is read from one.
 */
package com.apollographql.apollo3.cache.normalized

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation

/**
 * Whether the response was read from the normalized cache; always false while none is installed.
 */
val <D : Operation.Data> ApolloResponse<D>.isFromCache: Boolean
    get() = false
