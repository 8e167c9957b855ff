/*
 * Memberless marker annotation retained only in source, not in class files.
 */
package com.daltanor.cortex.ui.library;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SwitchStateInt {
}
