/*
 * Wraps an in-app message privately as an in-app messaging event.
 */
package app.zenledor

import com.google.firebase.inappmessaging.model.InAppMessage
import com.daltanor.cortex.managers.FirebaseInAppMessagingEvent as InAppAction

class InAppDismissAction(private val inAppMessage: InAppMessage) : InAppAction
