/*
 * Converts JSON arrays to and from Java List, Collection and Set values. The factory picks a
 * list-backed or a set-backed adapter by raw type, each built from an element adapter found in the
 * registry and wrapped with nullSafe. fromJson fills a fresh collection element by element, and
 * toJson writes the elements in iteration order.
 */
package json.adapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

abstract class CollectionJsonAdapter<C extends Collection<T>, T>
    extends JsonValueAdapter<C> {
  public static final JsonValueAdapter.Factory FACTORY = new JsonValueAdapter.Factory() {
    @Override
    public JsonValueAdapter<?> create(Type type, Set<? extends Annotation> annotations,
                                      AdapterRegistry registry) {
      Class<?> rawType = TypeUtils.getRawType(type);
      if (!annotations.isEmpty()) return null;
      // Only these exact raw types match; a concrete type such as ArrayList or HashSet falls
      // through to null.
      if (rawType == List.class || rawType == Collection.class) {
        return newListAdapter(type, registry).nullSafe();
      } else if (rawType == Set.class) {
        return newSetAdapter(type, registry).nullSafe();
      }
      return null;
    }
  };

  static <T> JsonValueAdapter<Collection<T>> newListAdapter(Type type, AdapterRegistry registry) {
    Type elementType = collectionElementType(type);
    JsonValueAdapter<T> elementAdapter = registry.adapter(elementType);
    return new CollectionJsonAdapter<Collection<T>, T>(elementAdapter) {
      @Override Collection<T> newCollection() {
        return new ArrayList<T>();
      }
    };
  }

  static <T> JsonValueAdapter<Set<T>> newSetAdapter(Type type, AdapterRegistry registry) {
    Type elementType = collectionElementType(type);
    JsonValueAdapter<T> elementAdapter = registry.adapter(elementType);
    return new CollectionJsonAdapter<Set<T>, T>(elementAdapter) {
      @Override Set<T> newCollection() {
        // LinkedHashSet keeps JSON order and drops repeats: reading [1,2,1] gives a set iterated
        // as 1 then 2.
        return new LinkedHashSet<T>();
      }
    };
  }

  private static Type collectionElementType(Type type) {
    Type collectionType = TypeUtils.getSupertype(type, Collection.class);
    if (collectionType instanceof WildcardType) {
      collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
    }
    if (collectionType instanceof ParameterizedType) {
      Type arg = ((ParameterizedType) collectionType).getActualTypeArguments()[0];
      // A wildcard argument resolves to its first upper bound, so List<? extends Number> reads its
      // elements as Number.
      if (arg instanceof WildcardType) return ((WildcardType) arg).getUpperBounds()[0];
      return arg;
    }
    // When no type argument can be found, elements are handled by the registry's adapter for
    // Object.
    return Object.class;
  }

  private final JsonValueAdapter<T> elementAdapter;

  /**
   * The constructor is private, so the two anonymous subclasses above, each supplying
   * newCollection, are the only implementations.
   */
  private CollectionJsonAdapter(JsonValueAdapter<T> elementAdapter) {
    this.elementAdapter = elementAdapter;
  }

  abstract C newCollection();

  @Override
  public C fromJson(ValueReader reader) throws IOException {
    C result = newCollection();
    reader.beginArray();
    while (reader.hasNext()) {
      result.add(elementAdapter.fromJson(reader));
    }
    reader.endArray();
    return result;
  }

  @Override
  public void toJson(ValueWriter writer, C value) throws IOException {
    writer.beginArray();
    for (T element : value) {
      elementAdapter.toJson(writer, element);
    }
    writer.endArray();
  }

  @Override
  public String toString() {
    return elementAdapter + ".collection()";
  }
}
