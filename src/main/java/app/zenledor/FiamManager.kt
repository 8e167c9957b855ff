/*
 * Receives Firebase In-App Messaging display requests, queues them, and shows each one through a
 * host as a dialog or fragment, then reports the user's dialog actions back to Firebase.
 * displayMessage adds a request to a bounded queue and removes duplicates by campaign id.
 * pollOneFromQueue takes one request out when display is enabled and hands it to showInAppMessage,
 * which moves to the main thread and dispatches by message type. Each show method stores the
 * message and its callbacks under the message hash and puts that hash in the dialog arguments, so
 * onDialogAction can find them again. Firebase listener callbacks are republished on eventStream.
 */
package app.zenledor

import android.graphics.Color
import android.os.Bundle
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import app.dialog.FiamCardDialog
import app.dialog.FiamImageDialog
import app.dialog.InAppMessageDialog
import app.dialog2.PriorityDialogFragment
import logging.Logger2
import app.util.isMainThread
import app.util.runOnMainThread as postToMain
import com.google.common.collect.EvictingQueue
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDismissListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener
import com.google.firebase.inappmessaging.display.internal.FirebaseInAppMessagingDisplayImpl
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.ModalMessage
import com.daltanor.cortex.ui.main.fiam.FIAMBannerMessageView
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import com.daltanor.cortex.managers.FirebaseInAppMessagingEvent

object FiamManager : FirebaseInAppMessagingDisplayImpl(),
    FirebaseInAppMessagingClickListener,
    FirebaseInAppMessagingDismissListener,
    FirebaseInAppMessagingImpressionListener,
    FirebaseInAppMessagingDisplayErrorListener {

    /**
     * Implemented by whatever displays the messages. showFragment is used for card, image-only and
     * modal messages, showDialog with a Bundle for banners, and showMessage for short text notices
     * about unsupported or unmatched messages.
     */
    interface FiamHost {
        fun showFragment(fragment: PriorityDialogFragment)
        fun showDialog(args: Bundle)
        fun showMessage(message: CharSequence, isShortDuration: Boolean)
    }

    /**
     * When null, every show call and notice is skipped, but the message and its callbacks are
     * still stored in messageCallbacks.
     */
    var host: FiamHost? = null

    /**
     * Maps the message hashCode, sent as EXTRA_IN_APP_MSG_HASH_ID, to the message and its Firebase
     * callbacks. Entries are removed only for the primary-action and dismiss codes in
     * onDialogAction, so impression and image-error reports keep the entry for a later click or
     * dismiss.
     */
    private val messageCallbacks =
        mutableMapOf<Int, Pair<InAppMessage, FirebaseInAppMessagingDisplayCallbacks>>()

    /**
     * The Firebase listener overrides below push events here. A PublishSubject only delivers
     * events emitted after a subscriber joins.
     */
    private val eventSubject = PublishSubject.create<FirebaseInAppMessagingEvent>()

    /**
     * Holds at most 5 pending requests. Guava's EvictingQueue drops the oldest entry when a sixth
     * is offered, so while display is disabled only the five newest messages survive.
     */
    private val queue: EvictingQueue<InAppDisplayRequest> = EvictingQueue.create(5)

    /**
     * Re-entrancy guard for pollOneFromQueue. It covers only the synchronous part, because
     * showInAppMessage may post the actual display to the main thread and return before that runs.
     */
    @Volatile
    private var isPopping = false

    /**
     * Starts as false, so queued messages wait until isEnabled is set to true.
     */
    private val enabledSubject = BehaviorSubject.createDefault(false)

    /**
     * Runs on first access of the object. It registers the object as the display component through
     * onResume, then subscribes it to all four Firebase listener types so the overrides below
     * receive click, dismiss, error and impression events.
     */
    init {
        getFirebaseInAppMessaging().run {
            onResume()
            // listeners
            addClickListener(FiamManager)
            addDismissListener(FiamManager)
            addDisplayErrorListener(FiamManager)
            addImpressionListener(FiamManager)
        }
    }

    /**
     * Returns the PublishSubject itself rather than a read-only Observable.
     */
    val eventStream
        get() = eventSubject

    /**
     * Counts only waiting requests; a shown request no longer counts because poll removes it.
     */
    val queueSize: Int
        get() = queue.size

    /**
     * Reads the latest value of enabledSubject and treats anything but true as disabled. Enabling
     * shows at most one queued message at once, because each poll takes a single request; the rest
     * wait for later displayMessage calls or another enable.
     */
    var isEnabled: Boolean
        get() = enabledSubject.getValue() == true
        set(value) {
            Logger2.i("isEnabled=$value")
            enabledSubject.onNext(value)

            if (value)
                pollOneFromQueue()
        }

    @CanIgnoreReturnValue
    private fun pollOneFromQueue(): Boolean {
        if (isPopping) {
            Logger2.w("pollOneFromQueue: Popping")
            return false
        }

        if (!isEnabled) {
            Logger2.w("pollOneFromQueue: Not enabled")
            return false
        }

        isPopping = true
        try {
            Logger2.i("pollOneFromQueue: queue(size=${queue.size})")
            if (queue.isNotEmpty()) {
                // poll removes the request before it is shown, so a display that fails is not
                // retried from the queue.
                queue.poll()?.also {
                    Logger2.i("pollOneFromQueue: poll success. ${it.inAppMessage.javaClass.simpleName} [${it.inAppMessage.getMessageTitleText()}]")
                    showInAppMessage(it.inAppMessage, it.callback)
                    return true
                }
            }

            return false
        } finally {
            // Reset in finally so that an exception from showInAppMessage does not leave the guard
            // set and block every later poll.
            isPopping = false
        }
    }

    /**
     * Banner messages go to the host as a plain Bundle rather than a fragment. The title text
     * falls back to an empty string and the body colour to black. The title and background colours
     * have no fallback, so an unparseable hex string makes toColorInt throw.
     */
    private fun showBannerMessage(
        inAppMessage: BannerMessage,
        callback: FirebaseInAppMessagingDisplayCallbacks
    ) {
        // The key is the message hashCode, written into the arguments as EXTRA_IN_APP_MSG_HASH_ID;
        // onDialogAction reads it back to look up the stored message and callbacks. The other
        // three show methods use the same scheme.
        val key = inAppMessage.hashCode()
        messageCallbacks[key] = Pair(inAppMessage, callback)

        host?.showDialog(
            bundleOf(Pair("EXTRA_IN_APP_MSG_HASH_ID", key),
                Pair(FIAMBannerMessageView.imageUrlKey, inAppMessage.getImageData()?.getImageUrl()),
                Pair(FIAMBannerMessageView.titleTextKey, inAppMessage.getTitle().getText() ?: ""),
                Pair(FIAMBannerMessageView.bodyTextKey, inAppMessage.getBody()?.getText()),
                Pair(
                    FIAMBannerMessageView.titleColorKey,
                    inAppMessage.getTitle().getHexColor().toColorInt()
                ),
                Pair(
                    FIAMBannerMessageView.bodyColorKey,
                    inAppMessage.getBody()?.getHexColor()?.toColorInt() ?: Color.BLACK
                ),
                Pair(
                    FIAMBannerMessageView.backgroundColorKey,
                    inAppMessage.getBackgroundHexColor().toColorInt()
                ),
                Pair("EXTRA_PRIMARY_ACTION_URL", inAppMessage.getAction()?.getActionUrl())
            )
        )
    }

    /**
     * For card messages the portrait image is the main URL and the landscape image the fallback.
     * When the primary action has no button, the button defaults to a white background with black
     * text.
     */
    private fun showCardMessage(
        inAppMessage: CardMessage,
        callback: FirebaseInAppMessagingDisplayCallbacks
    ) {
        val key = inAppMessage.hashCode()
        messageCallbacks[key] = Pair(inAppMessage, callback)

        host?.showFragment(
            FiamCardDialog().also {
                it.arguments = Bundle().also {
                    it.putInt(
                        "EXTRA_IN_APP_MSG_HASH_ID",
                        key
                    )
                    it.putInt(
                        FiamCardDialog.backgroundColorKey,
                        inAppMessage.getBackgroundHexColor().toColorInt()
                    )
                    it.putString(FiamCardDialog.titleTextKey, inAppMessage.getTitle().getText())
                    it.putInt(
                        FiamCardDialog.titleColorKey,
                        inAppMessage.getTitle().getHexColor().toColorInt()
                    )
                    it.putString(FiamCardDialog.bodyTextKey, inAppMessage.getBody()?.getText())
                    it.putInt(
                        FiamCardDialog.bodyColorKey,
                        inAppMessage.getBody()?.getHexColor()?.toColorInt() ?: Color.BLACK
                    )
                    it.putString(FiamCardDialog.imageUrlKey, inAppMessage.getPortraitImageData()?.getImageUrl())
                    it.putString(
                        FiamCardDialog.fallbackImageUrlKey,
                        inAppMessage.getLandscapeImageData()?.getImageUrl()
                    )
                    it.putInt(
                        FiamCardDialog.buttonBackgroundColorKey,
                        inAppMessage.getPrimaryAction().getButton()?.getButtonHexColor()?.toColorInt() ?: Color.WHITE
                    )
                    it.putInt(
                        FiamCardDialog.buttonTextColorKey,
                        inAppMessage.getPrimaryAction().getButton()?.getText()?.getHexColor()?.toColorInt() ?: Color.BLACK
                    )
                    it.putString(
                        FiamCardDialog.buttonTextKey,
                        inAppMessage.getPrimaryAction().getButton()?.getText()?.getText()
                    )
                    it.putString("EXTRA_PRIMARY_ACTION_URL", inAppMessage.getPrimaryAction().getActionUrl())
                }
            }
        )
    }

    /**
     * Image-only messages pass the same image URL as both main and fallback, plus the action URL,
     * which is null when the message has no action.
     */
    private fun showImageOnlyMessage(
        inAppMessage: ImageOnlyMessage,
        callback: FirebaseInAppMessagingDisplayCallbacks
    ) {
        val key = inAppMessage.hashCode()
        messageCallbacks[key] = Pair(inAppMessage, callback)

        host?.showFragment(
            FiamImageDialog().also {
                it.arguments = Bundle().also {
                    it.putInt(
                        "EXTRA_IN_APP_MSG_HASH_ID",
                        key
                    )
                    it.putString(FiamImageDialog.imageUrlKey, inAppMessage.getImageData().getImageUrl())
                    it.putString(
                        FiamImageDialog.fallbackImageUrlKey,
                        inAppMessage.getImageData().getImageUrl()
                    )
                    it.putString(
                        "EXTRA_PRIMARY_ACTION_URL",
                        inAppMessage.getAction()?.getActionUrl()
                    )
                }
            }
        )
    }

    /**
     * When called off the main thread, it posts a call to itself onto the main thread, so the
     * host's UI calls always run there. It then picks a show method by runtime type. Unsupported
     * types only get a notice through the host and their callbacks are not stored, so
     * onDialogAction cannot report anything for them.
     */
    private fun showInAppMessage(
        inAppMessage: InAppMessage,
        callback: FirebaseInAppMessagingDisplayCallbacks
    ) {
        Logger2.i("showInAppMessage: isMainThread()=${isMainThread()}")
        if (!isMainThread()) {
            postToMain {
                showInAppMessage(inAppMessage, callback)
            }
            return
        }

        Logger2.i("showInAppMessage: showFIAMFragment $inAppMessage")
        if (inAppMessage is CardMessage) {
            showCardMessage(inAppMessage, callback)
        } else if (inAppMessage is ImageOnlyMessage) {
            showImageOnlyMessage(inAppMessage, callback)
        } else if (inAppMessage is ModalMessage) {
            showModalMessage(inAppMessage, callback)
        } else if (inAppMessage is BannerMessage) {
            showBannerMessage(inAppMessage, callback)
        } else {
            host?.showMessage(
                "${inAppMessage.getMessageType()?.name} not supported yet!",
                true
            )
        }
    }

    /**
     * Modal messages use InAppMessageDialog but the FiamCardDialog argument keys. The button
     * defaults are a black background with white text, the reverse of the card defaults, and every
     * button field comes from the optional action.
     */
    private fun showModalMessage(
        inAppMessage: ModalMessage,
        callback: FirebaseInAppMessagingDisplayCallbacks
    ) {
        val key = inAppMessage.hashCode()
        messageCallbacks[key] = Pair(inAppMessage, callback)

        host?.showFragment(
            InAppMessageDialog().also {
                it.arguments = Bundle().also {
                    it.putInt(
                        "EXTRA_IN_APP_MSG_HASH_ID",
                        key
                    )
                    it.putInt(
                        FiamCardDialog.backgroundColorKey,
                        inAppMessage.getBackgroundHexColor().toColorInt()
                    )
                    it.putString(FiamCardDialog.titleTextKey, inAppMessage.getTitle().getText())
                    it.putInt(
                        FiamCardDialog.titleColorKey,
                        inAppMessage.getTitle().getHexColor().toColorInt()
                    )
                    it.putString(FiamCardDialog.bodyTextKey, inAppMessage.getBody()?.getText())
                    it.putInt(
                        FiamCardDialog.bodyColorKey,
                        inAppMessage.getBody()?.getHexColor()?.toColorInt() ?: Color.BLACK
                    )
                    it.putString(FiamCardDialog.imageUrlKey, inAppMessage.getImageData()?.getImageUrl())
                    it.putInt(
                        FiamCardDialog.buttonBackgroundColorKey,
                        inAppMessage.getAction()?.getButton()?.getButtonHexColor()?.toColorInt() ?: Color.BLACK
                    )
                    it.putInt(
                        FiamCardDialog.buttonTextColorKey,
                        inAppMessage.getAction()?.getButton()?.getText()?.getHexColor()?.toColorInt() ?: Color.WHITE
                    )
                    it.putString(
                        FiamCardDialog.buttonTextKey,
                        inAppMessage.getAction()?.getButton()?.getText()?.getText()
                    )
                    it.putString(
                        "EXTRA_PRIMARY_ACTION_URL",
                        inAppMessage.getAction()?.getActionUrl()
                    )
                }
            }
        )
    }

    @Synchronized
    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        Logger2.i("messageClicked: $this")
        eventSubject.onNext(InAppMessageWithAction(inAppMessage, action))
    }

    @Synchronized
    override fun displayErrorEncountered(
        inAppMessage: InAppMessage,
        inAppMessagingErrorReason: FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
    ) {
        Logger2.i("displayErrorEncountered: $this")
        eventSubject.onNext(
            InAppErrorAction(
                inAppMessage,
                inAppMessagingErrorReason
            )
        )
    }

    @Synchronized
    override fun impressionDetected(inAppMessage: InAppMessage) {
        Logger2.i("impressionDetected: $this")
        eventSubject.onNext(InAppDismissAction(inAppMessage))
    }

    @Synchronized
    override fun messageDismissed(inAppMessage: InAppMessage) {
        Logger2.i("messageDismissed: $this")
        eventSubject.onNext(InAppMessageEvent(inAppMessage))
    }

    /**
     * Firebase calls this for each message to show. The request is queued unless one with the same
     * campaign id is already waiting. Ids are compared with ==, so two messages that both lack
     * campaign metadata also count as duplicates. A poll follows either way, so a duplicate can
     * still bring an older queued request on screen.
     */
    override fun displayMessage(
        inAppMessage: InAppMessage,
        callback: FirebaseInAppMessagingDisplayCallbacks
    ) {
        val existingCampaign = inAppMessage.getCampaignMetadata()?.getCampaignId()
        val existing = queue.find { it.inAppMessage.getCampaignMetadata()?.getCampaignId() == existingCampaign }

        if (existing == null) {
            Logger2.i(
                "displayMessage: Add to queue. ${inAppMessage.getCampaignMetadata()
                    ?.getCampaignId()} <<<${inAppMessage.javaClass.simpleName} (${inAppMessage.getMessageTitleText() ?: "no-title"})>>>"
            )
            queue.offer(InAppDisplayRequest(inAppMessage, callback))
        } else {
            Logger2.w("displayMessage: Already existing in queue. ${inAppMessage.getCampaignMetadata()?.getCampaignId()} <<<${inAppMessage.javaClass.simpleName} (${inAppMessage.getMessageTitleText() ?: "no-title"})>>>")
        }

        pollOneFromQueue()
    }

    /**
     * Sends an action reported for a displayed message back to the Firebase callbacks stored under
     * its hash. A missing hash key reads as 0 from the Bundle, and an unknown key only shows a
     * notice. Codes 170 to 173 map to click, dismiss, impression and image error; any other code
     * does nothing. The callback's result is only logged.
     */
    fun onDialogAction(dialogAction: Int, arguments: Bundle) {
        val hashCode = arguments.getInt("EXTRA_IN_APP_MSG_HASH_ID")

        val messageAndCallbacks = messageCallbacks[hashCode]
        if (messageAndCallbacks == null) {
            host?.showMessage(
                "onDialogAction: messageAndCallbacks not found for $hashCode",
                true
            )
            return
        }

        val (message, callbacks) = messageAndCallbacks
        Logger2.i("onDialogAction: dialogAction=$dialogAction, arguments=$arguments")
        val task = when (dialogAction) {
            // primary action clicked
            170 -> {
                // Removed before the click is reported, so a second 170 or 171 for the same hash
                // finds no entry and only gets the not-found notice.
                messageCallbacks.remove(hashCode)
                when (message) {
                    is BannerMessage -> message.getAction()?.let { callbacks.messageClicked(it) }
                    is CardMessage -> callbacks.messageClicked(message.getPrimaryAction())
                    is ModalMessage -> message.getAction()?.let { callbacks.messageClicked(it) }
                    is ImageOnlyMessage -> {
                        // An image-only message without an action gets a notice and the method
                        // returns early. Its entry was already removed above, so no later dismiss
                        // can be reported for it.
                        val t = message.getAction()?.let { action ->
                            callbacks.messageClicked(action)
                        }
                        if (t == null) {
                            host?.showMessage(
                                "${message.getMessageTitleText()} has no action",
                                true
                            )
                            return
                        } else {
                            t
                        }
                    }
                    else -> {
                        host?.showMessage("${message.javaClass.simpleName} not supported", true)
                        null
                    }
                }
            }
            // dismissed by click
            171 -> {
                messageCallbacks.remove(hashCode)
                callbacks.messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.CLICK)
            }
            // displayed
            172 ->
                callbacks.impressionDetected()
            // image loading failed
            173 -> {
                callbacks.displayErrorEncountered(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason.IMAGE_FETCH_ERROR)
            }
            else -> null
        }
        Logger2.i("onDialogAction: task=$task")
    }

    /**
     * Registers this object as Firebase's message display component. init calls it, and it is
     * public so callers can repeat the registration.
     */
    fun onResume() {
        Logger2.i("onResume: setMessageDisplayComponent (FIAM)")
        getFirebaseInAppMessaging().setMessageDisplayComponent(this)
    }

    /**
     * The listener log lines print this, so they show only the enabled flag.
     */
    override fun toString(): String {
        return "FIAM(isEnabled=$isEnabled)"
    }

}
