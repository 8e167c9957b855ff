/*
 * Places one adapter item in a grid row; the side tests swap when isLocaleLTR() is false.
 */
package com.daltanor.cortex.utils

data class GridPosition(
        val adapterPos: Int,
        val rowIndex: Int,
        val colStartInclusive: Int,
        val colEndInclusive: Int,
        val isLastCellInRow: Boolean,
        val isLastRow: Boolean
) {

    /**
     * In right-to-left order the last cell sits leftmost.
     */
    fun isLeftMostInRow(): Boolean = when {
        isLocaleLTR() -> colStartInclusive == 0
        else          -> isLastCellInRow
    }

    fun isRightMostInRow(): Boolean = when {
        isLocaleLTR() -> isLastCellInRow
        else          -> colStartInclusive == 0
    }
}
