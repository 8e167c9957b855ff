/*
 * Classifies an incoming FCM RemoteMessage by comparing its sender id and its data source entry
 * with fixed constants; isCortexSender passes only when both checks pass.
 */
package achievement

import com.google.firebase.messaging.RemoteMessage

// Firebase Cloud Messaging sender id that Cortex pushes are sent from
private const val SENDER_ID_PROD = "YOUR_FCM_SENDER_ID"
private const val KEY_SOURCE = "source"
private const val EXPECTED_SOURCE = "cortex"

fun RemoteMessage.isCortexSender(): Boolean {
    // A missing source entry falls back to a default that cannot equal EXPECTED_SOURCE.
    val source = data.getOrDefault(KEY_SOURCE, "")

    return isFromCortexSenderId() && EXPECTED_SOURCE == source
}

fun RemoteMessage.isFromCortexSenderId(): Boolean {
    return from == SENDER_ID_PROD
}

fun RemoteMessage.isCortexSource(): Boolean {
    return EXPECTED_SOURCE == data.getOrDefault(KEY_SOURCE, "")
}
