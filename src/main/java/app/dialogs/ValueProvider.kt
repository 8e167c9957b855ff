package app.dialogs

/**
 * An earning that carries an amount.
 */
interface ValueProvider<T : Number> {
    val value: T
}
