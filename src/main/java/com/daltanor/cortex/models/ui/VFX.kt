/*
 * Enumerates visual effects with a lookup key and millisecond timings; vibration defaults to the
 * animation length, so every entry vibrates for 1000 ms.
 */
package com.daltanor.cortex.models.ui

enum class VFX(
    val id: String,
    val animationDurationMs: Long = 1_000L,
    val fadeDurationMs: Long = 250L,
    val vibrateDurationMs: Long = animationDurationMs
) {
    ChromaBars("chromaBars"),
    ChromaEdgy("chromaEdgy"),
    ChromaGlowLite("chromaGlowLite"),
    ChromaGlow("chromaGlow", fadeDurationMs = 0),
    GlowLite("glowLite"),
    Glow("glow", fadeDurationMs = 0);

    companion object {
        @JvmStatic
        val defaultVFX = Glow

        @JvmStatic
        fun findById(id: String?): VFX? {
            // The match ignores case, so "GLOW" finds Glow; a null or unknown id gives null.
            return id?.let { values().firstOrNull { it.id.equals(id, ignoreCase = true) } }
        }
    }
}
