package app.consent

import java.util.LinkedList
import x2.ConsentCallback
import x2.ConsentStatus

class ListenerConsentProvider(
    initialConsent: ConsentStatus
) : ConsentProvider {

    private val callbacks = LinkedList<ConsentCallback>()

    /**
     * Volatile so getConsent can read without taking the lock.
     */
    @Volatile
    private var consent: ConsentStatus = initialConsent

    @Synchronized
    override fun clear() {
        callbacks.clear()
    }

    @Synchronized
    override fun addCallback(callback: ConsentCallback) {
        callbacks.add(callback)
    }

    override fun getConsent(): ConsentStatus {
        return consent
    }
}
