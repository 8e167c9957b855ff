/*
 * Random numbers in ranges: floats in [min, max), ints in [min, max] inclusive.
 */
package app.util

import java.util.Random

fun nextFloat(min: Float = 0f, max: Float = 1f, rand: Random = Random()): Float =
    rand.nextFloat() * (max - min) + min

fun nextInt(min: Int, max: Int, rand: Random = Random()): Int = rand.nextInt(max - min + 1) + min
