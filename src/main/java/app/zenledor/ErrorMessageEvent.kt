package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel
import ads.Message

/**
 * Navigation event carrying a [Message].
 */
data class ErrorMessageEvent(
    val message: Message
) : BaseViewModel.NavigationDestination {
    /**
     * Wraps a plain message body in a Message.
     */
    constructor(body: String) : this(Message(body))

    override fun toString() = "Error(message=$message)"
}
