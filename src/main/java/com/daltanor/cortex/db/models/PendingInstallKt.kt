/*
 * Converts InstallMeta to and from the metaJson column with Gson; a null column yields null.
 */
@file:JvmName("PendingInstallKt")

package com.daltanor.cortex.db.models

import com.google.gson.Gson

fun PendingInstall.getMeta(gson: Gson): InstallMeta? {
    return metaJson?.let { gson.fromJson(it, InstallMeta::class.java) }
}

fun InstallMeta.toJson(gson: Gson): String = gson.toJson(this)
