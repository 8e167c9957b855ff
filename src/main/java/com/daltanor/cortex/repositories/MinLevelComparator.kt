/*
 * Orders restrictable tiles by ascending minimum level; a null level counts as Integer.MAX_VALUE,
 * so level 3 sorts before an unset level.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.RestrictableTile
import java.util.Comparator

class MinLevelComparator : Comparator<RestrictableTile> {
    override fun compare(tile0: RestrictableTile, tile1: RestrictableTile): Int {
        val minLevel0 = tile0.minLevelRequired ?: Integer.MAX_VALUE
        val minLevel1 = tile1.minLevelRequired ?: Integer.MAX_VALUE
        return minLevel0.compareTo(minLevel1)
    }
}
