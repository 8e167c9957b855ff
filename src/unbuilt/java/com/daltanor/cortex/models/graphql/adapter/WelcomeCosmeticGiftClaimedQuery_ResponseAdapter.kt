package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2

import com.daltanor.cortex.models.graphql.WelcomeCosmeticGiftClaimedQuery

import y.a_2
import y.b_2
import y.u_2

object WelcomeCosmeticGiftClaimedQuery_ResponseAdapter {

    object Data : a_2<WelcomeCosmeticGiftClaimedQuery.Data> {

        val RESPONSE_NAMES = listOf("isCosmeticGiftClaimed")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): WelcomeCosmeticGiftClaimedQuery.Data {
            var _isCosmeticGiftClaimed: WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed? = null
            loop@ while (true) {
                // Branch 0 matches position 0 in RESPONSE_NAMES. An absent key leaves the result
                // null without error.
                when (reader.U0(RESPONSE_NAMES)) {
                    // Nullable object
                    0 -> _isCosmeticGiftClaimed = b_2.b(b_2.c(
							IsCosmeticGiftClaimed, false)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return WelcomeCosmeticGiftClaimedQuery.Data(
					_isCosmeticGiftClaimed
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: WelcomeCosmeticGiftClaimedQuery.Data) {
            writer.C("isCosmeticGiftClaimed")
            b_2.b(b_2.c(IsCosmeticGiftClaimed, false)).toJson(writer, customScalarAdapters, value.isCosmeticGiftClaimed)
        }
    }

    /**
     * Built with false in Data because this adapter reads its object in a single pass.
     */
    object IsCosmeticGiftClaimed : a_2<WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed> {

        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed {
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // success is not checked, so a missing or null value passes through as null.
            return WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed(
					_success
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed) {
            writer.C("success")
            b_2.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
