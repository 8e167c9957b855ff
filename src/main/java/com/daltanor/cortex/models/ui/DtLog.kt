/*
 * Builds the app-side DT log from the generated GraphQL fragment, copying every field unchanged
 * and translating only the step enum; toGraphQLObject in DtStepKt maps DtStep back the other way.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.fragment.DtLogFragment
import com.daltanor.cortex.models.graphql.type.DtStep as GraphQLDtStep

/**
 * One Digital Turbine install-tracking step as the server recorded it.
 */
data class DtLog(
    val googleAdsId: String?,
    val deviceId: String?,
    val userRazerId: String?,
    val dtCampaignId: String?,
    val packageName: String?,
    val meta: Any?,
    val step: DtStep?
) {
    /**
     * A step this app does not know is null.
     */
    constructor(fragment: DtLogFragment) : this(
        googleAdsId = fragment.googleAdsId,
        deviceId = fragment.deviceId,
        userRazerId = fragment.userRazerId,
        dtCampaignId = fragment.dtCampaignId,
        packageName = fragment.packageName,
        meta = fragment.meta,
        step = when (fragment.step) {
            // Each known generated step maps to the DtStep of the same name.
            GraphQLDtStep.AD_CLICK -> DtStep.AdClick
            GraphQLDtStep.AD_INSTALL -> DtStep.AdInstall
            GraphQLDtStep.P2P_SESSION_START -> DtStep.P2PSessionStart
            GraphQLDtStep.P2P_SESSION_FOREGROUND -> DtStep.P2PSessionForeground
            GraphQLDtStep.P2P_REWARDED -> DtStep.P2PRewarded
            // The generated UNKNOWN__ and an absent step both become null, so the when needs no
            // else; a new generated constant stops this from compiling until it is mapped.
            GraphQLDtStep.UNKNOWN__, null -> null
        }
    )
}
