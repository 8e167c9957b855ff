/*
 * Room type converters. A Purchase is stored as its original JSON and signature joined by '|', and
 * enums are stored by name.
 */
package com.daltanor.cortex.db.models

import androidx.room.TypeConverter
import com.android.billingclient.api.Purchase
import org.json.JSONException
import com.daltanor.cortex.managers.LoginState

class CortexDatabaseModelConverters {

    @TypeConverter
    fun fromPurchase(purchase: Purchase): String {
        return "${purchase.getOriginalJson()}|${purchase.getSignature()}"
    }

    @TypeConverter
    @Throws(JSONException::class)
    fun toPurchase(data: String): Purchase {
        val splits = data.split('|')
        // The Purchase constructor throws JSONException if the stored JSON cannot be parsed.
        return Purchase(splits[0], splits[1])
    }

    @TypeConverter
    fun fromLoginState(value: LoginState): String {
        return value.name
    }

    @TypeConverter
    fun toLoginState(value: String): LoginState {
        // valueOf throws for an unknown name, unlike toAlertType, which yields null.
        return LoginState.valueOf(value)
    }

    @TypeConverter
    fun toAlertType(value: String): AlertType? = AlertType.find(value)

    @TypeConverter
    fun fromAlertType(value: AlertType): String = value.name
}
