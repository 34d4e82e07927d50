/*
 * Marker annotation with no elements, kept at runtime and allowed only on fields, so reflection
 * can only test whether it is present.
 */
package app.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@Inherited
@Documented
public @interface Key {

}
