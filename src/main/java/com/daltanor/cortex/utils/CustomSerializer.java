/*
 * Converts a value of type K to and from a string for storage.
 */
package com.daltanor.cortex.utils;

public interface CustomSerializer<K> {

    K deserialize(String data);

    String serialize(K obj);
}
