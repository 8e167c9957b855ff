package app.zenledor

import android.os.Bundle
import android.view.View
import app.dialog2.BaseDialogActivity
import com.daltanor.cortex.ui.base.BaseFragment
import app.dialog2.ViewUtils
import app.util.setMargins as updateMargins
import com.daltanor.cortex.ui.main.MainActivity

/**
 * Base fragment that cooperates with [MainActivity] for back navigation.
 */
abstract class BaseMainFragment : BaseFragment() {

    /** Identifier of the fragment, used for back navigation. */
    abstract val screenName: String

    /** View that is offset by the value reported from the hosting activity. */
    protected abstract val contentView: View

    /**
     * Returns true if the back-key press has been consumed.
     */
    open fun handleBackPress(): Boolean {
        (activity as? MainActivity)?.apply {
            // Pending transactions are run at once so the pop is applied before this method
            // returns.
            popBackStackTo(screenName)
            ViewUtils.executePendingTransactionsSafely(this)
        } ?: activity?.takeIf {
            !it.isFinishing && isAdded
        }?.onBackPressed()

        // Always reports the press as consumed, even with no activity.
        return true
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onPageEntered() = Unit

    /**
     * In landscape the page is shown beside the other content (side panel), in portrait above it.
     */
    fun isShownBesideContent(): Boolean = isLandscape

    fun isShownAboveContent(): Boolean = isPortrait

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseDialogActivity)?.observeStatusBarHeight {
            // Only BaseDialogActivity hosts report a height; other hosts leave the margin
            // unchanged.
            contentView.updateMargins(bottom = it)
        }
    }
}
