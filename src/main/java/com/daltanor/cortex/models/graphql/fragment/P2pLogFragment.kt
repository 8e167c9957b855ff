/*
 * Holds the fields of a P2P log entry from a GraphQL response, all eight of them nullable, with
 * meta left untyped.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.P2PStep

data class P2pLogFragment(
        val googleAdsId: String?,
        val deviceId: String?,
        val userRazerId: String?,
        val campaignId: String?,
        val packageName: String?,
  val meta: Any?,
        val step: P2PStep?,
        val partnerKey: String?
)
