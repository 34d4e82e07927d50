/*
 * Runtime-retained annotation on entity fields that carries how a field maps to a table column,
 * readable by reflection while the program runs. Every element has a default, so a bare @Column is
 * legal and leaves every setting at its default.
 */
package app.mapping;

import app.meta.DataType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注于实体类的field上，展示实体类和数据表的映射关系
 * value，数据表的字段名
 * type，数据表字段的类型
 * length，数据表字段的长度
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
@Inherited
public @interface Column {
	String     value() default "";    /** 数据表的字段名 */

	boolean   ignore() default false;/** 忽略该属性，即不和数据库字段有映射 */

	DataType   type() default DataType.NOTHING;/** 数据表字段的类型 */

	int       scale() default 0; /** 数据表字段的精度*/

	int      length() default 0; /** 数据表字段的长度 */

	boolean notNull() default false;/** 数据表字段的类型约束，是否不为空 */

	String      def() default "";/** 数据表字段的类型约束，字段默认值 */

	/**
	 * Free-text remarks for the column; empty when not given.
	 */
	String  remarks() default "";
}
