/*
 * Declares an empty final class with no fields or methods in this package.
 */
package com.daltanor.cortex.ui.goama;

public final class GoamaViewModelKt {
}
