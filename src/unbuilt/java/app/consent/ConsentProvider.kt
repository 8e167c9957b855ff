/*
 * Contract for reporting the current tracking consent and for registering or clearing callbacks.
 */
package app.consent

import com.datadog.android.privacy.TrackingConsentProviderCallback
import com.datadog.android.privacy.TrackingConsent

interface ConsentProvider {
    fun clear()
    fun addCallback(callback: TrackingConsentProviderCallback)
    fun getConsent(): TrackingConsent
}
