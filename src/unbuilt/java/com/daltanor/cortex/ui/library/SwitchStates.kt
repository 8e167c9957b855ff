package com.daltanor.cortex.ui.library

/**
 * A Selda-Rel switch state for log lines: 0 off, 1 on, 2 full; any other value (-1 before the
 * first state is set) is unknown.
 */
fun switchStateToString(state: Int): String = when (state) {
    0 -> "OFF"
    1 -> "ON"
    2 -> "FULL"
    else -> "UNKNOWN($state)"
}
