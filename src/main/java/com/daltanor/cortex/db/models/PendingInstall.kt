/*
 * Stores one pending install per package in the pending_installs table, tracking timestamps,
 * install and reward-claim counts, device identifiers and serialized metadata. The class also
 * implements Parcelable by hand so it can travel in Android bundles and intents; writeToParcel and
 * the CREATOR must write and read the same eleven fields in identical order and type.
 */
package com.daltanor.cortex.db.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "pending_installs"
)
data class PendingInstall(
    @PrimaryKey
    @ColumnInfo(name = "package_name")
    val packageName: String,

    @ColumnInfo(name = "created_at")
    val createdAt: Long = 0L,

    @ColumnInfo(name = "updated_at")
    val updatedAt: Long = 0L,

    @ColumnInfo(name = "meta_json")
    val metaJson: String? = null,

    @ColumnInfo(name = "install_count")
    val totalInstallCount: Int = 0,

    @ColumnInfo(name = "last_installed_at")
    val lastInstalledAt: Long = 0L,

    @ColumnInfo(name = "last_replaced_at")
    val lastReplacedAt: Long = 0L,

    @ColumnInfo(name = "last_download_start_at")
    val lastDownloadStartAt: Long = 0L,

    @ColumnInfo(name = "reward_claimed_count")
    val rewardClaimedCount: Int = 0,

    @ColumnInfo(name = "gaid")
    val gaid: String? = null,

    @ColumnInfo(name = "device_id")
    val deviceId: String? = null
) : Parcelable {

    /**
     * This field order is the parcel format: adding or reordering a field needs the same change in
     * createFromParcel, or later values are read into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(packageName)
        out.writeLong(createdAt)
        out.writeLong(updatedAt)
        out.writeString(metaJson)
        out.writeInt(totalInstallCount)
        out.writeLong(lastInstalledAt)
        out.writeLong(lastReplacedAt)
        out.writeLong(lastDownloadStartAt)
        out.writeInt(rewardClaimedCount)
        out.writeString(gaid)
        out.writeString(deviceId)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingInstall> {
            override fun createFromParcel(parcel: Parcel): PendingInstall {
                // The non-null assertion throws if the parcel holds a null string for packageName,
                // which as the primary key is declared non-null.
                return PendingInstall(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PendingInstall?> {
                return arrayOfNulls(size)
            }
        }
    }
}
