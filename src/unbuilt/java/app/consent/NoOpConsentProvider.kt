/*
 * Consent provider that stores nothing: registering and clearing callbacks do nothing, and consent
 * is always GRANTED.
 */
package app.consent

import com.datadog.android.privacy.TrackingConsentProviderCallback
import com.datadog.android.privacy.TrackingConsent

class NoOpConsentProvider : ConsentProvider {
    override fun clear() {}

    override fun addCallback(callback: TrackingConsentProviderCallback) {}

    override fun getConsent(): TrackingConsent {
        return TrackingConsent.GRANTED
    }
}
