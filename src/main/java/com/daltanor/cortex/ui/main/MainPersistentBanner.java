/*
 * Declares an empty marker interface; implementers gain a type but no methods.
 */
package com.daltanor.cortex.ui.main;

public interface MainPersistentBanner {
}
