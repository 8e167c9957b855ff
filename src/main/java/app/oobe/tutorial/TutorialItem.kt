package app.oobe.tutorial

/**
 * An entry of the tutorials grid. [itemType] picks the row layout: 1 a full-row card, 2 a
 * half-row card.
 */
interface TutorialItem {
    val itemType: Int
}
