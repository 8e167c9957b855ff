/*
 * Builds a debug label from a career row's sort value and its sort date type and date, using "n/a"
 * when there is no date.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.utils.toDebugTimeString

internal fun CareerRow.toDebugSortString(): String {
    val dateInfo = career.dateInfoForSort
    val type = dateInfo.first.name
    val dateTime = dateInfo.second
    val dateString = dateTime?.toDebugTimeString() ?: "n/a"
    return "${career.sortValue.name} ($type:$dateString)"
}
