package app.analytics

/**
 * The view a click event happened on; reported by constant name as the event's view location.
 */
enum class ViewName {
    VIEW_CONTROL_PANEL_CLOSE_BUTTON,
    VIEW_VFX_SELECTED,
    VIEW_PERMISSION_REQUEST_ALLOWED,
    VIEW_PERMISSION_REQUEST_LATER,
    VIEW_PERMISSION_REQUEST_DISMISS,
    VIEW_LEADERBOARD_TAB_CLICKED,
    VIEW_LEADERBOARD_BACK,
    VIEW_FEEDBACK_CLICKED
}
