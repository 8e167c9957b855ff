/*
 * Converts between JSON arrays and Java arrays of any component type. The factory accepts only
 * unannotated array types, looks up the element type's adapter in the registry and wraps the
 * result with nullSafe. fromJson collects elements in a list before sizing the array, and toJson
 * writes each element through the same element adapter.
 */
package json.adapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class ArrayJsonAdapter extends JsonValueAdapter<Object> {
  public static final JsonValueAdapter.Factory FACTORY = new JsonValueAdapter.Factory() {
    @Override
    public JsonValueAdapter<?> create(Type type, Set<? extends Annotation> annotations,
                                      AdapterRegistry registry) {
      Type elementType = TypeUtils.arrayComponentType(type);
      // Null means this factory supplies no adapter: non-array types, for which arrayComponentType
      // gives null, and annotated arrays are both declined.
      if (elementType == null) return null;
      if (!annotations.isEmpty()) return null;
      Class<?> javaElementType = TypeUtils.getRawType(elementType);
      JsonValueAdapter<Object> elementAdapter = registry.adapter(elementType);
      return new ArrayJsonAdapter(javaElementType, elementAdapter).nullSafe();
    }
  };

  private final Class<?> componentType;
  private final JsonValueAdapter<Object> elementAdapter;

  ArrayJsonAdapter(Class<?> componentType, JsonValueAdapter<Object> elementAdapter) {
    this.componentType = componentType;
    this.elementAdapter = elementAdapter;
  }

  @Override
  public Object fromJson(ValueReader reader) throws IOException {
    List<Object> list = new ArrayList<Object>();
    reader.beginArray();
    while (reader.hasNext()) {
      list.add(elementAdapter.fromJson(reader));
    }
    reader.endArray();
    // The length is unknown until endArray, hence the temporary list. With a primitive
    // componentType such as int, Array.newInstance yields an int[], and Array.set unboxes each
    // element into it.
    Object array = Array.newInstance(componentType, list.size());
    for (int i = 0; i < list.size(); i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @Override
  public void toJson(ValueWriter writer, Object value) throws IOException {
    writer.beginArray();
    for (int i = 0, size = Array.getLength(value); i < size; i++) {
      elementAdapter.toJson(writer, Array.get(value, i));
    }
    writer.endArray();
  }

  @Override
  public String toString() {
    return elementAdapter + ".array()";
  }
}
