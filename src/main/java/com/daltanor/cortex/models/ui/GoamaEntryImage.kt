/*
 * Entry image with a visibility flag and its alert badges, which default to an empty list.
 */
package com.daltanor.cortex.models.ui

data class GoamaEntryImage(val imageUrl: String, val visible: Boolean, val alertBadges: List<GoamaBadge> = emptyList())
