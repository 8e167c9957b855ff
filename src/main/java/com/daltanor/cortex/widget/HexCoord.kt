package com.daltanor.cortex.widget

/** One cell of the hexagon grid, by its 1-based row and column; equal when both match. */
data class HexCoord(val row: Int, val column: Int)
