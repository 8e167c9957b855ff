/*
 * Translates the UI-layer DtStep enum into the GraphQL DtStep enum, one constant per case, for
 * callers in this package.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.models.graphql.type.DtStep;

import kotlin.NoWhenBranchMatchedException;

public final class DtLogSourceKt {
    static final DtStep toGraphQLObject(com.daltanor.cortex.models.ui.DtStep step) {
        DtStep graphQLStep;
        switch (step) {
            case AdClick:
                graphQLStep = DtStep.AD_CLICK;
                break;
            case P2PRewarded:
                graphQLStep = DtStep.P2P_REWARDED;
                break;
            case P2PSessionStart:
                graphQLStep = DtStep.P2P_SESSION_START;
                break;
            case AdInstall:
                graphQLStep = DtStep.AD_INSTALL;
                break;
            case P2PSessionForeground:
                graphQLStep = DtStep.P2P_SESSION_FOREGROUND;
                break;
            // Only the five listed constants have a mapping; any other constant ends here with
            // NoWhenBranchMatchedException, and a null step fails at the switch with
            // NullPointerException.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return graphQLStep;
    }
}
