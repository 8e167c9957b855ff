/*
 * Contract for objects that can turn themselves into a string-keyed map of values.
 */
package app.util;

import java.util.Map;

public interface MapSerializable {
    Map<String, Object> toMap();
}
