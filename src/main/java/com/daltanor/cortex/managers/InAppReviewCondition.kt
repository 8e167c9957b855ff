/*
 * Holds a review condition's id and the session it was met in.
 */
package com.daltanor.cortex.managers

data class InAppReviewCondition @JvmOverloads constructor(
    val conditionId: String,
    var sessionId: String? = null
) {
    fun clone() = InAppReviewCondition(
        conditionId = conditionId,
        sessionId = sessionId
    )
}
