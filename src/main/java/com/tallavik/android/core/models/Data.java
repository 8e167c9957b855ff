/*
 * Marker interface with no members, for model types to implement.
 */
package com.tallavik.android.core.models;

public interface Data {
}
