/*
 * Builds condition lists two ways, through Select's fluent where builder and through the Criteria
 * and Criterion statics. It reads back each condition's connector, operator, table and value.
 * Select's first condition has no connector, while the first one from Criteria carries AND.
 */
package app.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.criteria.Criterion;
import app.meta.Connector;
import app.meta.Operator;

import java.util.List;

import org.junit.Test;

public class CriteriaTest {

    private static OperatorCondition at(List<Condition> conditions, int i, Connector connector) {
        // Checks the connector, then unwraps the OperatorCondition that the condition holds as its
        // value.
        assertEquals(connector, conditions.get(i).getConnector());
        return (OperatorCondition) conditions.get(i).getValue();
    }

    @Test
    public void bothBuildersKeepOperatorsAndValues() throws Exception {
        Select select = new Select().from("person", "p");
        // end() returns the owning Select, so the chain gives back the same object.
        assertSame(select, select.getWhere().equal("p", "name", "li").and().between("age", 18, 30).or().isNull("mail").end());
        // Reading from a deep copy shows that copying keeps all three conditions intact.
        List<Condition> where = select.deepCopy().getWhere().getConditions();
        OperatorCondition name = at(where, 0, null);
        assertEquals("p", name.getTable());
        assertEquals(Operator.EQUAL_TO, name.getOperator());
        assertEquals("li", name.getValue());
        OperatorCondition age = at(where, 1, Connector.AND);
        assertEquals(Operator.BETWEEN, age.getOperator());
        // between keeps both bounds, in the given order, as an Object array.
        assertArrayEquals(new Object[]{18, 30}, (Object[]) age.getValue());
        assertEquals(Operator.IS_NULL, at(where, 2, Connector.OR).getOperator());

        List<Condition> criteria = app.criteria.Criteria.where(Criterion.likeRightName("name", "li"))
                .orCriterion(Criterion.notInQualified("p", "age", new int[]{1})).getCriteria();
        OperatorCondition like = at(criteria, 0, Connector.AND);
        assertEquals(Operator.LIKE_R, like.getOperator());
        // The plain name variant leaves the table null; the Qualified variant takes the table "p".
        assertNull(like.getTable());
        assertEquals("li", like.getValue());
        assertEquals(Operator.NOT_IN, at(criteria, 1, Connector.OR).getOperator());
    }
}
