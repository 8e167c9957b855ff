package app.library

/**
 * A no op action used for toast action
 */
internal object NoOpAction : () -> Unit {
    /**
     * Empty on purpose; it is the fallback for errors without actions.
     */
    @SuppressWarnings("EmptyFunctionBlock")
    override fun invoke() {
    }
}
