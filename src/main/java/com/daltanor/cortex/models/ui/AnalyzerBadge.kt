package com.daltanor.cortex.models.ui

/**
 * The badge on the analyzer switch; shown while it is visually enabled.
 */
data class AnalyzerBadge(
    override val id: String,
    override val name: String? = null,
    val isVisuallyEnabled: Boolean
) : Badge {
    override val show: Boolean
        get() = isVisuallyEnabled
}
