package app.dialog2

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.ui.extensions.getDimensionPx
import com.daltanor.cortex.R
import kotlin.math.roundToInt

/**
 * Dialog using the tall dialog style.
 */
abstract class TallDialog : PriorityDialogFragment() {

    /* Height override is taken from the default dialog smallest width */
    override fun getHeightOverride(): Int? =
        getDimensionPx(resources, R.dimen.default_dialog_smallest_width)
            .roundToInt()

    /**
     * Null while detached from a context, so no width override is applied.
     */
    override fun getWidthOverride(): Int? =
        context?.let {
            it.computeDialogWidth().roundToInt()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tall theme is paired with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CortexDialog_Tall)
    }
}
