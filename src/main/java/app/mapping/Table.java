/*
 * Runtime-retained type annotation naming the table or view an entity class maps to, plus options
 * for schema, alias, remarks and structure handling. Only value() has no default, so every @Table
 * must supply a name.
 */
package app.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注于实体类上，声明该类对应数据库中的某个数据表
 * value，数据库表名称
 * remarks，数据库表的说明备注
 * autoCreate，是否需要自动创建或更新表结构
 * mapUsToCc，自动将下划线命名转化为驼峰命名
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface Table {
	String value(); /**数据库表名称 */

	String remarks()	default "";

	boolean autoCreate()default true;/** 是否检查或更新数据表结构 */

	String alias() default "";/** 一个实体类，对应多个表时，表别名的区分 */

	boolean constant() default true;

	boolean isView()	default false;/** 是基于视图的查询，而非数据表 */

	String schema()		default "";

	boolean mapUsToCc()	default true;
}
