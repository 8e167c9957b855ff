package ads

/**
 * An error to show in the error dialog (subtitle, body, whether retry is offered): a [Message].
 */
typealias ErrorMessage2 = Message
