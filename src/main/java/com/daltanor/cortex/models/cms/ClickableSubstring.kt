package com.daltanor.cortex.models.cms

import android.graphics.Color
import androidx.annotation.Keep
import com.contentful.java.cda.CDAEntry
import java.util.Locale

/**
A part of a clickable string, optionally with its own link and color
 */
@Keep
class ClickableSubstring {

    /**
    Substring text, read from the CDA entry field "text"
     */
    var text = ""

    /**
    Optional link of this substring
     */
    var url: String? = null

    var colorHex: String? = null

    /**
     * Parsed again on every access. Color.parseColor throws IllegalArgumentException for a string
     * it cannot parse.
     */
    val colorInt: Int?
        get() = colorHex?.let { Color.parseColor(it) }

    companion object : ContentModelDefinition<ClickableSubstring> {
        @JvmStatic
        override val contentTypeId: String = "spannablePart"
        override val modelVersion: Long
            get() = 1
        override val parser: (CDAEntry, java.util.Locale) -> ClickableSubstring =
            { entry, locale ->
                ClickableSubstring().apply {
                    // A missing text becomes "" so the property is never null.
                    text = entry.getFieldAsLocalizedString("text", locale) ?: ""
                    // Link and color are read without the locale.
                    url = entry.getField("url") as String?
                    colorHex = entry.getField("color") as String?
                }
            }
    }
}
