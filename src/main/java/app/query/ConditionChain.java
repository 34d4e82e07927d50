/*
 * Lets a condition hand control back: and() or or() sets the connector on the shared Criteria and
 * returns it for the next condition, while end() returns that Criteria's owner.
 */
package app.query;

import app.meta.Connector;
import java.io.Serializable;

public class ConditionChain<Action> implements Serializable {

    private Criteria<Action> builder;

    private ConditionChain() {
    }

    public Criteria<Action> and() {
        builder.setConnector(Connector.AND);
        return builder;
    }

    public Action end() {
        return builder.getOwner();
    }

    public Criteria<Action> or() {
        builder.setConnector(Connector.OR);
        return builder;
    }

    protected ConditionChain(Criteria builder) {
        this.builder = builder;
    }
}
