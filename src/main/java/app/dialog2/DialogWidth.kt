package app.dialog2

import android.content.Context
import app.util.getScreenSize
import app.util.isLargeScreen
import app.ui.extensions.getDimensionPx
import com.daltanor.cortex.R
import kotlin.math.max
import kotlin.math.min

/**
 * Determines the width to be applied to the dialog, depending on the screen size.
 *
 * A large screen uses 80% of the screen width, other screens use the default dialog width;
 * the result is kept between the minimum and maximum widths specified in dimens.
 */
fun Context.computeDialogWidth(): Float =
    (if (isLargeScreen) {
        // Example: a 2000 px wide large screen gives 1600 px, which is then clamped. The minimum
        // is applied last, so it wins if it exceeds the maximum.
        getScreenSize().width * 0.8f
    } else {
        resources.getDimensionPx(R.dimen.default_dialog_smallest_width).toFloat()
    }).let { min(it, resources.getDimensionPx(R.dimen.tall_dialog_max_width).toFloat()) }
        .let { max(it, resources.getDimensionPx(R.dimen.tall_dialog_min_width).toFloat()) }
