/*
 * Supplies an SdkConfig built with its defaults and ignores attach and detach, so no Context is
 * kept.
 */
package app.config2

import android.content.Context

class DefaultSdkConfigProvider : SdkConfigProvider {
    override fun createDefaultConfig(): SdkConfig {
        return SdkConfig()
    }

    override fun attach(context: Context) {
        // no-op
    }

    override fun detach(context: Context) {
        // no-op
    }
}
