/*
 * Serializable pair of a Connector and a value. Criteria wraps each OperatorCondition it builds in
 * one of these, stamping on the connector current at the time of the call.
 */
package app.query;

import app.meta.Connector;

import java.io.Serializable;

public class Condition implements Serializable {
	private Connector connector;
	private Object value;
	private Condition() {}
	public Object getValue() {
		return value;
	}
	public Connector getConnector() {
		return connector;
	}
	public void setValue(final Object value) {
		this.value = value;
	}
	public void setConnector(final Connector connector) {
		this.connector = connector;
	}
	public Condition(final Connector connector, final Object value) {
		super();
		this.connector = connector;
		this.value = value;
	}
}
