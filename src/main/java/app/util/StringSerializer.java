/*
 * Two-way conversion between values of type K and their string form.
 */
package app.util;

public interface StringSerializer<K> {
    K deserialize(String serialized);

    String serialize(K data);
}
