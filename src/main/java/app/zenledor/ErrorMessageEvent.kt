package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel
import ads.ErrorMessage2

/**
 * Navigation event carrying an [ErrorMessage2].
 */
data class ErrorMessageEvent(
    val message: ErrorMessage2
) : BaseViewModel.NavigationDestination {
    /**
     * Wraps a plain message body in an ErrorMessage2.
     */
    constructor(body: String) : this(ErrorMessage2(body))

    override fun toString() = "Error(message=$message)"
}
