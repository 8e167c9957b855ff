package common

import android.content.Context
import android.widget.Toast

/**
 * Shows a short system toast with the given text.
 */
object ToastHelper {
    fun show(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
