/*
 * Holds every setting the fullscreen message dialog needs, from background and texts to button
 * actions, in one immutable parcelable value. The primary constructor takes subtitles as a list.
 * The convenience constructor takes a single subtitle string, wraps it in a one-element list and
 * supplies defaults. The style-mapping constructor converts MessageBgStyle to BackgroundStyle by
 * constant name. writeToParcel and CREATOR share one fixed field order, storing enums by name and
 * booleans as ints, so a field added to one must be added to the other at the same position.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.os.Parcel
import android.os.Parcelable
import app.dialogs.BackgroundStyle
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle as TextStyle
import app.util.toSingletonList

data class FullscreenMessageUiData(
    val bgStyle: BackgroundStyle,
    val title: String?,
    val subtitles: List<String>?,
    val positive: String?,
    val negative: String?,
    val footer: String?,
    val fullscreenMessageType: FullscreenMessageType?,
    val doubleBadge: Boolean,
    val ribbonText: String?,
    val cancellable: Boolean,
    val textStyle: TextStyle,
    val animateEntry: Boolean,
    val positiveActionId: Int,
    val negativeActionId: Int,
    val backActionId: Int
) : Parcelable {

    /**
     * Parameter order here differs from the primary constructor, with cancellable before
     * doubleBadge, so the delegation swaps them back positionally. A subtitle of "Done" becomes
     * ["Done"] and a null subtitle stays null. Unless overridden, the positive action id is 1 and
     * the negative and back ids are -1.
     */
    constructor(
            backgroundType: BackgroundStyle,
            title: String?,
            subtitles: String?,
            positive: String?,
            negative: String?,
            footer: String?,
            fullscreenMessageType: FullscreenMessageType?,
            cancellable: Boolean = true,
        doubleBadge: Boolean = false,
            ribbonText: String? = null,
            messageTextStyle: TextStyle = TextStyle.GREEN,
            animateEntry: Boolean = false,
            positiveActionId: Int = 1,
            negativeActionId: Int = -1,
            backActionId: Int = -1
    ) : this(
            backgroundType,
            title,
            subtitles?.toSingletonList(),
            positive,
            negative,
            footer,
            fullscreenMessageType,
        doubleBadge,
            ribbonText,
            cancellable,
            messageTextStyle,
            animateEntry,
            positiveActionId,
            negativeActionId,
            backActionId
    )

    /**
     * Form used by the claim-achievement screen: the message lines become the subtitles; no
     * negative button is set there, and the other fields take the convenience form's defaults.
     */
    constructor(
        style: MessageBgStyle,
        title: String?,
        messageLines: List<String>?,
        positiveButtonText: String?,
        negativeButtonText: String?,
        footer: String?,
        messageType: FullscreenMessageType?
    ) : this(
        BackgroundStyle.valueOf(style.name),
        title,
        messageLines,
        positiveButtonText,
        negativeButtonText,
        footer,
        messageType,
        false,
        null,
        true,
        TextStyle.GREEN,
        false,
        1,
        -1,
        -1
    )

    /** The action reported when the dialog's dismiss (back) button is pressed. */
    val dismissActionId: Int
        get() = backActionId

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.bgStyle.name)
        out.writeString(title)
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null rather than an empty list.
        out.writeStringList(subtitles)
        out.writeString(positive)
        out.writeString(negative)
        out.writeString(footer)
        // The class name is written ahead of the body so readParcelable can rebuild the right
        // FullscreenMessageType subclass; a null type reads back as null.
        out.writeParcelable(fullscreenMessageType, flags)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero value.
        out.writeInt(if (this.doubleBadge) 1 else 0)
        out.writeString(ribbonText)
        out.writeInt(if (cancellable) 1 else 0)
        out.writeString(textStyle.name)
        out.writeInt(if (this.animateEntry) 1 else 0)
        out.writeInt(this.positiveActionId)
        out.writeInt(this.negativeActionId)
        out.writeInt(this.backActionId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FullscreenMessageUiData> {
            override fun createFromParcel(parcel: Parcel): FullscreenMessageUiData {
                // Reads must follow writeToParcel field by field; the two valueOf calls throw if a
                // stored enum name no longer exists.
                return FullscreenMessageUiData(
                    bgStyle = BackgroundStyle.valueOf(parcel.readString()!!),
                    title = parcel.readString(),
                    subtitles = parcel.createStringArrayList(),
                    positive = parcel.readString(),
                    negative = parcel.readString(),
                    footer = parcel.readString(),
                    fullscreenMessageType = parcel.readParcelable(
                            FullscreenMessageUiData::class.java.classLoader
                    ),
                    doubleBadge = parcel.readInt() != 0,
                    ribbonText = parcel.readString(),
                    cancellable = parcel.readInt() != 0,
                    textStyle = TextStyle.valueOf(parcel.readString()!!),
                    animateEntry = parcel.readInt() != 0,
                    positiveActionId = parcel.readInt(),
                    negativeActionId = parcel.readInt(),
                    backActionId = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<FullscreenMessageUiData?> = arrayOfNulls(size)
        }
    }
}
