package com.daltanor.cortex.ui.base;

/**
 * Generic marker interface with no members; implementing it requires no methods.
 */
public interface ItemViewModel<T> {


}
