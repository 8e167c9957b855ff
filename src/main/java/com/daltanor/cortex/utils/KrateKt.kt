/*
 * Adds a Krate delegate for preference types with a custom serializer, and an edit helper that
 * runs a block of edits and then calls apply.
 */
@file:JvmName("KrateKt")

package com.daltanor.cortex.utils

import android.content.SharedPreferences

fun <V> hu.autsoft.krate.Krate.customTypePref(
    key: String? = null,
    serializer: CustomSerializer<V>
): hu.autsoft.krate.base.KratePropertyProvider<V> {
    return CustomTypeDelegateProvider(key, serializer)
}

inline fun SharedPreferences.edit(
    edits: SharedPreferences.Editor.() -> Unit
) {
    edit().apply { edits() }.apply()
}
