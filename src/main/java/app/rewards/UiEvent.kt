/*
 * Defines the events a view model sends to the UI as navigation destinations, each a subclass with
 * its own payload. Each subclass fixes its enabled flag: Close, ShowError and Cancel keep the
 * default false, and every other subclass passes true.
 */
package app.rewards

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Events sent to the UI.
 *
 * @param isEnabled Flag to denote if this event should be viewed or ignored.
 */
open class UiEvent(
        private val isEnabled: Boolean = false
) : BaseViewModel.NavigationDestination {
    /**
     * Exposes the private flag read-only; since it is a val, it cannot change after construction.
     */
    fun isEnabled() = isEnabled

    class Loading : UiEvent(isEnabled = true)
    class ShowDialog(val title: String,
                     val subtitle: String,
                     val body: String
    ) : UiEvent(isEnabled = true)
    class ShowToast(val text: String) : UiEvent(isEnabled = true)
    class Close : UiEvent()
    class Refresh : UiEvent(isEnabled = true)
    class ShowError(val msg: String) : UiEvent()
    class Done : UiEvent(isEnabled = true)
    class Resume : UiEvent(isEnabled = true)
    class Stop : UiEvent(isEnabled = true)
    class Cancel : UiEvent()
    class Confirm(val confirmedFlag: Boolean = false) : UiEvent(isEnabled = true)
    class Back : UiEvent(isEnabled = true)
    class Start : UiEvent(isEnabled = true)
    class Pause : UiEvent(isEnabled = true)
    /**
     * Keeps the RequestAsyncData so its requestName and uuid travel with the amount.
     */
    class ShowAmountRequest(val amount: Double,
                            val request: RequestAsyncData
    ) : UiEvent(isEnabled = true)

    class RequestCount(val count: Int,
                       val request: RequestAsyncData
    ) : UiEvent(isEnabled = true)
    class ShowBanner(val text: String?) : UiEvent(isEnabled = true)
    class ShowPrize(val customLabel: Boolean,
                    val prize: Int,
                    val quantity: Int,
                    val customPrizeName: String
    ) : UiEvent(isEnabled = true)
}
