/*
 * Builds a GenericList from a Contentful entry and supplies fixed entry ids per environment. The
 * parser requires an id field, reads an optional name, and turns the listItems field into items
 * via GenericListItem.createListItem.
 */
package com.daltanor.cortex.models.cms

import app.config.ContentfulEnvironment
import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import java.util.Locale

data class GenericList(
    val id: String, // Non-null; the parser throws if it is missing.
    val name: String? = null,
    val listItems: List<GenericListItem> = emptyList(),
) {
    companion object : ContentModelDefinition<GenericList> {
        override val contentTypeId: String = "genericList"

        override val modelVersion: Long
            get() = 1L

        /**
         * A missing id throws CMSContentNotFoundException. If listItems is absent or not a list,
         * the result is an empty list, and items for which createListItem returns null are
         * dropped.
         */
        override val parser: Parser<GenericList> = { entry, locale ->
            GenericList(
                id = entry.getField("id")
                    ?: throw CMSContentNotFoundException("ID not defined"),
                name = entry.getField("name"),
                listItems = (entry.getField<Any?>("listItems") as? List<CDAEntry>)
                    ?.mapNotNull { listItem ->
                        GenericListItem.createListItem(listItem, locale)
                    } ?: emptyList()
            )
        }

        fun getRegisterTesterEntryId(env: ContentfulEnvironment): String {
            // The when has no else branch, so it must name every ContentfulEnvironment constant to
            // compile.
            return when (env) {
                ContentfulEnvironment.MASTER -> "pBDCFHqUv76k6tlgKhecz"
            }
        }

        fun getStringResourcesEntryId(env: ContentfulEnvironment): String {
            return when (env) {
                ContentfulEnvironment.MASTER -> "7j8aRaQXg7TnyVzdYEWk0B"
            }
        }
    }
}
