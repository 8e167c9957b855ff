/*
 * Wraps an in-app message and a nullable Firebase error reason, both private, as an in-app
 * messaging event.
 */
package app.zenledor

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.InAppMessage
import com.daltanor.cortex.managers.FirebaseInAppMessagingEvent as InAppAction

class InAppErrorAction(
    private val inAppMessage: InAppMessage,
    private val errorReason: FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason?
) : InAppAction
