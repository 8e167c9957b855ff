/*
 * Wraps a Firebase in-app message, kept private, as a FiamEvent.
 */
package app.zenledor

import com.google.firebase.inappmessaging.model.InAppMessage
import com.daltanor.cortex.managers.FirebaseInAppMessagingEvent as FiamEvent

class InAppMessageEvent(
    private val inAppMessage: InAppMessage
) : FiamEvent
