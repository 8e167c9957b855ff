package app.util

import android.content.Context
import com.airbnb.epoxy.f_2
import com.airbnb.epoxy.o_2
import com.daltanor.cortex.widget.CortexAdapter

fun f_2.isCortexAdapter() =
    this.adapter is CortexAdapter

/**
 * Debug logging follows tester badge ownership as checked when this is called.
 */
fun o_2.applyDebugLogging(context: Context) {
    setDebugLoggingEnabled(context.isTesterBadgeOwned())
}
