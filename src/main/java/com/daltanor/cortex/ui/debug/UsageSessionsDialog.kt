package com.daltanor.cortex.ui.debug

import app.debug.UsageSessionsFragment

/**
 * Debug screen listing the app-usage sessions of the last week, under the name ApplicationComponent
 * injects: app.debug.UsageSessionsFragment. Shown with mustShow.
 */
class UsageSessionsDialog : UsageSessionsFragment() {

    companion object {
        const val TAG = "UsageSessionsDialog"

        @JvmStatic
        fun newInstance() = UsageSessionsDialog()
    }
}
