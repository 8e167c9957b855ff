package com.daltanor.cortex.models.ui

/**
 * The "new" badge of the daily quest envelope.
 */
data class DQEnvelopeBadge(
    override val id: String,
    override val show: Boolean,
    override val name: String? = null
) : Badge
