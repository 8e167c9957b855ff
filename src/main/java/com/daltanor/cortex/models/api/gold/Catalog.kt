/*
 * Holds one catalog item as read by Gson and derives from its raw fields the category sets, the
 * discounted price, the redeem mode and the purchase checks. The two URL properties stay null
 * until applyEnvironment joins relative names to an environment's base URLs, so call it before
 * reading them. writeToParcel and CREATOR must read and write the same fields in the same order.
 * Each nullable non-string value is preceded by an int flag, 0 for null and 1 for present, which
 * the reader checks before reading the value.
 */
package com.daltanor.cortex.models.api.gold

import android.os.Parcel
import android.os.Parcelable
import app.config.GoldEnvironment
import com.google.gson.annotations.SerializedName
import com.daltanor.cortex.ui.silvercatalogs.CatalogCategory
import kotlin.math.roundToLong

data class Catalog(
    @SerializedName("_id") val rawId: String?,
    @SerializedName("permalink") val permalink: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("isGlobal") val isGlobal: Boolean?,
    @SerializedName("skipMap") val skipMap: String?,
    @SerializedName("position") val position: Int?,
    @SerializedName("cat") val cat: Set<String>?,
    @SerializedName("tags") val tags: Set<String>?,
    @SerializedName("imgName") val imgName: String?,
    @SerializedName("itemUrl") val itemUrl: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("amount") val rawAmountNumber: Double?,
    @SerializedName("merchantName") val merchantName: String?,
    @SerializedName("redeemMode") val rawRedeemMode: String?,
    @SerializedName("promotion") val promotion: Promotion?,
    @SerializedName("isAvailable") val isAvailable: Boolean?
) : Parcelable {

    /**
     * When non-null, these are returned by catTypes and tagTypes in place of mapping the raw
     * strings again.
     */
    private var _catTypes: Set<CatalogCategory>? = null
    private var _tagTypes: Set<CatalogCategory>? = null

    /**
     * Only applyEnvironment assigns these, so both read null before it runs.
     */
    var imgUrl: String? = null
        private set
    var permalinkUrl: String? = null
        private set

    /**
     * For example, a base of "B/" and an imgName of "p.png" give an imgUrl of "B/p.png". Names
     * that already start with "http" are kept unchanged.
     */
    fun applyEnvironment(env: GoldEnvironment) {
        permalinkUrl = maybeInsertUrl(env.basePermalinkUrl, permalink)
        imgUrl = maybeInsertUrl(env.baseImageUrl, imgName)
    }

    /**
     * True if any requested category is in catTypes, which is checked first, or in tagTypes. An
     * empty argument always gives false.
     */
    fun containsOneOf(categoryTypes: Set<CatalogCategory>): Boolean {
        categoryTypes.forEach {
            if (catTypes.contains(it)) {
                return true
            }
        }
        categoryTypes.forEach {
            if (tagTypes.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * Each raw cat string is mapped through CatalogCategory.findByCatName, and names it returns
     * null for are dropped. A null cat gives an empty set.
     */
    val catTypes: Set<CatalogCategory>
        get() {
            return _catTypes ?: cat?.mapNotNull {
                CatalogCategory.findByCatName(it)
            }?.toSet() ?: emptySet()
        }

    /**
     * A missing rawId becomes the empty string, which isPurchasable treats as having no id.
     */
    val id: String
        get() = rawId ?: ""

    /**
     * The rounded amount is the original price. For a promotion in its date range with a
     * percentage discount of 15 on 1000, the discount is 15 / 100 * 1000 = 150, giving Price(850,
     * 1000). A flat discount of 99.6 rounds to 100, giving Price(900, 1000).
     */
    val price: Price?
        get() {
            val amountRef = rawAmount
            if (amountRef == null) {
                return null
            } else {
                val amount = amountRef.toLong()
                var discountAmount: Double? = null
                // The comparison with true makes a null date-range result count as outside the
                // range, so no discount applies.
                if (promotion != null && promotion.isInDateRange() == true) {
                    discountAmount = promotion.discount
                    // A null discount skips both the percentage scaling and the discounted branch
                    // below.
                    if (discountAmount != null && promotion.isPromotionDiscountByPercentage == true) {
                        discountAmount = discountAmount / 100.0 * amount
                    }
                }
                return if (discountAmount != null) {
                    Price(amount - Math.round(discountAmount), amount)
                } else {
                    Price(amount)
                }
            }
        }

    /**
     * roundToLong rounds to the nearest whole number, with halves going up, so 2.5 becomes 3. It
     * throws for NaN.
     */
    val rawAmount: Long?
        get() = rawAmountNumber?.roundToLong()

    /**
     * The match ignores case, so "epin" gives EPIN. A null or unrecognised value gives null.
     */
    val redeemMode: RedeemMode?
        get() = RedeemMode.values().firstOrNull {
            it.name.equals(rawRedeemMode, ignoreCase = true)
        }

    val tagTypes: Set<CatalogCategory>
        get() {
            return _tagTypes ?: tags?.mapNotNull {
                CatalogCategory.findByCatName(it)
            }?.toSet() ?: emptySet()
        }

    /**
     * This checks the raw tag strings for exactly "feature", with case counting.
     */
    val isFeatured: Boolean
        get() {
            return tags?.contains("feature") ?: false
        }

    /**
     * Any promotion object counts, even one outside its date range. This differs from price, which
     * applies the discount only within the range.
     */
    val isPromo: Boolean
        get() {
            return promotion != null || cat?.contains(CatalogCategory.PROMOTION.catName) == true
        }

    /**
     * A null amount is replaced by -1 and fails the check, while an amount of 0 passes. A null
     * isAvailable counts as unavailable.
     */
    val isPurchasable: Boolean
        get() {
            return id.isNotEmpty() &&
            (rawAmount ?: -1) > -1 &&
            !title.isNullOrEmpty() &&
            isAvailable == true
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go through writeString, which accepts null, so they need no flag. Booleans are
     * written as a flag followed by 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawId)
        parcel.writeString(permalink)
        parcel.writeString(description)
        if (isGlobal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                if (isGlobal) {
                    1
                } else {
                    0
                }
            )
        }
        parcel.writeString(skipMap)
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
        if (cat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many strings to
            // read.
            parcel.writeInt(cat.size)
            for (value in cat) {
                parcel.writeString(value)
            }
        }
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            for (value in tags) {
                parcel.writeString(value)
            }
        }
        parcel.writeString(imgName)
        parcel.writeString(itemUrl)
        parcel.writeString(title)
        if (rawAmountNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(rawAmountNumber)
        }
        parcel.writeString(merchantName)
        parcel.writeString(rawRedeemMode)
        if (promotion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The promotion's fields are written inline, so Promotion.CREATOR must read exactly
            // what this call writes.
            promotion.writeToParcel(parcel, flags)
        }
        if (isAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                if (isAvailable) {
                    1
                } else {
                    0
                }
            )
        }
    }

    enum class RedeemMode { EPIN, GATEWAY }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Catalog> = object : Parcelable.Creator<Catalog> {
            // The suppression covers the cast from a set of nullable strings to Set<String>
            // further down.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Catalog {
                val rawId = parcel.readString()
                val permalink = parcel.readString()
                val description = parcel.readString()
                // The order of reads below must match the order of writes in writeToParcel, or
                // every later field is read from the wrong position.
                val isGlobal = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            parcel.readInt() != 0
                        }
                    }
                val skipMap = parcel.readString()
                val position = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }
                    }
                val cat = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            val list = ArrayList<String?>()
                            repeat(parcel.readInt()) {
                                list.add(parcel.readString())
                            }
                            // Turning the list into a set drops duplicates and keeps the
                            // first-seen order.
                            list.toSet() as Set<String>
                        }
                    }
                val tags = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            val list = ArrayList<String?>()
                            repeat(parcel.readInt()) {
                                list.add(parcel.readString())
                            }
                            list.toSet() as Set<String>
                        }
                    }
                val imgName = parcel.readString()
                val itemUrl = parcel.readString()
                val title = parcel.readString()
                val rawAmountNumber = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            parcel.readDouble()
                        }
                    }
                val merchantName = parcel.readString()
                val rawRedeemMode = parcel.readString()
                val promotion = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            Promotion.CREATOR.createFromParcel(
                                parcel
                            )
                        }
                    }
                val isAvailable = parcel.readInt()
                    .let { i: Int ->
                        if (i == 0) {
                            null
                        } else {
                            parcel.readInt() != 0
                        }
                    }
                return Catalog(
                    rawId,
                    permalink,
                    description,
                    isGlobal,
                    skipMap,
                    position,
                    cat,
                    tags,
                    imgName,
                    itemUrl,
                    title,
                    rawAmountNumber,
                    merchantName,
                    rawRedeemMode,
                    promotion,
                    isAvailable
                )
            }
            // Android uses this to build typed arrays when it unparcels arrays of catalogs.
            override fun newArray(size: Int): Array<Catalog?> {
                return arrayOfNulls(size)
            }
        }

        // Prefixes relative paths with the environment's base url
        private fun maybeInsertUrl(base: String?, url: String?): String? {
            var ret = url

            // A null or blank url gives null. A url starting with "http", which also covers
            // "https", is returned as is. Any other url has one trailing slash trimmed and is
            // appended straight to base with no separator, so "B/" and "p/q/" give "B/p/q".
            val x = if (ret == null || ret.isBlank()) {
                null
            } else if (!ret.startsWith("http")) {
                if (ret.endsWith("/")) {
                    ret = ret.substring(0, ret.length - 1)
                }
                base + ret
            } else {
                ret
            }

            return x
        }
    }
}
