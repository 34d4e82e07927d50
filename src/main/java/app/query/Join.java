/*
 * Holds one join clause for Select: the join type, the joined table's schema, name and alias, and
 * either a raw on expression or a left and right column pair. Select's addJoin overloads fill one
 * form and pass empty strings for the other.
 */
package app.query;

import app.meta.JoinType;
import java.io.Serializable;

public class Join implements Serializable {
    private JoinType joinType;
    private String schema;
    private String tableName;
    private String tableAlias;
    private String leftColumn;
    private String rightColumn;
    /**
     * Raw join expression used as written; empty when the join is given as a column pair.
     */
    private String on;

    public Join() {
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public String getRightColumn() {
        return rightColumn;
    }

    public String getOn() {
        return on;
    }

    public String getSchema() {
        return schema;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public String getLeftColumn() {
        return leftColumn;
    }

    public String getTableName() {
        return tableName;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }

    public void setRightColumn(String rightColumn) {
        this.rightColumn = rightColumn;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public void setLeftColumn(String leftColumn) {
        this.leftColumn = leftColumn;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Prints type, schema, table, alias and on only; leftColumn and rightColumn do not appear, so
     * a column-pair join shows an empty on.
     */
    @Override
    public String toString() {
        return "Join{" +
                "joinType=" + joinType +
                ", schema='" + schema + '\'' +
                ", tableName='" + tableName + '\'' +
                ", tableAlias='" + tableAlias + '\'' +
                ", on='" + on + '\'' +
                '}';
    }

    /**
     * Arguments are stored in field order, with leftColumn and rightColumn coming before on.
     */
    public Join(JoinType joinType, String schema, String tableName, String tableAlias, String leftColumn, String rightColumn, String on) {
        this.joinType = joinType;
        this.schema = schema;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.on = on;
    }

}
