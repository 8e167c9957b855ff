/*
 * Turns Firebase remote messages from the repository's subject into posted system notifications.
 * Each message that carries a notification payload gets an id, image URLs and a channel.
 * downloadAndDisplay then fetches up to two bitmaps on the IO scheduler, and postNotification
 * builds the notification and shows it. Subscriptions are collected in one CompositeDisposable.
 */
package app.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.ui.main.MainActivity
import com.tapjoy.sdk.R
import app.config3.ExternalApiRepository
import logging.Logger2
import app.util.NotificationChannels
import app.util.NotificationHelper
import app.util.addTo
import app.util.getNestedBundle
import app.util.notify
import app.util.toBundle
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Optional
import kotlin.math.abs

class PushNotificationHandler(
    private val app: CortexApplication,
    private val pushMessageRepository: PushMessageRepository,
    private val remoteSource: ExternalApiRepository
) {
    /**
     * Holds the message subscription plus each in-flight download. A download removes itself when
     * it finishes.
     */
    private val disposables = CompositeDisposable()

    val appContext: Context
        get() = app.applicationContext

    init {
        pushMessageRepository.remoteMessageSubject.subscribe {
            handleRemoteMessage(it)
        }.addTo(disposables)
    }

    private fun handleRemoteMessage(message: RemoteMessage) {
        val notification = message.notification
        val theMessage = message
        // A missing "content" entry becomes an empty Bundle, so later getString calls return null
        // and the deeplink extras are empty.
        val content = theMessage.data.toBundle().getNestedBundle("content") ?: Bundle()
        if (notification != null) {
            val bodyImageUrl = notification.imageUrl?.toString()
            val contentLargeImageUrl = content.getString("big_picture_url")

            // abs(hash) % 1000000 usually gives 0..999999. Messages with the same tag share an id,
            // so a newer one replaces the older. With no tag the id is 1337. abs(Int.MIN_VALUE)
            // stays negative, giving -483648.
            val generatedNotificationId =
                notification.tag?.let { tag -> abs(tag.hashCode()) % 1000000 }
                    ?: 1337
            Logger2.info("createAndDisplayNotification: tag=${notification.tag} notificationId(generated)=${generatedNotificationId}")

            // If content has big_picture_url, the notification image becomes the large icon and
            // that URL becomes the big picture. Otherwise the notification image is used as the
            // big picture, with no large icon.
            downloadAndDisplay(
                notification.title,
                notification.body,
                generatedNotificationId,
                if (contentLargeImageUrl != null) bodyImageUrl else null,
                contentLargeImageUrl ?: bodyImageUrl,
                true,
                notification.channelId ?: NotificationChannels.defaultChannelId,
                content
            )
        } else {
            Logger2.warn("No data, no notification...")
        }
    }

    private fun downloadAndDisplay(
        messageTitle: String?,
        message: String?,
        notificationId: Int,
        largeIconUrl: String?,
        bigPictureUrl: String?,
        isExpandLargeToBig: Boolean,
        channelId: String,
        deeplinkBundle: Bundle
    ) {
        Logger2.info(
            "createAndDisplayNotification: title=$messageTitle, body=$message, notificationId=$notificationId"
        )
        // A blank body returns before any download, so nothing is posted.
        if (message.isNullOrBlank()) {
            Logger2.warn("Blank or empty message")
            return
        }

        Logger2.info("createAndDisplayNotification: largeIconUrl=$largeIconUrl, bigPictureUrl=$bigPictureUrl" +
            " isExpandLargeToBig=$isExpandLargeToBig channelId=$channelId")
        // The disposable is captured in doOnSubscribe so that doFinally removes exactly this
        // download from disposables.
        var subscription: Disposable? = null
        // zip waits for both sources. A missing URL becomes an empty Optional so the zip still has
        // two inputs. A failure in either download fails the whole zip.
        Single.zip<Optional<Bitmap>, Optional<Bitmap>, ImagePair>(
            largeIconUrl?.let {
                remoteSource.downloadBitmap(largeIconUrl).map {
                    Optional.of(it)
                }
            } ?: Single.just(Optional.empty<Bitmap>()),
            bigPictureUrl?.let {
                remoteSource.downloadBitmap(bigPictureUrl).map {
                    Optional.of(it)
                }
            } ?: Single.just(Optional.empty<Bitmap>())
        ) { largeImage: Optional<Bitmap>,
            expandedImage: Optional<Bitmap> ->

            Logger2.info("createAndDisplayNotification: download done!")
            ImagePair(largeImage.orElse(null), expandedImage.orElse(null))
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSubscribe { subscription = it; disposables.add(it) }
            .doFinally { subscription?.let { disposables.delete(it) } }
            .subscribe({
                Logger2.info("createAndDisplayNotification: displayNotification")
                // The notification expands only if a big picture actually downloaded.
                postNotification(
                    notificationId,
                    messageTitle,
                    message,
                    it.largeIcon,
                    it.bigPicture,
                    isExpandLargeToBig && it.bigPicture != null,
                    channelId,
                    deeplinkBundle
                )
            }, {
                Logger2.info("createAndDisplayNotification: displayNotification with error")
                Logger2.error(it)
                // On any download error the text notification is still posted, with no images and
                // no expansion.
                postNotification(
                    notificationId,
                    messageTitle,
                    message,
                    null,
                    null,
                    false,
                    channelId,
                    deeplinkBundle
                )
            })
    }

    private fun postNotification(
        notificationId: Int,
        title: String?,
        message: String?,
        largeIcon: Bitmap?,
        bigPicture: Bitmap?,
        isExpandLargeToBig: Boolean,
        channelId: String,
        deeplinkBundle: Bundle
    ) {
        // SINGLE_TOP delivers the intent to an existing MainActivity on top instead of stacking a
        // new one.
        val intent = Intent(appContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtras(deeplinkBundle)
        }
        // The notification id as request code gives each notification its own PendingIntent.
        // A repost with the same id replaces its extras with the latest deeplink bundle. Android 12
        // and later require a mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val pattern = longArrayOf(100, 100)
        Logger2.info("displayPushNotification: $title, $message")
        // A null title falls back to the app_name string.
        val notification = NotificationHelper.build2(
            onContext = appContext,
            channelId = channelId,
            title = title ?: appContext.getString(R.string.app_name),
            message = message,
            pendingIntent,
            smallIconRes = com.daltanor.cortex.R.drawable.ic_notification,
            largeIcon = largeIcon,
            bigPicture = bigPicture,
            isExpandLargeToBig = isExpandLargeToBig,
            pattern = pattern,
            autoCancel = true
        )
        appContext.notify(notification, 4, notificationId)
    }

    /**
     * Carries the zipped download results. Either bitmap may be null when its URL was absent.
     */
    private data class ImagePair(val largeIcon: Bitmap?, val bigPicture: Bitmap?)
}
