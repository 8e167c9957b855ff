@file:JvmName("GenericViewConfigKt")

package com.daltanor.cortex.models.firebase

// Returns the result of the first "version_code" mapping whose range contains this build's version code.
fun List<IntRangeMapping>.getCurrentVersionCodeResult(): String? {
    // Returns null when nothing matches; list order decides among overlapping ranges.
    return find {
        // The name check ignores case.
        it.valueName.equals("version_code", true) && it.intRange.contains(70083684)
    }?.result
}
