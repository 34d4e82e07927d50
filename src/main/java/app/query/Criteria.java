/*
 * Fluent builder that turns column tests into a list of conditions for one query. Each public test
 * method builds an OperatorCondition from a column given as a ColumnRef, a bare name, or a table
 * and name, wraps it in a Condition with the current connector, appends it, and returns the shared
 * ConditionChain so calls can be strung together. The connector is copied at each call, so
 * changing it later leaves earlier conditions as they were. The owner is the query that created
 * the builder.
 */
package app.query;

import app.meta.Connector;
import app.meta.Operator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Criteria<Action> implements Serializable {
	/**
	 * Conditions in call order; every test method appends here, and getConditions hands out this
	 * same list rather than a copy.
	 */
	private List<Condition> conditions = new ArrayList<>();
	/**
	 * Null until setConnector is called; whatever it holds at each test call is what that
	 * Condition records.
	 */
	private Connector connector;
	/**
	 * The query passed to the constructor; it is set once and read back through getOwner.
	 */
	private Action owner;
	/**
	 * One chain, given this builder, returned by every test method, so all calls in a sequence
	 * share it.
	 */
	private ConditionChain<Action> chain = new ConditionChain<Action>(this);

	/**
	 * Copies table and name from the ColumnRef but drops its alias; the logic slot is null because
	 * the connector lives on the wrapping Condition. A null column throws NullPointerException at
	 * getTable.
	 */
	private OperatorCondition createCondition(final ColumnRef column, final Operator operator, final Object value) {
		return new OperatorCondition(null, column.getTable(), column.getName(), value, operator);
	}

	/**
	 * Name-based twin of createCondition; a null table is stored as null, unlike the ColumnRef
	 * short constructors, which use an empty string.
	 */
	private OperatorCondition createNamedCondition(final String table, final String column, final Operator operator, final Object value) {
		return new OperatorCondition(null, table, column, value, operator);
	}

	/**
	 * No operand is stored; the condition's value is null and the operator carries the test.
	 */
	public ConditionChain<Action> isNull(final ColumnRef field) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.IS_NULL, null)));
		return chain;
	}

	/**
	 * Name-only form: the table is null, so the column is not tied to any table here.
	 */
	public ConditionChain<Action> isNull(final String field) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.IS_NULL, null)));
		return chain;
	}

	/**
	 * Qualified form; table and field are stored exactly as passed.
	 */
	public ConditionChain<Action> isNull(final String table, final String field) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.IS_NULL, null)));
		return chain;
	}

	/**
	 * Builds the very same condition as isNull with a ColumnRef; the two method names are
	 * interchangeable in this class.
	 */
	public ConditionChain<Action> isNullAlt(final ColumnRef field) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.IS_NULL, null)));
		return chain;
	}

	/**
	 * Same result as isNull(String).
	 */
	public ConditionChain<Action> isNullAlt(final String field) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.IS_NULL, null)));
		return chain;
	}

	/**
	 * Same result as isNull(String, String).
	 */
	public ConditionChain<Action> isNullAlt(final String table, final String field) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.IS_NULL, null)));
		return chain;
	}

	/**
	 * The value is stored unchanged under LIKE; this class adds no wildcard characters itself.
	 */
	public ConditionChain<Action> like(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.LIKE, value)));
		return chain;
	}

	public ConditionChain<Action> like(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.LIKE, value)));
		return chain;
	}

	public ConditionChain<Action> like(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.LIKE, value)));
		return chain;
	}

	/**
	 * Same as like but tagged LIKE_L, so the variant lives only in the operator.
	 */
	public ConditionChain<Action> likeLeft(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.LIKE_L, value)));
		return chain;
	}

	public ConditionChain<Action> likeLeft(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.LIKE_L, value)));
		return chain;
	}

	public ConditionChain<Action> likeLeft(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.LIKE_L, value)));
		return chain;
	}

	/**
	 * Tagged LIKE_R; the value is again stored untouched.
	 */
	public ConditionChain<Action> likeRight(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.LIKE_R, value)));
		return chain;
	}

	public ConditionChain<Action> likeRight(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.LIKE_R, value)));
		return chain;
	}

	public ConditionChain<Action> likeRight(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.LIKE_R, value)));
		return chain;
	}

	/**
	 * For example lessThan with a ColumnRef for age and 18 records that column's table and name
	 * with value 18.
	 */
	public ConditionChain<Action> lessThan(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.LESS_THAN, value)));
		return chain;
	}

	/**
	 * lessThan("age", 18) records table null, name age, value 18 and operator LESS_THAN.
	 */
	public ConditionChain<Action> lessThan(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.LESS_THAN, value)));
		return chain;
	}

	public ConditionChain<Action> lessThan(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.LESS_THAN, value)));
		return chain;
	}

	/**
	 * LESS_THAN_OR_EQUAL_TO with the value stored as is.
	 */
	public ConditionChain<Action> lessThanOrEqual(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.LESS_THAN_OR_EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> lessThanOrEqual(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.LESS_THAN_OR_EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> lessThanOrEqual(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.LESS_THAN_OR_EQUAL_TO, value)));
		return chain;
	}

	/**
	 * Both bounds are packed in argument order into one Object array that becomes the value; they
	 * are neither sorted nor checked.
	 */
	public ConditionChain<Action> between(final ColumnRef field, final Object value, final Object value2) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.BETWEEN, new Object[] { value, value2 })));
		return chain;
	}

	/**
	 * between("age", 18, 30) stores the array {18, 30} with a null table.
	 */
	public ConditionChain<Action> between(final String field, final Object value, final Object value2) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.BETWEEN, new Object[] { value, value2 })));
		return chain;
	}

	/**
	 * Same two-element array as the other between forms, with the given table.
	 */
	public ConditionChain<Action> between(final String table, final String field, final Object value, final Object value2) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.BETWEEN, new Object[] { value, value2 })));
		return chain;
	}

	/**
	 * NOT_EQUAL_TO with the value as given, null included.
	 */
	public ConditionChain<Action> notEqual(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.NOT_EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> notEqual(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.NOT_EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> notEqual(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.NOT_EQUAL_TO, value)));
		return chain;
	}

	/**
	 * A null value is kept under EQUAL_TO; it is not switched to IS or IS_NULL here.
	 */
	public ConditionChain<Action> equal(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> equal(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> equal(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.EQUAL_TO, value)));
		return chain;
	}

	/**
	 * The value is kept as one Object, so a collection or array is stored whole under NOT_IN, not
	 * expanded into separate conditions.
	 */
	public ConditionChain<Action> notIn(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.NOT_IN, value)));
		return chain;
	}

	public ConditionChain<Action> notIn(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.NOT_IN, value)));
		return chain;
	}

	public ConditionChain<Action> notIn(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.NOT_IN, value)));
		return chain;
	}

	/**
	 * Gives code holding only the builder a way back to the query that owns it.
	 */
	protected Action getOwner() {
		return owner;
	}

	/**
	 * GREATER_THAN with the value stored as given.
	 */
	public ConditionChain<Action> greaterThan(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.GREATER_THAN, value)));
		return chain;
	}

	public ConditionChain<Action> greaterThan(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.GREATER_THAN, value)));
		return chain;
	}

	public ConditionChain<Action> greaterThan(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.GREATER_THAN, value)));
		return chain;
	}

	/**
	 * Live list: changes made through it by the caller change this builder's conditions.
	 */
	public List<Condition> getConditions() {
		return conditions;
	}

	/**
	 * NOT_LIKE with the pattern stored unchanged.
	 */
	public ConditionChain<Action> notLike(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.NOT_LIKE, value)));
		return chain;
	}

	public ConditionChain<Action> notLike(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.NOT_LIKE, value)));
		return chain;
	}

	public ConditionChain<Action> notLike(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.NOT_LIKE, value)));
		return chain;
	}

	/**
	 * Returns the connector that the next test method will stamp onto its Condition.
	 */
	protected Connector getConnector() {
		return connector;
	}

	/**
	 * Tagged NOT_LIKE_L; the value is not altered.
	 */
	public ConditionChain<Action> notLikeLeft(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.NOT_LIKE_L, value)));
		return chain;
	}

	public ConditionChain<Action> notLikeLeft(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.NOT_LIKE_L, value)));
		return chain;
	}

	public ConditionChain<Action> notLikeLeft(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.NOT_LIKE_L, value)));
		return chain;
	}

	/**
	 * Operator GREAT_THAN_OR_EQUAL_TO is recorded with the given value.
	 */
	public ConditionChain<Action> greaterOrEqual(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.GREAT_THAN_OR_EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> greaterOrEqual(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.GREAT_THAN_OR_EQUAL_TO, value)));
		return chain;
	}

	public ConditionChain<Action> greaterOrEqual(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.GREAT_THAN_OR_EQUAL_TO, value)));
		return chain;
	}

	/**
	 * Tagged NOT_LIKE_R; the value is not altered.
	 */
	public ConditionChain<Action> notLikeRight(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.NOT_LIKE_R, value)));
		return chain;
	}

	public ConditionChain<Action> notLikeRight(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.NOT_LIKE_R, value)));
		return chain;
	}

	public ConditionChain<Action> notLikeRight(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.NOT_LIKE_R, value)));
		return chain;
	}

	/**
	 * As with notIn, the value is stored as a single object, here under IN.
	 */
	public ConditionChain<Action> inValues(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.IN, value)));
		return chain;
	}

	public ConditionChain<Action> inValues(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.IN, value)));
		return chain;
	}

	public ConditionChain<Action> inValues(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.IN, value)));
		return chain;
	}

	/**
	 * Replaces the list later test methods append to; a null list makes the next test method throw
	 * NullPointerException, and an unmodifiable one makes it throw UnsupportedOperationException.
	 */
	public void setConditions(final List<Condition> conditions) {
		this.conditions = conditions;
	}

	/**
	 * Affects only conditions added after this call; earlier ones keep the connector they were
	 * created with.
	 */
	protected void setConnector(final Connector connector) {
		this.connector = connector;
	}

	/**
	 * IS with a caller-supplied operand, unlike isNull, which fixes the value to null.
	 */
	public ConditionChain<Action> is(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.IS, value)));
		return chain;
	}

	public ConditionChain<Action> is(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.IS, value)));
		return chain;
	}

	public ConditionChain<Action> is(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.IS, value)));
		return chain;
	}

	/**
	 * IS_NOT with a caller-supplied operand.
	 */
	public ConditionChain<Action> isNot(final ColumnRef field, final Object value) {
		conditions.add(new Condition(connector, this.createCondition(field, Operator.IS_NOT, value)));
		return chain;
	}

	public ConditionChain<Action> isNot(final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(null, field, Operator.IS_NOT, value)));
		return chain;
	}

	public ConditionChain<Action> isNot(final String table, final String field, final Object value) {
		conditions.add(new Condition(connector, this.createNamedCondition(table, field, Operator.IS_NOT, value)));
		return chain;
	}

	/**
	 * Protected, so instances come from Query.init in this package or from subclasses; the
	 * condition list starts empty.
	 */
	protected Criteria(final Action owner) {
		this.owner = owner;
	}
}
