/*
 * Holds a consent value that is set only at construction, along with a list of registered
 * callbacks.
 */
package app.consent

import java.util.LinkedList
import com.datadog.android.privacy.TrackingConsentProviderCallback
import com.datadog.android.privacy.TrackingConsent

class ListenerConsentProvider(
    initialConsent: TrackingConsent
) : ConsentProvider {

    private val callbacks = LinkedList<TrackingConsentProviderCallback>()

    /**
     * Volatile lets getConsent read the value without taking the lock that guards the callback
     * list.
     */
    @Volatile
    private var consent: TrackingConsent = initialConsent

    /**
     * Synchronized together with addCallback, because LinkedList is not thread-safe.
     */
    @Synchronized
    override fun clear() {
        callbacks.clear()
    }

    @Synchronized
    override fun addCallback(callback: TrackingConsentProviderCallback) {
        callbacks.add(callback)
    }

    override fun getConsent(): TrackingConsent {
        return consent
    }
}
