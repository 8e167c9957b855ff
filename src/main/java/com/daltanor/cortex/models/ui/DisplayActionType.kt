/*
 * Pairs each GraphQL resource action type with a display action and its analytics name.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.CortexResourceActionType

enum class DisplayActionType(
    private val cortexResourceActionType: CortexResourceActionType,
    val analyticAction: String?
) {
    DOWNLOAD(CortexResourceActionType.DOWNLOAD, "download"),
    PLAY(CortexResourceActionType.PLAY, "play"),
    LAUNCH(CortexResourceActionType.LAUNCH, "launch"),
    VIEW(CortexResourceActionType.VIEW, "view"),
    REDEEM(CortexResourceActionType.REDEEM, "redeem"),
    DEFAULT(CortexResourceActionType.UNKNOWN__, null);

    /**
     * These actions are the ones whose real action depends on whether the app is installed (see
     * getDynamicAction).
     */
    val isInstallableAppAction: Boolean
        get() = this == DEFAULT
                || this == LAUNCH
                || this == DOWNLOAD

    companion object {
        @JvmStatic
        @JvmOverloads
        fun find(
            type: CortexResourceActionType?,
            defaultValue: DisplayActionType = DEFAULT
        ): DisplayActionType {
            // The default is returned only when the type is null or has no match. UNKNOWN__ maps
            // to DEFAULT, so find(UNKNOWN__, VIEW) returns DEFAULT, not VIEW.
            return type?.let { nn ->
                values().firstOrNull { it.cortexResourceActionType == nn }
            } ?: defaultValue
        }
    }
}
