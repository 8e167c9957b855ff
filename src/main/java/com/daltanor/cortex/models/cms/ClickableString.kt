/*
 * Wraps a localized text with an optional resource id and an optional list of ClickableSubstring
 * highlights, built from a CDA "clickableString" entry by the companion's parser. The parser puts
 * "" in place of a missing "fullText", so text is never null and isEmpty checks it directly.
 */
package com.daltanor.cortex.models.cms

import androidx.annotation.Keep
import com.contentful.java.cda.CDAEntry
import java.util.Locale

@Keep
data class ClickableString(
    val text: String = "",
    val resourceId: String? = null,
    val highlights: List<ClickableSubstring>? = null
) {
    val isEmpty: Boolean
        get() = text.isEmpty()

    /**
     * Returns only text, so string templates print the plain text without resourceId or
     * highlights.
     */
    override fun toString(): String {
        return text
    }

    companion object :
        ContentModelDefinition<ClickableString> {
        @JvmStatic
        override val contentTypeId: String = "clickableString"
        override val modelVersion: Long
            get() = 1
        override val parser: (CDAEntry, java.util.Locale) -> ClickableString =
            { entry, locale ->
                ClickableString(
                    text = entry.getFieldAsLocalizedString(
                        "fullText",
                        locale
                    ) ?: "",
                    resourceId = entry.getField("resourceId") as String?,
                    highlights = entry.getFieldAsList(
                        "highlights",
                        locale,
                        ClickableSubstring.parser
                    )
                )
            }
    }
}
