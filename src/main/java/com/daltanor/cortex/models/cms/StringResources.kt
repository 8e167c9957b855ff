/*
 * Holds CMS text by resource id, each value either a localized String or a ClickableString; the
 * getters return null for a missing id or a value of the other type.
 */
package com.daltanor.cortex.models.cms

data class StringResources(val stringsMap: Map<String, Any>) {
    @Transient
    val keys: Set<String> = stringsMap.keys

    fun getClickableString(resourceId: String) =
        stringsMap[resourceId] as? ClickableString

    fun getString(resourceId: String) =
        stringsMap[resourceId] as? String

    companion object {
        fun create(genericList: GenericList) =
            StringResources(genericList.listItems
                .mapNotNull {
                    val key = it.resourceId ?: return@mapNotNull null
                    // Localized text wins over the clickable form, and items with neither value or
                    // with no id are dropped.
                    return@mapNotNull (it.localizedString ?: it.clickableString)
                        ?.let { obj -> key to obj }
                }
                .toMap())
    }

}
