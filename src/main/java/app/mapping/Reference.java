/*
 * Runtime field annotation holding a SaveMode; with() has no default, so every use must name one
 * explicitly.
 */
package app.mapping;

import app.meta.SaveMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 外键修饰 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@Inherited
public @interface Reference {
	SaveMode with();
}
