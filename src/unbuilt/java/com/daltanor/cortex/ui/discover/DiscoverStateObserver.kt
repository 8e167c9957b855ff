/*
 * Maps each discover-content resource onto the fragment's UI. It first clears the refresh
 * indicator, then branches on the numeric status to show progress, report an error, render content
 * or render the empty state. An error message is built through the fragment's error message
 * manager only when the resource carries a throwable.
 */
package com.daltanor.cortex.ui.discover

import androidx.lifecycle.Observer
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.DiscoverContent
import timber.log.Timber

class DiscoverStateObserver(
        private val fragment: DiscoverFragment
) : Observer<Resource<DiscoverContent>> {

    override fun onChanged(resource: Resource<DiscoverContent>) {
        val status = resource.status
        val content = resource.data
        val message = resource.throwable
                ?.let { fragment.errorMessageManager.getMessage(it) }
        Timber.d("layoutContent: status = ${resource.displayStatus}")
        // The refresh spinner is cleared for every status before the branch runs.
        fragment.rootView.isRefreshing = false
        // A status other than 0, 2, 1 or -1 changes nothing beyond the refresh reset.
        when (status) {
            // loading
            0 -> fragment.showProgressBar {
                fragment.rootView.isRefreshing = false
            }

            // error
            2 -> {
                fragment.hideProgressBar()
                // An error without a throwable only hides the progress bar.
                message?.run {
                    fragment.onLoadDataError(message)
                }
            }

            // success
            1 -> {
                fragment.dismissMainErrorDialog()
                // A success with null data still dismisses the error dialog and hides progress.
                content?.let { fragment.renderFeatureList(it) }
                fragment.hideProgressBar()
            }

            // empty
            -1 -> fragment.renderEmpty()
        }
    }
}
