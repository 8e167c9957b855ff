package json.adapter;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Gives the JSON name to use for the annotated element. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonName {
  /**
   * Required, with no default. Runtime retention lets adapters read it through reflection.
   */
  String name();
}
