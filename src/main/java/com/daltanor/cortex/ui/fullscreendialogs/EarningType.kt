/*
 * Models the kinds of reward an earned-reward message can show, as a sealed, parcelable hierarchy.
 * Each subclass writes its own fields in writeToParcel, and its CREATOR reads them back in exactly
 * the same order, so the two methods of any subclass must be changed together. Silver, Gold and
 * Experience carry a numeric amount exposed through ValueProvider and pass true for isEnabled.
 * Cosmetic, Nothing and the two singletons carry text or nothing and pass false. The singletons
 * write one placeholder int, which their creators read and discard before returning the existing
 * instance.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.os.Parcel
import android.os.Parcelable
import com.daltanor.cortex.models.ui.ImageOverlay
import app.dialogs.ValueProvider

/**
 * The private constructor keeps subclasses inside this class. isEnabled is fixed by each subclass
 * rather than stored in the parcel, so it comes back just by rebuilding the right subclass.
 */
sealed class EarningType private constructor(val isEnabled: Boolean) : Parcelable {

    companion object

    class Silver(override val value: Int) : EarningType(true), ValueProvider<Int> {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Silver> {
                override fun createFromParcel(parcel: Parcel): Silver {
                    return Silver(
                        value = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Silver?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(this.value)
        }
    }

    class Cosmetic(
        val title: String,
        val subtitle: String?,
        val overlays: List<ImageOverlay>?
    ) : EarningType(false) {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Cosmetic> {
                override fun createFromParcel(parcel: Parcel): Cosmetic {
                    // The title is read with !! because writeToParcel always writes the non-null
                    // title first; a parcel written in another layout would throw here instead of
                    // yielding a null title.
                    val title = parcel.readString()!!
                    val subtitle = parcel.readString()
                    // Overlays use a presence flag: 0 means null, and any other value means a
                    // count follows, then that many overlay records. For example, two overlays are
                    // written as 1, 2, overlay, overlay, while null is just 0. An empty list
                    // writes 1, 0 and so reads back as an empty list, not null.
                    val overlays = when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            val size = parcel.readInt()
                            // Each overlay is read through ImageOverlay.CREATOR directly, with no
                            // class header, which matches the bare writeToParcel calls made when
                            // writing.
                            List(size) { ImageOverlay.CREATOR.createFromParcel(parcel) }.toList()
                        }
                    }
                    return Cosmetic(
                        title = title,
                        subtitle = subtitle,
                        overlays = overlays
                    )
                }

                override fun newArray(size: Int): Array<Cosmetic?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.title)
            out.writeString(this.subtitle)
            when (val o = overlays) {
                null -> {
                    out.writeInt(0)
                }
                else -> {
                    out.writeInt(1)
                    out.writeInt(o.size)
                    o.forEach {
                        it.writeToParcel(out, flags)
                    }
                }
            }
        }
    }

    /**
     * Inside EarningType the simple name Nothing refers to this class, not Kotlin's bottom type,
     * which is why the creator can declare it as a return type.
     */
    class Nothing(
        val title: String,
        val subtitle: String?
    ) : EarningType(false) {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Nothing> {
                override fun createFromParcel(parcel: Parcel): Nothing {
                    // Arguments are read positionally, title first and then the nullable subtitle,
                    // which is the same order writeToParcel uses.
                    return Nothing(parcel.readString()!!, parcel.readString())
                }
                override fun newArray(size: Int): Array<Nothing?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.title)
            out.writeString(this.subtitle)
        }
    }

    class Gold(override val value: Double) : EarningType(true), ValueProvider<Double> {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Gold> {
                override fun createFromParcel(parcel: Parcel): Gold {
                    return Gold(value = parcel.readDouble())
                }

                override fun newArray(size: Int): Array<Gold?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(this.value)
        }
    }

    class Experience(override val value: Int) : EarningType(true), ValueProvider<Int> {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Experience> {
                override fun createFromParcel(parcel: Parcel): Experience {
                    return Experience(value = parcel.readInt())
                }

                override fun newArray(size: Int): Array<Experience?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(this.value)
        }
    }

    /**
     * The creator returns this same object instead of building a new one, so identity checks
     * against Cortex still hold after a round trip through a parcel.
     */
    object Cortex : EarningType(false) {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Cortex> {
            override fun createFromParcel(parcel: Parcel): Cortex {
                // Consume the placeholder written by writeToParcel
                parcel.readInt()
                return Cortex
            }

            override fun newArray(size: Int): Array<Cortex?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object MonthlyLootSaveStreak : EarningType(false) {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MonthlyLootSaveStreak> {
            override fun createFromParcel(parcel: Parcel): MonthlyLootSaveStreak {
                // Consume the placeholder written by writeToParcel
                parcel.readInt()
                return MonthlyLootSaveStreak
            }

            override fun newArray(size: Int): Array<MonthlyLootSaveStreak?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
