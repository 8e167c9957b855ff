/*
 * Library view modes keyed by a string id. The companion converts between modes and ids for both
 * serializer interfaces, and uses Recent as the default.
 */
package com.daltanor.cortex.models

import app.util.StringSerializer
import com.daltanor.cortex.utils.CustomSerializer

enum class LibraryViewMode(val id: String) {
    Favorite("favorite"),
    Recent("recent"),
    TopPlayed("top_played");


    companion object : StringSerializer<LibraryViewMode?>, CustomSerializer<LibraryViewMode?> {
        @JvmStatic
        val defaultMode = Recent


        @JvmStatic
        fun findById(id: String?) = values().firstOrNull { it.id == id }
        override fun deserialize(text: String?) = findById(text)

        override fun serialize(obj: LibraryViewMode?) = obj?.id
    }
}
