/*
 * Converts the JSON response of the campaign-view mutation to and from its Kotlin result classes.
 * On read, Data walks the root object's names and passes its one known field to the nested adapter
 * below, which reads a message string and a success flag. Writing mirrors this, field by field in
 * the same order. Neither adapter opens or closes its own object: obj() does that for the nested
 * one, and the caller does it for the root. Any field missing from the JSON stays null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterTapjoyCampaignViewMutation_ResponseAdapter {
    // Root Data adapter
    object Data : Adapter<RegisterTapjoyCampaignViewMutation.Data> {

        /**
         * Each entry's index in this list is the number of the when branch that handles it, so
         * reordering the list means renumbering those branches.
         */
        val RESPONSE_NAMES = listOf("registerTapjoyCampaignView")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): RegisterTapjoyCampaignViewMutation.Data {
            var registerTapjoyCampaignView: RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView? =
                null

            // Names may arrive in any order. The loop ends once selectName returns an index
            // outside the list. A repeated name overwrites the earlier value, and a missing one
            // leaves null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // nullable() maps a JSON null straight to a Kotlin null. For anything else,
                    // obj() opens the inner object, runs the nested fromJson and then closes the
                    // object, so the nested adapter finds the reader already inside it.
                    0 -> registerTapjoyCampaignView = RegisterTapjoyCampaignView.obj().nullable()
                        .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return RegisterTapjoyCampaignViewMutation.Data(
                registerTapjoyCampaignView
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterTapjoyCampaignViewMutation.Data
        ) {
            // The field is written even when the value is null, as JSON null, so the output always
            // carries the root name.
            writer.name("registerTapjoyCampaignView")
            RegisterTapjoyCampaignView.obj().nullable()
                .toJson(writer, customScalarAdapters, value.registerTapjoyCampaignView)
        }
    }

    object RegisterTapjoyCampaignView : Adapter<RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView> {

        /**
         * The branch numbers below follow this order: 0 is message and 1 is success.
         */
        val RESPONSE_NAMES = listOf("message", "success")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView {
            var message: String? = null
            var success: Boolean? = null

            // Example: {"success": true} returns message null and success true. An empty object {}
            // returns both as null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView(
                message,
                success
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView
        ) {
            // Both names are always written in list order with nulls included, so reading this
            // output back yields an equal object.
            writer.name("message")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
