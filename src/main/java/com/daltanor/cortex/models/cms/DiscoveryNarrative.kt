/*
 * Builds a DiscoveryNarrative from a Contentful delivery entry for one locale; the companion
 * supplies the content type id and parser, which delegates each points element to
 * NarrativeListItem.parser.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

data class DiscoveryNarrative(
        val name: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val points: List<NarrativeListItem> = emptyList(),
        val buttonText: String? = null
) {

    companion object : ContentModelDefinition<DiscoveryNarrative> {
        /**
         * Lets Java callers read the content type id statically.
         */
        @JvmStatic
        override val contentTypeId = "narrativeDiscovery"
        override val modelVersion = 1L
        /**
         * Only name is read without a locale; a null points result becomes an empty list.
         */
        override val parser: (CDAEntry, Locale) -> DiscoveryNarrative = { entry, locale ->
            DiscoveryNarrative(
                    name = entry.getField("name"),
                    title = entry.getFieldAsLocalizedString("title", locale),
                    subtitle = entry.getFieldAsLocalizedString("subtitle", locale),
                    points = entry.getFieldAsList("points", locale, NarrativeListItem.parser)
                    ?: emptyList(),
                    buttonText = entry.getFieldAsLocalizedString("buttonText", locale)
            )
        }
    }
}
