/*
 * Converts a LeaderboardEventFragment to and from GraphQL response JSON. toJson writes the five
 * fields in a fixed order, while fromJson accepts names in any order, matches each against
 * RESPONSE_NAMES, keeps the value in a local variable and builds the fragment at the end. Strings
 * go through NullableStringAdapter, and the two dates go through the adapter that
 * customScalarAdapters holds for DateTime.type.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

object LeaderboardEventFragmentImpl_ResponseAdapter {
    // region-fragments
    object LeaderboardEventFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment> {
        /**
         * Each name's position here is the number selectName returns, so this order must match the
         * branches in fromJson. Moving a name without renumbering its branch puts the values into
         * the wrong field.
         */
        val RESPONSE_NAMES: List<String> = listOf("id", "title", "startDate", "endDate", "iconUrl")
        /**
         * Emits only names and values with no beginObject or endObject, so the caller must already
         * have opened the enclosing object and must close it afterwards.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment) {
            writer.name("id");NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("title");NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("startDate");(customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.startDate)
            writer.name("endDate");(customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.endDate)
            writer.name("iconUrl");NullableStringAdapter.toJson(writer, customScalarAdapters, value.iconUrl)
        }
    
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment {
            var id: String? = null
            var title: String? = null
            var startDate: Date? = null
            var endDate: Date? = null
            var iconUrl: String? = null
            // Runs until selectName returns a number with no branch, such as at the end of the
            // object. Absent keys leave their variable null, and a repeated key overwrites the
            // earlier value. For example, {"title":"X","id":"7"} matches 1 and then 0, then leaves
            // the loop and builds the fragment with id "7", title "X" and startDate, endDate and
            // iconUrl null.
            loop@while(true){
                when(reader.selectName(RESPONSE_NAMES)){
                    0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> startDate = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader, customScalarAdapters)
                    3 -> endDate = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader, customScalarAdapters)
                    4 -> iconUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment(id,title,startDate,endDate,iconUrl)
        }
    }
    // endregion-fragments
}
