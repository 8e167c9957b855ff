/*
 * Holds a condition id with an optional, mutable session id.
 */
package ads

data class InAppReviewCondition(
        val conditionId: String,
        var sessionId: String? = null
)
