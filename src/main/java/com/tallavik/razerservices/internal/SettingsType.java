/*
 * Value types a setting key may declare, selecting how its value is written.
 */
package com.tallavik.razerservices.internal;

public enum SettingsType {
    BOOLEAN,
    FLOAT,
    INT,
    LONG,
    STRING
}
