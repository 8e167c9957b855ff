/*
 * Draws random floats, ints and longs within a range, with overloads that take a caller's Random.
 */
@file:JvmName("NumberUtilsKt")

package com.daltanor.cortex.utils

import java.util.Random

@JvmOverloads
fun randomFloat(
    min: Float = 0f,
    max: Float = 1f,
    rand: Random = Random(),
): Float {
    // The result falls in [min, max).
    return (rand.nextFloat() * (max - min)) + min
}

fun randomInt(
    min: Int,
    max: Int
): Int {
    return randomInt(
        min,
        max,
        Random()
    )
}

fun randomInt(
    min: Int,
    max: Int,
    rand: Random
): Int {
    // Both bounds are inclusive: min 3 and max 5 give nextInt(3)+3, which is 3, 4 or 5.
    return rand.nextInt((max - min) + 1) + min
}

fun randomLong(
    min: Long,
    max: Long
): Long {
    return randomLong(
        min,
        max,
        Random()
    )
}

fun randomLong(
    min: Long,
    max: Long,
    rand: Random
): Long {
    // floorMod maps negative draws into 0..(max-min), so the result stays within min..max.
    return Math.floorMod(rand.nextLong(), (max - min) + 1) + min
}
