/*
 * A marker interface with no methods; types opt in just by implementing it.
 */
package com.daltanor.cortex.ui.main;

public interface DrawSystemBarSupported {
}
