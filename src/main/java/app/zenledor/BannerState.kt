/*
 * Holds mutable session-status banner state and implements EventSink.
 */
package app.zenledor

import com.daltanor.cortex.models.api.rewardedplay.SessionStatus

data class BannerState(
    var isExplicit: Boolean,
    var sessionStatus: SessionStatus,
    var progressRanges: List<Int>?
) : EventSink {

    /**
     * Declared outside the constructor, so equality, copy and toString all ignore it.
     */
    var label: String? = null

    override fun toString() =
        "SessionStatusBanner(isExplicit=$isExplicit, sessionStatus=$sessionStatus, progressRanges=$progressRanges)"

    companion object
}
