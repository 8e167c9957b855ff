package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.cms.NarrativeListItem

/*
 * Achievement values a CMS narrative list item carries in its tags, each under the key of the
 * same name. CMS numbers arrive as Double.
 */

fun NarrativeListItem.isLocked(): Boolean? = getTagValue<Boolean>("isLocked")

fun NarrativeListItem.getCurrentProgress(): Double? = getTagValue<Double>("currentProgress")

fun NarrativeListItem.getMaxProgress(): Double? = getTagValue<Double>("maxProgress")

fun NarrativeListItem.getSilverReward(): Double? = getTagValue<Double>("silverReward")

fun NarrativeListItem.getPosterUrl(): String? = getTagValue<String>("posterUrl")
