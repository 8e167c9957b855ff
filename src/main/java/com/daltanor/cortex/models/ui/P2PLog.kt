/*
 * Wraps one P2P log record taken from a GraphQL P2pLogFragment. The secondary constructor copies
 * its fields, renames campaignId to dtCampaignId, and keeps meta only when it is a Map.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.fragment.P2pLogFragment

data class P2PLog(
    val googleAdsId: String?,
    val deviceId: String?,
    val userRazerId: String?,
    val dtCampaignId: String?,
    val packageName: String?,
    val step: P2PStep?,
    val partnerKey: String?,
    val rawMeta: Map<*, *>?
) {
    /**
     * Built on first read and then reused. It keeps only entries with a String key and a non-null
     * value, so {"a":1, 2:3, "b":null} becomes {"a":1}. It is null when rawMeta is null.
     */
    val meta by lazy {
        rawMeta
            ?.mapNotNull { (key, value) ->
                if (key is String && value != null) {
                    Pair(key, value)
                } else {
                    null
                }
            }
            ?.toMap()
    }

    constructor(
        p2pLog: P2pLogFragment
    ): this(
        p2pLog.googleAdsId,
        p2pLog.deviceId,
        p2pLog.userRazerId,
        p2pLog.campaignId,
        p2pLog.packageName,
        p2pLog.step?.toCortexObject(),
        p2pLog.partnerKey,
        p2pLog.meta as? Map<*, *>
    )
}
