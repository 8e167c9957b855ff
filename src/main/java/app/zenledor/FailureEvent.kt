package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Navigation event for a failure; isRetryable tells whether resending the same request makes
 * sense.
 */
class FailureEvent(
    val error: Throwable,
    /**
     * Set to `true` if the same request is retryable.
     */
    val isRetryable: Boolean
) : BaseViewModel.NavigationDestination
