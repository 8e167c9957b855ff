package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * Adapters for the RegisterTapjoyCampaignView mutation response. Data holds the single root field,
 * and RegisterTapjoyCampaignView holds its two members.
 */
object RegisterTapjoyCampaignViewMutation_ResponseAdapter {
    // Root Data adapter
    object Data : a_2<RegisterTapjoyCampaignViewMutation.Data> {

        val RESPONSE_NAMES = listOf("registerTapjoyCampaignView")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2
        ): RegisterTapjoyCampaignViewMutation.Data {
            var registerTapjoyCampaignView: RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView? =
                null

            // Only result 0 has a branch; any other result ends the loop. If the field never
            // appears, Data is built with null.
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> registerTapjoyCampaignView = b_2
                        .b(
                            b_2.d(
                                RegisterTapjoyCampaignView, false, 1, null
                            )
                        )
                        .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return RegisterTapjoyCampaignViewMutation.Data(
                registerTapjoyCampaignView
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterTapjoyCampaignViewMutation.Data
        ) {
            // toJson wraps the nested object in the same adapter chain that fromJson reads it
            // with, so the two directions agree.
            writer.C("registerTapjoyCampaignView")
            b_2
                .b(
                    b_2.d(
                        RegisterTapjoyCampaignView, false, 1, null
                    )
                )
                .toJson(writer, customScalarAdapters, value.registerTapjoyCampaignView)
        }
    }

    object RegisterTapjoyCampaignView : a_2<RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView> {

        /**
         * Branch numbers in fromJson are positions in this list. Reordering it without renumbering
         * the branches would assign values to the wrong variables.
         */
        val RESPONSE_NAMES = listOf("message", "success")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2
        ): RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView {
            // Both start null, so a member missing from the response reaches the constructor as
            // null.
            var message: String? = null
            var success: Boolean? = null

            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> message = b_2.i.fromJson(reader, customScalarAdapters)
                    1 -> success = b_2.l.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView(
                message,
                success
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView
        ) {
            // Written in the same order as RESPONSE_NAMES, each name followed by its own value.
            writer.C("message")
            b_2.i.toJson(writer, customScalarAdapters, value.message)
            writer.C("success")
            b_2.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
