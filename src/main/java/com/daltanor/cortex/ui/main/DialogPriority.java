/*
 * A marker annotation with no members, kept only in source and dropped from compiled classes.
 */
package com.daltanor.cortex.ui.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DialogPriority {
}
