package app.dialogs

/**
 * The background a fullscreen message or currency view is drawn on. Stored by name.
 */
enum class BackgroundStyle {
    GREEN,
    GREEN_GLOW,
    BLACK,
    NO_BACKGROUND
}
