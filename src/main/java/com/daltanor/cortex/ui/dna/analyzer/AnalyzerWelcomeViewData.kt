/*
 * Flags usage-access grant and gaming-data presence; the latter defaults to false.
 */
package com.daltanor.cortex.ui.dna.analyzer

data class AnalyzerWelcomeViewData(
    val usageAccessGranted: Boolean,
    val hasGamingData: Boolean = false
)
