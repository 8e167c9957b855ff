package app.auth

/**
 * An ad network has no ad (rewarded video, offer) to show right now. Dialogs that offer a video
 * show "video not available" for it instead of the generic error.
 */
open class AdNotAvailableException(message: String? = null) : Exception(message)
