package app.library

/**
 * @return readable name of a raw switch state value
 **/
fun stateName(state: Int): String {
    // Unknown values stay readable, e.g. 5 becomes "SWITCH_STATE_5".
    return when (state) {
        -1 -> "NONE"
        0 -> "OFF"
        1 -> "ON"
        2 -> "FULL"
        else -> "SWITCH_STATE_$state"
    }
}
