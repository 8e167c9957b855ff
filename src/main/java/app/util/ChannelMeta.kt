/*
 * Holds the settings of one notification channel: id, name string resource, default notification
 * id, and an optional custom sound with its audio attributes. equals, hashCode and toString are
 * written by hand over all six properties, so instances compare and hash by value.
 */
package app.util

import android.media.AudioAttributes
import android.net.Uri
import androidx.annotation.StringRes

class ChannelMeta(
    private val id: String,
    @StringRes val nameRes: Int,
    private val defaultNotificationId: Int,
    val hasCustomSound: Boolean = false,
    val soundUri: Uri? = null,
    val audioAttributes: AudioAttributes? = null
) {
    /**
     * Any single property mismatch returns false; the order only decides which check ends the
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelMeta) return false

        if (id != other.id) return false
        if (nameRes != other.nameRes) return false
        if (defaultNotificationId != other.defaultNotificationId) return false
        if (hasCustomSound != other.hasCustomSound) return false
        if (soundUri != other.soundUri) return false
        if (audioAttributes != other.audioAttributes) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier scheme in the same property order as equals; a null sound uri
     * or null attributes adds 0, so equal metas always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + nameRes.hashCode()
        result = 31 * result + defaultNotificationId.hashCode()
        result = 31 * result + (if (hasCustomSound) 1 else 0)
        result = 31 * result + (soundUri?.hashCode() ?: 0)
        result = 31 * result + (audioAttributes?.hashCode() ?: 0)
        return result
    }

    /**
     * name prints the raw resource number, not the resolved string.
     */
    override fun toString(): String {
        return "ChannelMeta(id=$id, name=$nameRes, defaultNotificationId=$defaultNotificationId, hasCustomSound=$hasCustomSound, soundUri=$soundUri, audioAttributes=$audioAttributes)"
    }
}
