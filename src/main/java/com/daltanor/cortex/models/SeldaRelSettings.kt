/*
 * Holds on/off settings and a chosen VFX, serialized with Gson under the keys in each annotation,
 * storing the VFX only as an id string and resolving it to a VFX object on demand.
 */
package com.daltanor.cortex.models

import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.models.ui.VFX

data class SeldaRelSettings(
    @SerializedName("brightness")
    var brightness: Boolean = false,

    @SerializedName("bt")
    var bt: Boolean = false,

    @SerializedName("vibrate_on_touch")
    var vibrateOnTouch: Boolean = false,

    @SerializedName("dnd")
    var dnd: Boolean = false,

    @SerializedName("fps")
    var fps: Boolean = false,

    @SerializedName("selected_vfx")
    var selectedVFXId: String? = null,

    @SerializedName("is_vfx_enabled")
    var isVFXEnabled: Boolean = true,

    @SerializedName("is_vfx_overlay_enabled")
    var isVFXOverlayEnabled: Boolean = false,

    @SerializedName("is_vibrate_enabled")
    var isVibrateOnEnabled: Boolean = true,

    @SerializedName("is_analyzer_color_enabled")
    var isAnalyzerColorEnabled: Boolean = false,
) {
    /**
     * Each read looks up selectedVFXId again, falling back to VFX.defaultVFX when findById returns
     * null; a write keeps only the id.
     */
    var selectedVFX: VFX
        get() = VFX.findById(selectedVFXId) ?: VFX.defaultVFX
        set(value) {
            selectedVFXId = value.id
        }

    companion object {
        /**
         * A new instance with all constructor defaults is built on every access, so changing one
         * result never alters another.
         */
        @JvmStatic
        val defaultSettings: SeldaRelSettings
            get() = SeldaRelSettings()
    }
}
