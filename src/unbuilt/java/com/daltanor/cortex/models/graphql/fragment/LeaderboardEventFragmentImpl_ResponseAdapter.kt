package com.daltanor.cortex.models.graphql.fragment

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import y.a_2
import y.b_2
import y.u_2

object LeaderboardEventFragmentImpl_ResponseAdapter {
    // region-fragments
    object LeaderboardEventFragment : a_2<com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment> {
        /**
         * Order matters: the numbered branches in fromJson match positions in this list, so
         * "startDate" is branch 2.
         */
        val RESPONSE_NAMES: List<String> = listOf("id", "title", "startDate", "endDate", "iconUrl")
        /**
         * Every field is handed to the writer under its own name, in list order, whether or not
         * its value is null.
         */
        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment) {
            writer.C("id");b_2.i.toJson(writer, customScalarAdapters, value.id)
            writer.C("title");b_2.i.toJson(writer, customScalarAdapters, value.title)
            // Both dates use the adapter held in customScalarAdapters for the DateTime scalar
            // type.
            writer.C("startDate");b_2.b(customScalarAdapters.f<Date>(DateTime.type)).toJson(writer, customScalarAdapters, value.startDate)
            writer.C("endDate");b_2.b(customScalarAdapters.f<Date>(DateTime.type)).toJson(writer, customScalarAdapters, value.endDate)
            writer.C("iconUrl");b_2.i.toJson(writer, customScalarAdapters, value.iconUrl)
        }
    
        override fun fromJson(reader: f_2, customScalarAdapters: u_2): com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment {
            var id: String? = null
            var title: String? = null
            var startDate: Date? = null
            var endDate: Date? = null
            var iconUrl: String? = null
            // Any value other than 0 to 4 ends the loop. Fields never matched stay null and the
            // fragment is still built, and a name seen twice keeps its last value.
            loop@while(true){
                when(reader.U0(RESPONSE_NAMES)){
                    0 -> id = b_2.i.fromJson(reader, customScalarAdapters)
                    1 -> title = b_2.i.fromJson(reader, customScalarAdapters)
                    2 -> startDate = b_2.b(customScalarAdapters.f<Date>(DateTime.type)).fromJson(reader, customScalarAdapters)
                    3 -> endDate = b_2.b(customScalarAdapters.f<Date>(DateTime.type)).fromJson(reader, customScalarAdapters)
                    4 -> iconUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment(id,title,startDate,endDate,iconUrl)
        }
    }
    // endregion-fragments
}
