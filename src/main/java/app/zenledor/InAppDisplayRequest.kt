/*
 * Pairs an in-app message with its Firebase display callbacks, visible only within this module.
 */
package app.zenledor

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.InAppMessage

internal class InAppDisplayRequest(
    val inAppMessage: InAppMessage,
    val callback: FirebaseInAppMessagingDisplayCallbacks
)
