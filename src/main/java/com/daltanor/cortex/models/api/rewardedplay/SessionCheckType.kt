package com.daltanor.cortex.models.api.rewardedplay

enum class SessionCheckType {
    P2PCampaign,
    Library,
    Discover;

    /**
     * Only P2PCampaign maps. Library and Discover throw on access.
     */
    val toGraphQLObject: com.daltanor.cortex.models.graphql.type.SessionCheckType
        get() = when (this) {
            P2PCampaign -> com.daltanor.cortex.models.graphql.type.SessionCheckType.P2P_CAMPAIGN
            // Only the P2P campaign type is mapped
            else -> throw UnsupportedOperationException(
                "Other session types are not supported. Check with CIS to enable them"
            )
        }

    companion object {
        fun find(checkType: com.daltanor.cortex.models.graphql.type.SessionCheckType): SessionCheckType? {
            // P2PCampaign is declared first, so P2P_CAMPAIGN returns before any throwing value is
            // reached. Values without a mapping are skipped, so any other input returns null.
            for (value in values()) {
                if (runCatching { value.toGraphQLObject }.getOrNull() == checkType) return value
            }
            return null
        }
    }
}
