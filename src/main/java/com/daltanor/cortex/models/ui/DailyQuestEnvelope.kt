package com.daltanor.cortex.models.ui

/**
 * With no badge given, the envelope has none.
 */
data class DailyQuestEnvelope(
    val badge: DQEnvelopeBadge? = null,
    /** The OOBE card shown with the envelope, if any; its view time is kept here. */
    val oobeCard: OOBECard? = null,
    /** Set when the user tapped the envelope while it animated; cleared (null) once handled. */
    val hasClickedAnimatingEnvelope: Boolean? = null
)
