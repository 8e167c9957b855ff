package com.daltanor.cortex.ui.achieve

import android.view.View
import android.view.WindowInsets
import app.util.InitialPadding

// Adds the top system window inset to the initial top padding
internal object PaddingInsetsListener : (View, WindowInsets, InitialPadding) -> Unit {
    override fun invoke(root: View, insets: WindowInsets, padding: InitialPadding) {
        // Starts from the saved initial top rather than the current padding, so repeated inset
        // dispatches don't stack. For example, 16 + 24 always gives 40.
        root.setPadding(
            root.paddingLeft,
            (padding.top + insets.systemWindowInsetTop),
            root.paddingRight,
            root.paddingBottom
        )
    }
}
