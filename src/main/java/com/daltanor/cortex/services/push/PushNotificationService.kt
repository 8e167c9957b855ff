/*
 * Receives Firebase Cloud Messaging callbacks and hands each incoming message and each refreshed
 * registration token to the injected PushMessageRepository, logging both on the way.
 */
package com.daltanor.cortex.services.push

import app.di.AppComponentHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.daltanor.cortex.repositories.PushMessageRepository
import javax.inject.Inject
import logging.Logger2

class PushNotificationService : FirebaseMessagingService() {

    @Inject
    lateinit var repository: PushMessageRepository

    override fun onCreate() {
        // Injection runs before anything else, so repository is set before any message or token
        // callback reaches it; reading the lateinit field earlier would throw.
        AppComponentHolder.component.inject(this)
        Logger2.debug("onCreate:")
        super.onCreate()
    }

    override fun onDestroy() {
        Logger2.debug("onDestroy:")
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger2.debug("onMessageReceived: from=${remoteMessage.from}, data=${remoteMessage.data}, notification=${remoteMessage.getNotification()}")
        repository.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Logger2.debug("onNewToken: Refreshed token: $token")
        repository.subscribeFcmToken(token)
    }
}
