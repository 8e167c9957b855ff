package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.DailyLootQuery

import d.d.a.h.n as Response

internal object DailyLootMapper : Function1<Response<DailyLootQuery.Data>, DailyLootQuery.DailyLoot?> {
    /**
     * Null when b() is null or dailyLoot() returns null.
     */
    override fun invoke(it: Response<DailyLootQuery.Data>): DailyLootQuery.DailyLoot? = it.b()?.dailyLoot()
}
