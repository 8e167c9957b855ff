package app.consent

import x2.ConsentCallback
import x2.ConsentStatus

/**
 * Source of the current consent status, plus callbacks registered for consent.
 */
interface ConsentProvider {
    fun clear()
    fun addCallback(callback: ConsentCallback)
    fun getConsent(): ConsentStatus
}
