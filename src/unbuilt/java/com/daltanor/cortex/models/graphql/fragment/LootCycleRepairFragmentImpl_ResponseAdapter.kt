package com.daltanor.cortex.models.graphql.fragment

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.LootCycleRepairCurrency
import com.daltanor.cortex.models.graphql.type.LootCycleRepairState
import com.daltanor.cortex.models.graphql.type.adapter.LootCycleRepairCurrency_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.LootCycleRepairState_ResponseAdapter
import java.util.Date
import y.a_2
import y.b_2
import y.u_2

object LootCycleRepairFragmentImpl_ResponseAdapter {
    // region-fragments
    object LootCycleRepairFragment : a_2<com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment> {
        /**
         * Thirteen names whose positions are the branch numbers in fromJson, e.g. "meta" is 7 and
         * "state" is 9. Adding or reordering a name means renumbering those branches.
         */
        val RESPONSE_NAMES: List<String> = listOf("createdAt", "currency", "cycleNumber", "daysRepaired", "deviceId", "id", "lootCycleUuid", "meta", "price", "state", "updatedAt", "userRazerId", "uuid")
        /**
         * Fields are written in list order, each under its own name, with no check for null
         * values.
         */
        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment) {
            writer.C("createdAt");b_2.b(customScalarAdapters.f<Date>(DateTime.type)).toJson(writer, customScalarAdapters, value.createdAt)
            // Currency and state go through their own enum adapters, each wrapped the same way as
            // the dates.
            writer.C("currency");b_2.b(LootCycleRepairCurrency_ResponseAdapter).toJson(writer, customScalarAdapters, value.currency)
            writer.C("cycleNumber");b_2.k.toJson(writer, customScalarAdapters, value.cycleNumber)
            writer.C("daysRepaired");b_2.k.toJson(writer, customScalarAdapters, value.daysRepaired)
            writer.C("deviceId");b_2.i.toJson(writer, customScalarAdapters, value.deviceId)
            writer.C("id");b_2.i.toJson(writer, customScalarAdapters, value.id)
            writer.C("lootCycleUuid");b_2.i.toJson(writer, customScalarAdapters, value.lootCycleUuid)
            // meta is typed Any? in the fragment, so no field structure is checked here.
            writer.C("meta");b_2.m.toJson(writer, customScalarAdapters, value.meta)
            writer.C("price");b_2.k.toJson(writer, customScalarAdapters, value.price)
            writer.C("state");b_2.b(LootCycleRepairState_ResponseAdapter).toJson(writer, customScalarAdapters, value.state)
            writer.C("updatedAt");b_2.b(customScalarAdapters.f<Date>(DateTime.type)).toJson(writer, customScalarAdapters, value.updatedAt)
            writer.C("userRazerId");b_2.i.toJson(writer, customScalarAdapters, value.userRazerId)
            writer.C("uuid");b_2.i.toJson(writer, customScalarAdapters, value.uuid)
        }
    
        override fun fromJson(reader: f_2, customScalarAdapters: u_2): com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment {
            var createdAt: Date? = null
            var currency: LootCycleRepairCurrency? = null
            var cycleNumber: Int? = null
            var daysRepaired: Int? = null
            var deviceId: String? = null
            var id: String? = null
            var lootCycleUuid: String? = null
            var meta: Any? = null
            var price: Int? = null
            var state: LootCycleRepairState? = null
            var updatedAt: Date? = null
            var userRazerId: String? = null
            var uuid: String? = null
            // The loop stops at the first value outside 0 to 12. Unmatched fields keep their null
            // start, and a repeated name overwrites the earlier value.
            loop@while(true){
                when(reader.U0(RESPONSE_NAMES)){
                    0 -> createdAt = b_2.b(customScalarAdapters.f<Date>(DateTime.type)).fromJson(reader, customScalarAdapters)
                    1 -> currency = b_2.b(LootCycleRepairCurrency_ResponseAdapter).fromJson(reader, customScalarAdapters)
                    2 -> cycleNumber = b_2.k.fromJson(reader, customScalarAdapters)
                    3 -> daysRepaired = b_2.k.fromJson(reader, customScalarAdapters)
                    4 -> deviceId = b_2.i.fromJson(reader, customScalarAdapters)
                    5 -> id = b_2.i.fromJson(reader, customScalarAdapters)
                    6 -> lootCycleUuid = b_2.i.fromJson(reader, customScalarAdapters)
                    7 -> meta = b_2.m.fromJson(reader, customScalarAdapters)
                    8 -> price = b_2.k.fromJson(reader, customScalarAdapters)
                    9 -> state = b_2.b(LootCycleRepairState_ResponseAdapter).fromJson(reader, customScalarAdapters)
                    10 -> updatedAt = b_2.b(customScalarAdapters.f<Date>(DateTime.type)).fromJson(reader, customScalarAdapters)
                    11 -> userRazerId = b_2.i.fromJson(reader, customScalarAdapters)
                    12 -> uuid = b_2.i.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Arguments follow the constructor's parameter order, which here is the same as the
            // list order.
            return com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment(createdAt,currency,cycleNumber,daysRepaired,deviceId,id,lootCycleUuid,meta,price,state,updatedAt,userRazerId,uuid)
        }
    }
    // endregion-fragments
}
