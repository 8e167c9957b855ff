/*
 * Gson-mapped rule that gives a result string when a named integer value falls inside an inclusive
 * range.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class IntRangeMapping(
    @SerializedName("value_name") val valueName: String,
    @SerializedName("min_val_inc") val minValueInc: Int,
    @SerializedName("max_val_inc") val maxValueInc: Int,
    @SerializedName("result") val result: String
) {
    /**
     * Both ends are inclusive, so min 3 and max 5 give 3..5; a min above the max gives an empty
     * range.
     */
    val intRange get() = IntRange(minValueInc, maxValueInc)

    companion object {
        const val VALUE_NAME_VERSION_CODE = "version_code"
        // Builds a rule keyed on version_code.
        fun versionCodeRange(minValueInc: Int, maxValueInc: Int, result: String) =
            IntRangeMapping(VALUE_NAME_VERSION_CODE, minValueInc, maxValueInc, result)
    }
}
