/*
 * Converts a Contentful entry into a GenericListItem by choosing a branch from its content type
 * id. Each branch fills only one payload field, and string branches also set resourceId.
 * Unrecognised types produce null.
 */
package com.daltanor.cortex.models.cms

import com.contentful.java.cda.CDAEntry
import java.util.Locale

data class GenericListItem(
    val narrativeListItem: NarrativeListItem? = null,
    val resourceId: String? = null,
    val localizedString: String? = null,
    val clickableString: ClickableString? = null
) {

    companion object {
        fun createListItem(entry: CDAEntry, locale: Locale): GenericListItem? {
            return when {
                // This is a substring match, not equality, and it is tested first. Any type id
                // that contains localizedString is handled here, even one that would also equal a
                // later id.
                entry.contentType().id().contains("localizedString") -> {
                    parseResourceIdAndLocalizedStringPair("", entry, locale).let { (resourceId, s) ->
                        GenericListItem(resourceId = resourceId, localizedString = s)
                    }
                }
                entry.contentType().id() == ClickableString.contentTypeId -> {
                    ClickableString.parser(entry, locale).let {
                        GenericListItem(resourceId = it.resourceId, clickableString = it)
                    }
                }
                entry.contentType().id() == NarrativeListItem.contentTypeId -> {
                    GenericListItem(narrativeListItem = NarrativeListItem.parser(entry, locale))
                }
                else -> null
            }
        }
    }
}
