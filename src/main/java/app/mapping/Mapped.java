/*
 * Runtime field annotation carrying an IdStrategy for the annotated field, with NORMAL used when
 * no type is given.
 */
package app.mapping;

import app.meta.IdStrategy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 主键修饰*/
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@Inherited
public @interface Mapped {
	IdStrategy type() default IdStrategy.NORMAL;
}
