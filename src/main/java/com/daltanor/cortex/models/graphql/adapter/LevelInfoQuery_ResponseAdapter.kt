/*
 * Converts the JSON response of LevelInfoQuery into its Kotlin model and back, with one nested
 * adapter per selection level. Data reads accountInfo and hands that object to AccountInfo, which
 * reads five nullable integers and passes eliteRank to EliteRank. EliteRank reads __typename,
 * rewinds, and lets EliteRankFragmentImpl_ResponseAdapter read the fragment fields from the same
 * object, so obj(true) must buffer that object first. Writing follows the same nesting, and the
 * fragment's fields land in the same JSON object as __typename.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.LevelInfoQuery
import com.daltanor.cortex.models.graphql.fragment.EliteRankFragmentImpl_ResponseAdapter

object LevelInfoQuery_ResponseAdapter {

    object Data : Adapter<LevelInfoQuery.Data> {
        /**
         * The position of each name in this list is the number selectName returns, so the when
         * branches below must keep the same order.
         */
        val RESPONSE_NAMES = listOf("accountInfo")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LevelInfoQuery.Data {
            var _accountInfo: LevelInfoQuery.AccountInfo? = null
            // Fields are read in whatever order the JSON gives them. Any result other than 0 ends
            // the loop, and a field that never appears leaves its variable null.
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() opens and closes the nested JSON object, and nullable() turns a JSON
                    // null into a Kotlin null, so a null accountInfo does not fail.
                    0 -> _accountInfo = AccountInfo.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LevelInfoQuery.Data(
                accountInfo = _accountInfo
            )
        }

        /**
         * No beginObject or endObject is written here, so a caller must open the object itself or
         * wrap this adapter in obj(), as the nested calls in this file do.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LevelInfoQuery.Data) {
            writer.name("accountInfo")
            AccountInfo.obj().nullable().toJson(writer, customScalarAdapters, value.accountInfo)
        }
    }

    object AccountInfo : Adapter<LevelInfoQuery.AccountInfo> {
        val RESPONSE_NAMES = listOf("expBalance", "expUntilNextLevel", "level", "lastNotifiedLevel", "expRequiredCurrentLevel", "eliteRank")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LevelInfoQuery.AccountInfo {
            var _expBalance: Int? = null
            var _expUntilNextLevel: Int? = null
            var _level: Int? = null
            var _lastNotifiedLevel: Int? = null
            var _expRequiredCurrentLevel: Int? = null
            var _eliteRank: LevelInfoQuery.EliteRank? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _expBalance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _expUntilNextLevel = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _level = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _lastNotifiedLevel = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _expRequiredCurrentLevel = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) buffers the eliteRank object so that EliteRank.fromJson can rewind
                    // it and read it a second time for the fragment.
                    5 -> _eliteRank = EliteRank.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LevelInfoQuery.AccountInfo(
                expBalance = _expBalance, 
                expUntilNextLevel = _expUntilNextLevel, 
                level = _level, 
                lastNotifiedLevel = _lastNotifiedLevel, 
                expRequiredCurrentLevel = _expRequiredCurrentLevel, 
                eliteRank = _eliteRank
            )
        }

        /**
         * All six fields are written in a fixed order, including null ones, which
         * NullableIntAdapter writes as JSON null.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LevelInfoQuery.AccountInfo) {
            writer.name("expBalance")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expBalance)
            writer.name("expUntilNextLevel")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expUntilNextLevel)
            writer.name("level")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.level)
            writer.name("lastNotifiedLevel")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.lastNotifiedLevel)
            writer.name("expRequiredCurrentLevel")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expRequiredCurrentLevel)
            writer.name("eliteRank")
            EliteRank.obj(true).nullable().toJson(writer, customScalarAdapters, value.eliteRank)
        }
    }

    object EliteRank : Adapter<LevelInfoQuery.EliteRank> {
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LevelInfoQuery.EliteRank {
            var __typename: String? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Read the same object again for the fragment's fields
            reader.rewind()
            val eliteRankFragment = EliteRankFragmentImpl_ResponseAdapter.EliteRankFragment.fromJson(reader, customScalarAdapters)
            // __typename!! throws NullPointerException when the object had no __typename, so that
            // field is required, while the fragment adapter checks its own fields.
            return LevelInfoQuery.EliteRank(
                __typename = __typename!!, 
                eliteRankFragment = eliteRankFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LevelInfoQuery.EliteRank) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment adapter writes its fields into the same JSON object right after
            // __typename, flattening the model back into the single object it was read from.
            EliteRankFragmentImpl_ResponseAdapter.EliteRankFragment.toJson(writer, customScalarAdapters, value.eliteRankFragment)
        }
    }
}
