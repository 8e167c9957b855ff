/*
 * Pairs an optional profile image overlay with an optional frame overlay.
 */
package app.cosmetic

import com.daltanor.cortex.models.ui.ImageOverlay

data class Avatar(val profile: ImageOverlay?, val frame: ImageOverlay?)
