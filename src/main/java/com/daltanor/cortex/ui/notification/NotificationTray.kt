/*
 * Shows a system notification for each push message the repository reports for display, once the
 * message's images have been downloaded. Construction starts the subscription. From there the flow
 * is: first `createAndDisplayNotification` pulls title, body, tag, channel, image URLs and a
 * deeplink bundle out of the message; then the second overload downloads up to two bitmaps in
 * parallel on the IO scheduler; then `displayNotification` builds the tap intent and posts the
 * notification. Every Rx subscription is held in one `CompositeDisposable`, and each download
 * subscription is removed from it again once it finishes.
 */
package com.daltanor.cortex.ui.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.sources.RemoteSource
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.CortexNotificationChannels.DEFAULT_NOTIFICATION_CHANNEL_ID
import com.daltanor.cortex.utils.NotificationUtils
import app.util.addTo
import com.daltanor.cortex.utils.getJsonBundle
import com.daltanor.cortex.utils.toBundle
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction as BiFunction
import java.util.Optional
import timber.log.Timber

class NotificationTray(
        val app: CortexApplication,
        val pushMessageRepository: PushMessageRepository,
        val remoteSource: RemoteSource
) {

    /**
     * Holds the long-lived push subscription plus each image download while that download is in
     * flight.
     */
    private val disposable = CompositeDisposable()

    /**
     * Runs at construction, so messages are handled as soon as the tray exists.
     */
    init { observePushMessageReceived() }

    fun getContext(): Context {
        return app.applicationContext
    }

    private fun observePushMessageReceived() {
        pushMessageRepository
                .observeDisplayNotification()
                .subscribe { remoteMessage ->
                    createAndDisplayNotification(remoteMessage)
                }
                .addTo(disposable)
    }

    private fun createAndDisplayNotification(remoteMessage: RemoteMessage) {
        // The `content` key of the data map is read as a JSON bundle; when it is absent, an empty
        // `Bundle` is used, so the deeplink extras are never null.
        remoteMessage?.let { message ->
            val notification = message.getNotification()
            val extra = message.data
            val content = extra.toBundle().getJsonBundle("content") ?: Bundle()

            // Only the notification payload drives display; a data-only message is logged and
            // dropped.
            notification?.let {
                val imageUrl = it.getImageUrl()?.toString()
                val bigPictureUrl = content.getString("big_picture_url")
                // A tagged message gets a stable id, so a later message with the same tag replaces
                // the earlier notification. For example, a tag hashing to -1234567 gives 1234567 %
                // 1000000 = 234567. Untagged messages all share id 1337 and so replace each other.
                val notificationId = (it.getTag()?.let { tag -> Math.abs(tag.hashCode()) % 1000000 } ?: 1337)
                        .also { id -> Timber.d("createAndDisplayNotification: tag=${it.getTag()} notificationId(generated)=$id") }
                val title = it.getTitle()
                val body = it.getBody()
                // With a separate big picture the notification image becomes the large icon,
                // otherwise the notification image is shown as the big picture
                val largeIconUrl = if (bigPictureUrl != null) imageUrl else null
                // For example, with an image and a `big_picture_url`, the image becomes the large
                // icon and the other URL becomes the expanded picture. With only an image, there
                // is no large icon and the image is the big picture.
                val bigIconUrl = bigPictureUrl ?: imageUrl
                val channelID = it.getChannelId() ?: DEFAULT_NOTIFICATION_CHANNEL_ID
                createAndDisplayNotification(title, body, notificationId, largeIconUrl, bigIconUrl, true, channelID, content)
            } ?: Timber.w("No data, no notification...")
        }
    }

    /**
     * Result of the paired download; either bitmap is null when its URL was absent.
     */
    private class DownloadedContent(
            val largeIcon: Bitmap?,
            val bigPicture: Bitmap?
    )

    /**
     * `isExpandLargeToBig` is passed as true by the only caller here. It still only takes effect
     * when a big picture was actually downloaded.
     */
    private fun createAndDisplayNotification(
            title: String?,
            body: String?,
            notificationId: Int,
            largeIconUrl: String?,
            bigPictureUrl: String?,
            isExpandLargeToBig: Boolean,
            channelId: String,
            deeplinkBundle: Bundle
    ) {
        Timber.d("createAndDisplayNotification: title=$title, body=$body, notificationId=$notificationId")
        /**
         * A null, empty or whitespace-only body shows nothing and starts no download.
         */
        if (!body.isNullOrEmpty() && body.isNotBlank()) {

            Timber.d("createAndDisplayNotification: largeIconUrl=$largeIconUrl, bigPictureUrl=$bigPictureUrl isExpandLargeToBig=$isExpandLargeToBig channelId=$channelId")

            var subscription: Disposable? = null
            // A missing URL becomes an empty `Optional`, so `zip` always has two sources.
            // `Optional` is used because RxJava 2 does not allow null emissions. If either
            // download fails, `zip` fails as a whole and the error branch runs.
            Single.zip(
                    largeIconUrl?.let { url -> remoteSource.getBitmap(url).map { b -> Optional.of(b) } } ?: Single.just(Optional.empty()),
                    bigPictureUrl?.let { url -> remoteSource.getBitmap(url).map { b -> Optional.of(b) } } ?: Single.just(Optional.empty()),
                    BiFunction { largeIcon: Optional<Bitmap>, bigPicture: Optional<Bitmap> ->
                        Timber.d("createAndDisplayNotification: download done!")
                        DownloadedContent(largeIcon.orElse(null), bigPicture.orElse(null))
                    }
            )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe { subscription = it; disposable.add(it) }
                    .doFinally { subscription?.let { disposable.delete(it) } }
                    .subscribe({ content ->
                        Timber.d("createAndDisplayNotification: displayNotification")
                        displayNotification(
                                notificationId,
                                title,
                                body,
                                content.largeIcon,
                                content.bigPicture,
                                isExpandLargeToBig && content.bigPicture != null,
                                channelId,
                                deeplinkBundle
                        )
                    }, { exception ->
                        Timber.d("createAndDisplayNotification: displayNotification with error")
                        Timber.e(exception)
                        // A failed download still shows the text notification, just without any
                        // images.
                        displayNotification(notificationId, title, body, null, null, false, channelId, deeplinkBundle)
                    })
        } else {
            Timber.w("Blank or empty message")
        }
    }

    private fun displayNotification(
            notificationId: Int,
            title: String?,
            body: String?,
            largeIcon: Bitmap? = null,
            bigPicture: Bitmap? = null,
            expandLargeToBig: Boolean,
            channelId: String,
            deeplinkBundle: Bundle
    ) {
        // SINGLE_TOP reuses MainActivity when it is already on top
        val notificationIntent = Intent(getContext(), MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The `content` bundle from the message becomes the activity extras that
            // `MainActivity` receives on tap.
            putExtras(deeplinkBundle)
        }
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and deeplink bundle; a notification replacing the same id updates its extras.
        val contentIntent = PendingIntent.getActivity(getContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val vibrationPattern = longArrayOf(100, 100)
        Timber.d("displayPushNotification: $title, $body")
        // A missing title falls back to the app name, so the notification always has a heading.
        val notificationTitle = title ?: getContext().getString(R.string.app_name)

        val notification = NotificationUtils
                .createNotification(
                        getContext(),
                        channelId,
                        notificationTitle,
                        body,
                        contentIntent,
                        R.drawable.ic_notification,
                        largeIcon,
                        bigPicture,
                        expandLargeToBig,
                        vibrationPattern,
                        true)
        // Posting under `notificationId` replaces any notification already shown with that id.
        NotificationUtils.notifyNotification(getContext(), notification, NotificationManager.IMPORTANCE_HIGH, notificationId)
    }

}
