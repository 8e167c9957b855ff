package app.consent

import x2.ConsentCallback
import x2.ConsentStatus

class NoOpConsentProvider : ConsentProvider {
    override fun clear() {}

    override fun addCallback(callback: ConsentCallback) {}

    override fun getConsent(): ConsentStatus {
        // Always reports GRANTED, and the callbacks are dropped, so none ever fire.
        return ConsentStatus.GRANTED
    }
}
