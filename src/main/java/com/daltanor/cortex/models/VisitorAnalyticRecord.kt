/*
 * Mutable record of three optional date strings and a set of holiday-visit strings, all empty by
 * default.
 */
package com.daltanor.cortex.models

data class VisitorAnalyticRecord(
    var last2xPerDayDate: String? = null,
    var last3xPerWeekStartDate: String? = null,
    var last5DaysConsecutiveStartDate: String? = null,
    var lastHolidayVisits: MutableSet<String> = HashSet()
)
