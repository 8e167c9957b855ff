/*
 * Declares an empty sealed class, so the compiler limits where it can be subclassed.
 */
package app.model

sealed class SealedBase
