/*
 * Runtime-retained field annotation describing a join from the entity to another table. It holds a
 * string array value, the on condition, the target's schema, table and alias, keyword strings and
 * a bean flag.
 */
package app.mapping;

import app.meta.JoinType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@Inherited
@Documented
public @interface JoinTable {
	String[] value() default {""};
	String    on() default "";
	/**
	 * Inner join unless another JoinType is given.
	 */
	JoinType type() default JoinType.INNER_JOIN;
	boolean isBean() default false;
	String schema() default "";
	String table() default "";
	String tableKeyword() default "";
	String mainKeyword() default "";
	String tableAlias() default "";
}
