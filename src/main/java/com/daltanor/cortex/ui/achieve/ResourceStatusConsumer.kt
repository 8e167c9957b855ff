/*
 * Updates the achievements screen's views for each Resource status emission. Each emission first
 * shows or hides the interaction-blocking overlay from the view model's support check, then fades
 * the progress bar in or out by status. On success for an unsupported user it lazily inflates a
 * guest view, shows it after a delay and flags banner scrolling. On error it hands the fragment a
 * message built from the throwable.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import app.util.AppLauncher
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import io.reactivex.functions.Consumer

internal class ResourceStatusConsumer<T>(private val fragment: AchieveFragment) :
    Consumer<Resource<Boolean>> {

    override fun accept(resource: Resource<Boolean>) {
        if (fragment.viewModel.isAchievementSupported()) {
            fragment.preventInteractionView.gone()
        } else {
            fragment.preventInteractionView.visible()
        }

        // Status 0, 1 and 2 are loading, success and error; any other value leaves the progress
        // bar and disabled view untouched.
        when (resource.status) {
            // loading
            0 -> {
                fragment.progressBar.animate()
                    .alpha(1.0f)
                    .withStartAction {
                        // Alpha is reset to 0 when the animation starts, so the bar fades in from
                        // transparent.
                        fragment.progressBar.alpha = 0.0f
                        fragment.progressBar.visible()
                    }
                fragment.disabledView?.gone()
            }
            // success
            1 -> {
                fragment.progressBar.animate()
                    .alpha(0.0f)
                    .withEndAction {
                        fragment.progressBar.gone()
                    }
                if (fragment.viewModel.isAchievementNotSupported()) {
                    // The stub is inflated at most once; the view kept in fragment.disabledView is
                    // reused on later successes.
                    if (fragment.disabledView == null) {
                        val view = fragment.disabledViewStub.inflate() as ConstraintLayout
                        view.findViewById<Button?>(R.id.btn_green_positive_button)?.apply {
                            setOnClickListener {
                                AppLauncher.launchAuthDelayed(fragment.requireContext())
                                fragment.analyticsManager.eventActionGuestAchieveConfirmTap()
                            }
                        }
                        fragment.disabledView = view
                    }
                    // After 1500 ms, shows the guest view and sets shouldScrollDailyBanner.
                    fragment.mainThreadHandler.postDelayed(
                        {
                            fragment.disabledView?.visible()
                            fragment.shouldScrollDailyBanner = true
                        },
                        1500
                    )
                    fragment.analyticsManager.screen(fragment, "guest_achieve")
                } else {
                    fragment.disabledView?.gone()
                }
            }
            // error
            2 -> {
                fragment.progressBar.animate()
                    .alpha(0.0f)
                    .withEndAction {
                        fragment.progressBar.gone()
                    }
                // An error without a throwable only hides the progress bar and shows no message.
                resource.throwable?.let { throwable ->
                    fragment.onLoadDataError(fragment.errorMessageManager.getMessage(throwable))
                }
            }
        }
    }
}
