/*
 * Defines the sort order for cosmetics, exposed through comparator: by type, then by derived
 * state, then newest relevant date first, then meta id descending. getStateOf maps each cosmetic
 * to a NarrativePointView, splitting Available into New or Available by isNew, and getSortDate
 * picks the date field that state implies.
 */
package app.cosmetic

import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticMeta
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import java.util.Comparator

/**
 * compare cosmetics by their state
 */
private val stateComparator: Comparator<Cosmetic> =
    Comparator.comparing(::getStateOf, ::compareStates)
        // most recent sort date first
        .thenComparing(::getSortDate, Comparator.reverseOrder())
        // ties are ordered by meta id, descending
        .thenComparing(Cosmetic::meta, ::compareMetaIdsDescending)

private val typeComparator: Comparator<Cosmetic> =
    Comparator.comparing(Cosmetic::cosmeticType, ::compareTypes)
        .thenComparing(stateComparator)

/**
 * States are ranked by their b() values, ascending.
 */
private fun compareStates(s1: NarrativePointView, s2: NarrativePointView): Int =
    s1.b().compareTo(s2.b())

private fun compareMetaIdsDescending(meta: CosmeticMeta, meta1: CosmeticMeta): Int =
    meta.id.compareTo(meta1.id) * -1

private fun compareTypes(type: CosmeticType?, type1: CosmeticType?) =
    // missing types are put to the end
    (type?.ordinal ?: Int.MAX_VALUE).compareTo(type1?.ordinal ?: Int.MAX_VALUE)

/**
 * A null date and the Unknown state both sort as 0, which lands them last under the reversed
 * order; e.g. an Owned cosmetic with no ownedAt sorts after Owned ones with positive dates.
 */
private fun getSortDate(cosmetic: Cosmetic): Long = when (getStateOf(cosmetic)) {
    NarrativePointView.New -> cosmetic.meta.unlockDate
    NarrativePointView.Owned -> cosmetic.ownedAt
    NarrativePointView.Available, NarrativePointView.Locked -> cosmetic.meta.createdAt
    NarrativePointView.Unknown -> 0
} ?: 0

private fun getStateOf(cosmetic: Cosmetic) = when (cosmetic.state) {
    CosmeticState.Available -> if (cosmetic.isNew) NarrativePointView.New else NarrativePointView.Available
    CosmeticState.Owned -> NarrativePointView.Owned
    CosmeticState.Locked -> NarrativePointView.Locked
    else -> NarrativePointView.Unknown
}

val comparator: Comparator<Cosmetic> get() = typeComparator
