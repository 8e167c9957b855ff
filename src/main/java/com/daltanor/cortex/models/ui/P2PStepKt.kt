package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.P2PStep as GraphQlP2PStep

/** The app's P2P step of a P2P log: the UI step enum. */
typealias P2PStep = DtStep

/**
 * The app's step for a GraphQL step, the reverse of app.config3.P2pStepMapper; a value this client
 * does not know gives null.
 */
fun GraphQlP2PStep.toCortexObject(): DtStep? = when (this) {
    GraphQlP2PStep.AD_CLICK -> DtStep.AdClick
    GraphQlP2PStep.AD_INSTALL -> DtStep.AdInstall
    GraphQlP2PStep.P2P_SESSION_START -> DtStep.P2PSessionStart
    GraphQlP2PStep.P2P_SESSION_FOREGROUND -> DtStep.P2PSessionForeground
    GraphQlP2PStep.P2P_REWARDED -> DtStep.P2PRewarded
    GraphQlP2PStep.UNKNOWN__ -> null
}
