package com.daltanor.cortex.models.ui

/**
 * With no badge given, the envelope has none.
 */
data class DailyQuestEnvelope(
    val badge: DQEnvelopeBadge? = null
)
