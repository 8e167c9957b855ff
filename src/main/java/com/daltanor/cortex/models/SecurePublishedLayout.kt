package com.daltanor.cortex.models

import com.daltanor.cortex.models.graphql.LayoutQuery

/**
 * The published Discover layout together with whether a VPN was seen while it was fetched; P2P
 * rewards are denied for a layout fetched over a VPN.
 */
data class SecurePublishedLayout(
    val isVPNUsed: Boolean,
    val layout: LayoutQuery.PublishedLayout?
)
