/*
 * Holds a leaderboard user's display id, hashed id and avatar URLs, built from either a GraphQL
 * leader or current-user result and flattened into an Android Parcel. Both secondary constructors
 * turn a null nickname into an empty string, so displayRazerId is never null. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.daltanor.cortex.models.api.users

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery

data class RazerUser(
    val displayRazerId: String,
    val razerUUIDSHA1: String?,
    val avatarUrl: String? = null,
    val avatarFrameFullUrl: String? = null,
    val avatarFrameThumbnailUrl: String? = null
) : Parcelable {
    // Constructor for SilverLeaderboardQuery.Leader
    @Throws(InvalidResponseException::class)
    constructor(data: SilverLeaderboardQuery.Leader) : this(
        displayRazerId = data.nickname ?: "",
        razerUUIDSHA1 = data.userRazerId,
        avatarUrl = data.avatarUrl,
        avatarFrameFullUrl = data.avatarFrameFullUrl,
        avatarFrameThumbnailUrl = data.avatarFrameThumbnailUrl
    )

    // Constructor for SilverLeaderboardQuery.CurrentUser
    @Throws(InvalidResponseException::class)
    constructor(data: SilverLeaderboardQuery.CurrentUser) : this(
        displayRazerId = data.nickname ?: "",
        razerUUIDSHA1 = data.userRazerId,
        avatarUrl = data.avatarUrl,
        avatarFrameFullUrl = data.avatarFrameFullUrl,
        avatarFrameThumbnailUrl = data.avatarFrameThumbnailUrl
    )

    /**
     * Writes the five strings in constructor order. createFromParcel reads them back positionally,
     * so reordering either side would put values into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(displayRazerId)
        out.writeString(razerUUIDSHA1)
        out.writeString(avatarUrl)
        out.writeString(avatarFrameFullUrl)
        out.writeString(avatarFrameThumbnailUrl)
    }

    /**
     * Zero means the parcel holds no file descriptors, only strings.
     */
    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<RazerUser> {
        override fun createFromParcel(parcel: Parcel): RazerUser {
            // The !! relies on displayRazerId being written first and never null.
            return RazerUser(
                displayRazerId = parcel.readString()!!,
                razerUUIDSHA1 = parcel.readString(),
                avatarUrl = parcel.readString(),
                avatarFrameFullUrl = parcel.readString(),
                avatarFrameThumbnailUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RazerUser?> {
            return arrayOfNulls(size)
        }
    }
}
