/*
 * Applies each ShareButtonViewData emission to the host's share icon and close button. The icon is
 * scaled from the share button dimensions by iconScale, wired to the view model's share click and
 * shown. The popup check then runs with host.showPopup.
 */
package com.daltanor.cortex.ui.dna

import android.view.View
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.ShareButtonViewData
import com.daltanor.cortex.utils.scale
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible

internal class ShareButtonObserver<T>(
    private val host: GamerDnaHostFragment
) : Observer<ShareButtonViewData> {

    override fun onChanged(data: ShareButtonViewData) {
        // The flag is read on every emission, so each change triggers a share while the flag stays
        // true.
        if (host.shareImmediately) {
            host.viewModel.onShareButtonClicked()
        }

        with(host.shareIconView) {
            scale(
                resources.getDimensionPixelSize(R.dimen.share_button_width),
                resources.getDimensionPixelSize(R.dimen.share_button_height),
                data.iconScale
            )

            setSafeOnClickListener {
                host.viewModel.onShareButtonClicked()
            }
            isAnimated(data.showVfx)
            visible()
        }

        host.closeBtn.visibility = if (data.showCloseBtn) View.VISIBLE else View.GONE
        host.viewModel.checkToShowPopup(host.showPopup)
    }
}
