package tutorial

/**
 * One step of a guided tutorial. GuidedTutorialFragment hides the old step before it shows the next,
 * and finds a step to start or restore at by [id].
 */
interface GuidedTutorialStep {
    val id: String

    fun show()

    fun hide()
}
