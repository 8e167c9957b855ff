/*
 * Converts loot-cycle day fragments and their nested rewards between JSON and the data classes,
 * field by field. The outer adapter handles the day's fields and passes the "reward" value to the
 * Reward adapter. That adapter is wrapped so the reward's JSON object is opened and closed, and a
 * JSON null becomes a null reward. Both fromJson methods start with every local set to null and
 * fill the locals as names arrive in any order. They build the object once the reader reports no
 * more known names. Both toJson methods write every field in a fixed order, nulls included.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.RewardOriginType
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardCurrency_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.RewardOriginType_ResponseAdapter
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object UserLootCycleDayFragmentImpl_ResponseAdapter {
    /**
     * This adapter never opens or closes a JSON object itself. Before fromJson, the caller must
     * position the reader inside the fragment's object, and toJson output must be wrapped in an
     * object the caller began.
     */
    object UserLootCycleDayFragment: Adapter<com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment> {
        /**
         * selectName returns a position in this list, and the when branches below rely on that
         * position. Reordering or inserting names without updating the branches would store values
         * in the wrong fields.
         */
        val RESPONSE_NAMES: List<String> = listOf("dayNumber", "amount", "currency", "prizeUrl", "startsAt", "endsAt", "isClaimed", "isBonusDay", "reward")

        /**
         * Fields absent from the JSON keep their null start values. If a name appears twice, the
         * later value overwrites the earlier one.
         */
        override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment {
            var dayNumber: Int? = null
            var amount: Int? = null
            var currency: CortexRewardCurrency? = null
            var prizeUrl: String? = null
            var startsAt: Date? = null
            var endsAt: Date? = null
            var isClaimed: Boolean? = null
            var isBonusDay: Boolean? = null
            var reward: com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment.Reward? = null

            loop@ while(true) {
                // The reader skips names that are not in RESPONSE_NAMES, and the loop stops on any
                // result outside 0..8, which marks the end of the object. For example, with
                // {"amount":5,"extra":1,"dayNumber":2}, selectName yields 1 and amount becomes 5.
                // It then skips extra, yields 0 so dayNumber becomes 2, and finally ends the loop,
                // leaving the other seven fields null.
                when(reader.selectName(RESPONSE_NAMES)) {
                    0 -> dayNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    1 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    2 -> currency = CortexRewardCurrency_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    3 -> prizeUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Dates are parsed by whatever adapter is registered for the DateTime scalar
                    // in customScalarAdapters, so the accepted format depends on that
                    // registration. nullable() passes a JSON null through as null.
                    4 -> startsAt = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().fromJson(reader, customScalarAdapters)
                    5 -> endsAt = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().fromJson(reader, customScalarAdapters)
                    6 -> isClaimed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    7 -> isBonusDay = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    // obj() runs Reward's field reading between beginObject and endObject, because
                    // Reward.fromJson reads only the fields.
                    8 -> reward = Reward.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment(
                dayNumber = dayNumber,
                amount = amount,
                currency = currency,
                prizeUrl = prizeUrl,
                startsAt = startsAt,
                endsAt = endsAt,
                isClaimed = isClaimed,
                isBonusDay = isBonusDay,
                reward = reward
            )
        }

        /**
         * Writes all nine names in the same order as RESPONSE_NAMES. A null property is written as
         * JSON null rather than left out, so the output always carries every key.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment) {
            writer.name("dayNumber")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.dayNumber)

            writer.name("amount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)

            writer.name("currency")
            CortexRewardCurrency_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.currency)

            writer.name("prizeUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.prizeUrl)

            writer.name("startsAt")
            // Formats startsAt and endsAt with the same registered DateTime adapter that fromJson
            // uses to parse them.
            customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.startsAt)

            writer.name("endsAt")
            customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.endsAt)

            writer.name("isClaimed")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isClaimed)

            writer.name("isBonusDay")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isBonusDay)

            writer.name("reward")
            Reward.obj().nullable().toJson(writer, customScalarAdapters, value.reward)
        }
    }

    /**
     * Adapter for the nested reward. In this file it is used only through obj(), which supplies
     * the surrounding object braces.
     */
    object Reward: Adapter<com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment.Reward> {
        val RESPONSE_NAMES: List<String> = listOf("amount", "createdAt", "currency", "origin", "originType", "state", "userRazerId", "uuid")

        override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment.Reward {
            var amount: Int? = null
            var createdAt: String? = null
            var currency: CortexRewardCurrency? = null
            var origin: String? = null
            var originType: RewardOriginType? = null
            var state: CortexRewardState? = null
            var userRazerId: String? = null
            var uuid: String? = null

            // Follows the same loop as the day adapter: unknown names are skipped, missing ones
            // stay null, and the loop ends on the end-of-object result.
            loop@ while(true) {
                when(reader.selectName(RESPONSE_NAMES)) {
                    0 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    1 -> createdAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> currency = CortexRewardCurrency_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    3 -> origin = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // The generated adapters map the enum fields, and nullable() lets a JSON null
                    // through as a null property.
                    4 -> originType = RewardOriginType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    5 -> state = CortexRewardState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    6 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    7 -> uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment.Reward(
                amount = amount,
                createdAt = createdAt,
                currency = currency,
                origin = origin,
                originType = originType,
                state = state,
                userRazerId = userRazerId,
                uuid = uuid
            )
        }

        /**
         * Always writes all eight keys in list order, nulls included.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment.Reward) {
            writer.name("amount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)

            writer.name("createdAt")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdAt)

            writer.name("currency")
            CortexRewardCurrency_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.currency)

            writer.name("origin")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.origin)

            writer.name("originType")
            RewardOriginType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.originType)

            writer.name("state")
            CortexRewardState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.state)

            writer.name("userRazerId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)

            writer.name("uuid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)
        }
    }
}
