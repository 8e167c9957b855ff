package com.daltanor.cortex.utils

/**
 * The log metadata as "key=value" pairs separated by ", ", in the map's order, for appending to a
 * log line (ReleaseTree). An empty map gives "".
 */
fun HasLogMeta.toLogMetaString(): String =
    logMeta.entries.joinToString(", ") { "${it.key}=${it.value}" }
