/*
 * Helpers for Firebase In-App Messaging: they fetch the shared instance and read a title from any
 * message type.
 */
package app.zenledor

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.ModalMessage

fun getFirebaseInAppMessaging(): FirebaseInAppMessaging {
    val result = FirebaseInAppMessaging.getInstance()
    return result
}

/**
 * Card, modal and banner messages return their title text. Image-only and any other type return
 * null, which callers log as no-title.
 */
fun InAppMessage.getMessageTitleText(): String? {
    return when(this) {
        is CardMessage -> getTitle().getText()
        is ModalMessage -> getTitle().getText()
        is BannerMessage -> getTitle().getText()
        is ImageOnlyMessage -> null
        else -> null
    }
}
