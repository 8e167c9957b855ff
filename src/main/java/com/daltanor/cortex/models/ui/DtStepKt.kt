package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.DtStep as GraphQlDtStep

/** The GraphQL step a DT log is registered with, for the app's step of the same name. */
fun DtStep.toGraphQLObject(): GraphQlDtStep = when (this) {
    DtStep.AdClick -> GraphQlDtStep.AD_CLICK
    DtStep.AdInstall -> GraphQlDtStep.AD_INSTALL
    DtStep.P2PSessionStart -> GraphQlDtStep.P2P_SESSION_START
    DtStep.P2PSessionForeground -> GraphQlDtStep.P2P_SESSION_FOREGROUND
    DtStep.P2PRewarded -> GraphQlDtStep.P2P_REWARDED
}
