package com.daltanor.cortex.widget

/**
 * One cell of the hexagon grid, by row and column (both counted from 1). Equal cells compare equal,
 * so lists of cells can be searched with contains().
 */
data class HexCoord(val row: Int, val column: Int)
