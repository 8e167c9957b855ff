package tutorial

/** Which side of its anchor a tutorial tooltip is placed on, centred along that side. */
enum class TooltipAnchor {
    CenterLeft,
    CenterRight,
    CenterTop,
    CenterBottom;

    /** The same placement seen in a right-to-left layout: left and right swap. */
    fun mirror(): TooltipAnchor = when (this) {
        CenterLeft -> CenterRight
        CenterRight -> CenterLeft
        else -> this
    }
}

/** The corner of a tooltip where its skip label is shown. */
enum class TooltipAlignment {
    TopEnd,
    BottomEnd,
}

/** Told what the user tapped on a tutorial tooltip; [id] is the tooltip's id. */
interface TutorialListener {
    fun onSkip(id: String)

    fun onContent(id: String)
}
