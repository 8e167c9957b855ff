/*
 * Defines the navigation destinations of a balance transfer flow as an open base class with five
 * subclasses, each carrying its own data and its own Parcelable implementation. Android looks up
 * the static CREATOR field on the concrete class when unparcelling, so every subclass declares its
 * own @JvmField CREATOR alongside a matching writeToParcel. Each pair must write and read the same
 * fields in the same order, because a Parcel stores values by position, not by name. The base
 * class and TransferLoading carry no data; each writes one placeholder int that its creator reads
 * and discards.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.ui.base.BaseViewModel

open class BalanceTransferOption : BaseViewModel.NavigationDestination, Parcelable {

    /**
     * None of the subclasses writes file descriptors, so 0 holds for all of them.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ReadyToConvert(
        val fromBalance: Long,
        val toBalance: Long
    ) : BalanceTransferOption() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Order is fromBalance then toBalance. createFromParcel relies on Kotlin evaluating
            // arguments left to right, so the first readLong becomes fromBalance. Example: writing
            // (500, 200) reads back as fromBalance 500 and toBalance 200.
            out.writeLong(fromBalance)
            out.writeLong(toBalance)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<ReadyToConvert> {

                override fun createFromParcel(parcel: Parcel): ReadyToConvert {
                    return ReadyToConvert(parcel.readLong(), parcel.readLong())
                }

                override fun newArray(size: Int): Array<ReadyToConvert?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class GuestBalanceTransferNotAvailable(
        val reasons: List<String>?
    ) : BalanceTransferOption() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            // A null list is written as a length of -1, which createStringArrayList turns back
            // into null, so null and empty lists stay distinct after the round trip.
            out.writeStringList(reasons)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<GuestBalanceTransferNotAvailable> {

                override fun createFromParcel(parcel: Parcel): GuestBalanceTransferNotAvailable {
                    return GuestBalanceTransferNotAvailable(parcel.createStringArrayList())
                }

                override fun newArray(size: Int): Array<GuestBalanceTransferNotAvailable?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class TransferLoading : BalanceTransferOption() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<TransferLoading> {

                override fun createFromParcel(parcel: Parcel): TransferLoading {
                    // Reads the placeholder written by writeToParcel; the instance has no state to
                    // restore.
                    parcel.readInt()
                    return TransferLoading()
                }

                override fun newArray(size: Int): Array<TransferLoading?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class TransferSuccess(
        val transferredAmount: Int,
        val newBalance: Int
    ) : BalanceTransferOption() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Two Ints in declaration order, read back in the same order: (50, 1050) returns as
            // transferredAmount 50 and newBalance 1050.
            out.writeInt(transferredAmount)
            out.writeInt(newBalance)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<TransferSuccess> {

                override fun createFromParcel(parcel: Parcel): TransferSuccess {
                    return TransferSuccess(parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<TransferSuccess?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class TransferError(val errorMessage: String) : BalanceTransferOption() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(errorMessage)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<TransferError> {

                override fun createFromParcel(parcel: Parcel): TransferError {
                    // errorMessage is a non-null String, so writeString never stores null here,
                    // and the non-null assertion holds for parcels this class wrote.
                    return TransferError(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<TransferError?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        /**
         * Reading a subclass's parcel through this creator would yield a plain
         * BalanceTransferOption, so each subclass must be read through its own CREATOR.
         * readParcelable does this by looking up the class name that writeParcelable stored.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BalanceTransferOption> {

            override fun createFromParcel(parcel: Parcel): BalanceTransferOption {
                // Consumes the placeholder int so the read position ends where writing ended.
                parcel.readInt()
                return BalanceTransferOption()
            }

            override fun newArray(size: Int): Array<BalanceTransferOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
