package oobe

import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.widget.ToastAction

/**
 * Base fragment that forwards loading, dark-mode and error requests to the host activity; when the
 * activity is not an OOBEActivity each call does nothing.
 */
open class OobeFragment : BaseFragment() {
    fun next() {
        (activity as? OOBEActivity)?.hideLoading()
    }

    fun previous() {
        (activity as? OOBEActivity)?.showLoading()
    }

    fun setLoading(value: Boolean) {
        (activity as? OOBEActivity)?.setDarkMode(value)
    }

    /**
     * Nothing is shown when actions is null or empty; a null message is replaced by "??".
     */
    fun showErrorDialog(message: String?, actions: List<ErrorAction>?) {
        // Only the first action is offered to the user
        actions?.firstOrNull()?.let {
            (activity as? OOBEActivity)?.showMessageWithAction(
                message ?: "??",
                ToastAction(it.text, it.action)
            )
        }
    }
}
