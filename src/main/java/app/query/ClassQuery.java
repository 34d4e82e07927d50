/*
 * QueryBase variant that keeps the entity class in its own field by overriding the getter and
 * setter.
 */
package app.query;

public class ClassQuery extends QueryBase {

	/**
	 * applyEntityClass in QueryBase writes the base field directly, so only setEntityClass changes
	 * what getEntityClass returns here.
	 */
	private Class<?> declaredClass;

	@Override
	public Class<?> getEntityClass() {
		return declaredClass;
	}

	@Override
	public void setEntityClass(final Class<?> entityClass) {
		this.declaredClass = entityClass;
	}
}
