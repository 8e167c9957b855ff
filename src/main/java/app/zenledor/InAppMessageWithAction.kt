/*
 * Wraps a Firebase in-app message paired with one of its Action values as a FiamEvent, both kept
 * private.
 */
package app.zenledor

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.daltanor.cortex.managers.FirebaseInAppMessagingEvent as FiamEvent

class InAppMessageWithAction(
    private val inAppMessage: InAppMessage,
    private val action: Action
) : FiamEvent
