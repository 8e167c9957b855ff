package ads

/**
 * Defaults describe a plain error: no resolution, retry allowed, not temporary.
 */
data class Message(
    val descriptionText: String,
    val resolutionText: String? = null,
    val isAllowRetry: Boolean = true,
    val isTemporary: Boolean = false,
) {
    /** The error dialog's subtitle: the description. */
    val subtitle: String get() = descriptionText

    /** The error dialog's body: the resolution. */
    val body: String? get() = resolutionText
}
