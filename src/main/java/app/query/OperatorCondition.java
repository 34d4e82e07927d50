/*
 * Column reference extended with a connector, an operand and an operator, forming one column test.
 * Every constructor but the no-argument one ends in the five-argument one, which hands table and
 * column to ColumnRef with an empty alias. The setters here are private, so after construction
 * only the inherited table, name and alias can change.
 */
package app.query;

import app.meta.Connector;
import app.meta.Operator;

import java.io.Serializable;

public class OperatorCondition extends ColumnRef implements Serializable {
	private static final long serialVersionUID = 1L;
	private Connector logic;
	private Object value;
	private Operator operator;
	private void setLogic(final Connector logic) {
		this.logic = logic;
	}
	private void setOperator(final Operator operator) {
		this.operator = operator;
	}
	private void setValue(final Object value) {
		this.value =value;
	}
	public Connector getLogic() {
		return logic;
	}
	public Operator getOperator() {
		return operator;
	}
	public Object getValue() {
		return value;
	}
	public OperatorCondition() {
		super();
	}
	/**
	 * The table becomes an empty string, and logic and operator stay null.
	 */
	public OperatorCondition(final String column, final Object value) {
		this(null, "", column, value, null);
	}
	public OperatorCondition(final String table, final String column, final Object value) {
		this(null, table, column, value, null);
	}
	public OperatorCondition(final String table, final String column, final Object value, final Operator operator) {
		this(null, table, column, value, operator);
	}
	public OperatorCondition(final Connector logic, final String table, final String column, final Object value, final Operator operator) {
		super(table, column, "");
		this.logic = logic;
		this.value = value;
		this.operator = operator;
	}
}
