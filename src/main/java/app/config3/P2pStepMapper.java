/*
 * Maps each supported DtStep value to its P2PStep counterpart through a fixed switch.
 */
package app.config3;

import com.daltanor.cortex.models.graphql.type.P2PStep;

import kotlin.NoWhenBranchMatchedException;

public final class P2pStepMapper {
  public static final P2PStep toGraphQlP2PStep(com.daltanor.cortex.models.ui.DtStep step) {
    return mapP2PStep(step);
  }

  private static final P2PStep mapP2PStep(com.daltanor.cortex.models.ui.DtStep step) {
    // A null step throws NullPointerException at this switch.
    switch (step) {
      case AdClick:
        return P2PStep.AD_CLICK;
      case P2PRewarded:
        return P2PStep.P2P_REWARDED;
      case P2PSessionStart:
        return P2PStep.P2P_SESSION_START;
      case AdInstall:
        return P2PStep.AD_INSTALL;
      case P2PSessionForeground:
        return P2PStep.P2P_SESSION_FOREGROUND;
      // Any DtStep constant without a case here throws, so a new constant needs its own branch.
      default:
        throw new NoWhenBranchMatchedException();
    }
  }
}
