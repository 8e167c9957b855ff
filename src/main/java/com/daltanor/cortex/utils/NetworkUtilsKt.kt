@file:JvmName("NetworkUtilsKt")

package com.daltanor.cortex.utils

import android.net.Uri

fun Uri.getHostDomain(): String? {
    val host = host ?: return null
    // Start at the last dot and walk back to include the label before it.
    var index = host.lastIndexOf(".")
    // A host without a dot, such as "localhost", gives null.
    if (index == -1) return null
    val builder = StringBuilder()
    builder.append(host.substring(index))
    // For "a.b.example.com" this gives "example.com".
    index--
    while (index != -1 && host[index] != '.') {
        builder.insert(0, host[index])
        index--
    }
    return builder.toString()
}
