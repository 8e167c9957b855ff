/*
 * Defines a sealed family of navigation destinations tied to changes in a silver balance, each
 * also hand-implementing Parcelable so it can be carried in Android bundles and restored. Every
 * variant's writeToParcel writes its fields in a fixed order, and its CREATOR reads them back in
 * exactly that order, so the two must always be changed together. Singleton objects write one
 * placeholder int that their creators read and discard before returning the shared instance.
 * SilverClaimedAsGuest nests another destination through writeParcelable, and several variants
 * also implement CurrencyEarnedEvent while holding a private eventType that is never parceled.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.base.BaseViewModel
import events.CurrencyEarnedEvent
import events.EventType
import kotlinx.parcelize.parcelableCreator

/**
 * Sealed, so a when over a destination can cover all thirteen variants without an else branch;
 * adding a variant forces every exhaustive when to handle it.
 */
sealed interface SilverBalanceChangeNavigation : BaseViewModel.NavigationDestination, Parcelable {

    /**
     * Every variant overrides this; the two reward-session variants and the three singleton
     * objects fix it at zero, while the others take it from their constructor and parcel it.
     */
    val totalEarned: Int

    /**
     * Parcels timestamp, gameLaunchMeta, error and errorMsg; the error and message are private, so
     * outside code sees only the timestamp, the launch meta and the derived currency.
     */
    data class RewardSessionInterrupted(
        val timestamp: Long,
        val gameLaunchMeta: GameLaunchMeta,
        private val error: Throwable,
        private val errorMsg: String
    ) : SilverBalanceChangeNavigation, CurrencyEarnedEvent {

        /**
         * Computed in the class body, so it is not parceled and not part of the data-class
         * equality; it is recomputed whenever the CREATOR calls the constructor, falling back to
         * UNKNOWN when the meta reports no claimable currency.
         */
        val firstClaimableCurrency: CortexCurrency =
            gameLaunchMeta.getFirstClaimableCurrency() ?: CortexCurrency.UNKNOWN

        /**
         * Declared in the body rather than the constructor, so equals, hashCode and toString
         * ignore it and it is rebuilt on every construction.
         */
        private val eventType = EventType.CurrencyEarned

        // An interrupted session carries no earned total.
        override val totalEarned: Int = 0

        /**
         * Zero declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Layout is long, launch meta, serialized Throwable, string; the CREATOR below reads the
         * same four items in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeLong(timestamp)
                // The meta is written inline with no null marker and no class name, which is why
                // the reader must call GameLaunchMeta's creator directly rather than
                // readParcelable.
                gameLaunchMeta.writeToParcel(this, flags)
                // Stored with Java serialization, so the Throwable and everything it references,
                // such as its cause, must be serializable or writing fails.
                writeSerializable(error)
                writeString(errorMsg)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<RewardSessionInterrupted> =
                object : Parcelable.Creator<RewardSessionInterrupted> {
                    override fun createFromParcel(source: Parcel): RewardSessionInterrupted {
                        // Kotlin evaluates the arguments left to right, so each read consumes the
                        // parcel in the order writeToParcel wrote it; the !! throws if the message
                        // was written as null.
                        return RewardSessionInterrupted(
                            source.readLong(),
                            parcelableCreator<GameLaunchMeta>().createFromParcel(source),
                            source.readSerializable() as Throwable,
                            source.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<RewardSessionInterrupted?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Same layout as RewardSessionInterrupted except that the launch meta may be null, so it adds
     * a presence flag, and errorMsg is public.
     */
    data class RewardSessionError(
        val timestamp: Long,
        val gameLaunchMeta: GameLaunchMeta?,
        private val error: Throwable,
        val errorMsg: String
    ) : SilverBalanceChangeNavigation, CurrencyEarnedEvent {
        private val eventType = EventType.CurrencyEarned

        override val totalEarned: Int = 0

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeLong(timestamp)
                // Presence flag ahead of the meta: a null meta writes the long, then 0, then goes
                // straight to the Throwable; a present meta writes 1 followed by its own fields.
                if (gameLaunchMeta == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    gameLaunchMeta.writeToParcel(this, flags)
                }
                writeSerializable(error)
                writeString(errorMsg)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RewardSessionError> =
                object : Parcelable.Creator<RewardSessionError> {
                    override fun createFromParcel(source: Parcel): RewardSessionError {
                        return RewardSessionError(
                            source.readLong(),
                            if (source.readInt() == 0) {
                                null
                            } else {
                                parcelableCreator<GameLaunchMeta>().createFromParcel(source)
                            },
                            source.readSerializable() as Throwable,
                            source.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<RewardSessionError?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Singleton with no state of its own; its eventType differs from the reward variants.
     */
    object GuestBalanceEmptyNavigation : SilverBalanceChangeNavigation {

        override val totalEarned: Int = 0

        private val eventType = EventType.SignUpReminderMsg

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The value carries no information; the matching createFromParcel reads this int back
            // so reading and writing consume the same number of bytes.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GuestBalanceEmptyNavigation> = object : Parcelable.Creator<GuestBalanceEmptyNavigation> {
            override fun createFromParcel(parcel: Parcel): GuestBalanceEmptyNavigation {
                // Discards the placeholder and returns the existing object, so restored values are
                // the same instance and identity or when checks on the object still match.
                parcel.readInt()
                return GuestBalanceEmptyNavigation
            }

            override fun newArray(size: Int): Array<GuestBalanceEmptyNavigation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Singleton that parcels like GuestBalanceEmptyNavigation, writing and discarding one
     * placeholder int.
     */
    object LogoutUserBalanceNavigation : SilverBalanceChangeNavigation {

        override val totalEarned: Int = 0

        private val eventType = EventType.Default

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LogoutUserBalanceNavigation> = object : Parcelable.Creator<LogoutUserBalanceNavigation> {
            override fun createFromParcel(parcel: Parcel): LogoutUserBalanceNavigation {
                parcel.readInt()
                return LogoutUserBalanceNavigation
            }

            override fun newArray(size: Int): Array<LogoutUserBalanceNavigation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Singleton with zero total and the default event type, parceled with the same one-int
     * placeholder.
     */
    object None : SilverBalanceChangeNavigation {

        override val totalEarned: Int = 0

        private val eventType = EventType.Default

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<None> = object : Parcelable.Creator<None> {
            override fun createFromParcel(parcel: Parcel): None {
                parcel.readInt()
                return None
            }

            override fun newArray(size: Int): Array<None?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A plain class, not a data class, so two instances with the same total are not equal and
     * there is no copy; a restored instance is never equal to the one that was written.
     */
    class GuestBalanceLimitReached(
        override val totalEarned: Int,
    ) : SilverBalanceChangeNavigation {

        private val eventType = EventType.SilverLimitReached

        override fun describeContents(): Int = 0

        /**
         * The parcel holds a single int, the total, which the CREATOR passes back to the
         * constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(totalEarned)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GuestBalanceLimitReached> =
                object : Parcelable.Creator<GuestBalanceLimitReached> {
                    override fun createFromParcel(source: Parcel): GuestBalanceLimitReached {
                        return GuestBalanceLimitReached(
                            totalEarned = source.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<GuestBalanceLimitReached?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * This and the 60, 80 and 99 variants share one layout and one eventType, so only the class
     * itself tells them apart after parceling.
     */
    data class GuestBalanceLimitApproaching40(
        override val totalEarned: Int,
    ) : SilverBalanceChangeNavigation {

        private val eventType = EventType.SilverBalanceApproachingMsg

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(totalEarned)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GuestBalanceLimitApproaching40> =
                object : Parcelable.Creator<GuestBalanceLimitApproaching40> {
                    override fun createFromParcel(source: Parcel): GuestBalanceLimitApproaching40 {
                        return GuestBalanceLimitApproaching40(
                            totalEarned = source.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<GuestBalanceLimitApproaching40?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Same single-int parcel layout as GuestBalanceLimitApproaching40.
     */
    data class GuestBalanceLimitApproaching60(
        override val totalEarned: Int,
    ) : SilverBalanceChangeNavigation {

        private val eventType = EventType.SilverBalanceApproachingMsg

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(totalEarned)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GuestBalanceLimitApproaching60> =
                object : Parcelable.Creator<GuestBalanceLimitApproaching60> {
                    override fun createFromParcel(source: Parcel): GuestBalanceLimitApproaching60 {
                        return GuestBalanceLimitApproaching60(
                            totalEarned = source.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<GuestBalanceLimitApproaching60?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Same single-int parcel layout as GuestBalanceLimitApproaching40.
     */
    data class GuestBalanceLimitApproaching80(
        override val totalEarned: Int,
    ) : SilverBalanceChangeNavigation {

        private val eventType = EventType.SilverBalanceApproachingMsg

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(totalEarned)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GuestBalanceLimitApproaching80> =
                object : Parcelable.Creator<GuestBalanceLimitApproaching80> {
                    override fun createFromParcel(source: Parcel): GuestBalanceLimitApproaching80 {
                        return GuestBalanceLimitApproaching80(
                            totalEarned = source.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<GuestBalanceLimitApproaching80?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Same single-int parcel layout as GuestBalanceLimitApproaching40.
     */
    data class GuestBalanceLimitApproaching99(
        override val totalEarned: Int,
    ) : SilverBalanceChangeNavigation {

        private val eventType = EventType.SilverBalanceApproachingMsg

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(totalEarned)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GuestBalanceLimitApproaching99> =
                object : Parcelable.Creator<GuestBalanceLimitApproaching99> {
                    override fun createFromParcel(source: Parcel): GuestBalanceLimitApproaching99 {
                        return GuestBalanceLimitApproaching99(
                            totalEarned = source.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<GuestBalanceLimitApproaching99?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Carries the amount just claimed, the running total and a follow-on destination, which can be
     * any variant including another SilverClaimedAsGuest.
     */
    data class SilverClaimedAsGuest(
        val claimedAmount: Int,
        override val totalEarned: Int,
        val nextNavigation: SilverBalanceChangeNavigation
    ) : SilverBalanceChangeNavigation, CurrencyEarnedEvent {

        private val eventType = EventType.CurrencyEarned

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(claimedAmount)
            writeInt(totalEarned)
            // writeParcelable records the nested object's class name before its data, so the
            // reader can pick the right CREATOR for whichever variant nextNavigation is.
            writeParcelable(nextNavigation, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SilverClaimedAsGuest> =
                object : Parcelable.Creator<SilverClaimedAsGuest> {
                    override fun createFromParcel(source: Parcel): SilverClaimedAsGuest {
                        return SilverClaimedAsGuest(
                            claimedAmount = source.readInt(),
                            totalEarned = source.readInt(),
                            nextNavigation = source.readParcelable<SilverBalanceChangeNavigation>(
                                SilverClaimedAsGuest::class.java.classLoader
                            )!!
                        )
                    }

                    override fun newArray(size: Int): Array<SilverClaimedAsGuest?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Parcels two ints and the bonus flag as a third int.
     */
    data class SilverClaimedAsLoggedIn(
        val claimedAmount: Int,
        override val totalEarned: Int,
        val isBonus: Boolean
    ) : SilverBalanceChangeNavigation, CurrencyEarnedEvent {

        private val eventType = EventType.CurrencyEarned

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(claimedAmount)
            writeInt(totalEarned)
            // True is stored as 1 and false as 0; the reader treats any nonzero value as true.
            writeInt(isBonus.let { if (it) 1 else 0 })
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SilverClaimedAsLoggedIn> =
                object : Parcelable.Creator<SilverClaimedAsLoggedIn> {
                    override fun createFromParcel(source: Parcel): SilverClaimedAsLoggedIn {
                        return SilverClaimedAsLoggedIn(
                            claimedAmount = source.readInt(),
                            totalEarned = source.readInt(),
                            isBonus = source.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<SilverClaimedAsLoggedIn?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Unlike the launch meta above, the nullable competitionMeta needs no separate flag because
     * writeString and readString carry null themselves.
     */
    data class SilverClaimedFromCompetition(
        val claimedAmount: Int,
        override val totalEarned: Int,
        val competitionMeta: String?,
    ) : SilverBalanceChangeNavigation, CurrencyEarnedEvent {

        private val eventType = EventType.CurrencyEarned

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(claimedAmount)
            writeInt(totalEarned)
            writeString(competitionMeta)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SilverClaimedFromCompetition> =
                object : Parcelable.Creator<SilverClaimedFromCompetition> {
                    override fun createFromParcel(source: Parcel): SilverClaimedFromCompetition {
                        // Reads the two ints, then the string, which may come back null.
                        return SilverClaimedFromCompetition(
                            claimedAmount = source.readInt(),
                            totalEarned = source.readInt(),
                            competitionMeta = source.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<SilverClaimedFromCompetition?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
