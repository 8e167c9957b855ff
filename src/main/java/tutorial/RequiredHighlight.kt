/*
 * Pairs a step id with a weakly held view to highlight, plus clickable and circle flags.
 */
package tutorial

import android.view.View
import java.lang.ref.WeakReference

class RequiredHighlight(
    val id: String,
    val view: WeakReference<View?>,
    val isClickable: Boolean,
    val isCircle: Boolean = false,
)
