/*
 * Implements AppInitializer with empty hooks, so initialization and release do nothing.
 */
package app.lifecycle

import android.content.Context

class StartupInitializer : AppInitializer {
    override fun onInit(context: Context) {
    }

    override fun onRelease(context: Context) {
    }
}
