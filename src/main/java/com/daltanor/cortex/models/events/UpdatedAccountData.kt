/*
 * Account update event that holds nullable level, expBalance and silverBalance values. The
 * secondary constructor copies them field by field from a subscription's account payload.
 */
package com.daltanor.cortex.models.events

import com.daltanor.cortex.models.graphql.DataReceivedSubscription

data class UpdatedAccountData(
    val level: Int? = null,
    val expBalance: Int? = null,
    val silverBalance: Int? = null
) : UpdatedData {

    constructor(data: DataReceivedSubscription.OnAccount) : this(
        level = data.level, expBalance = data.expBalance,
        silverBalance = data.silverBalance
    )

}
