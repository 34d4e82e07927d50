/*
 * Pages through a caller-supplied mapper: PageQuery counts the matching rows on a copy of the
 * select, then asks the mapper for one page. The test checks the totals, the page rows and the
 * offset. AgeMapper filters the fixed ages 1 to 25 itself, so every expected number can be worked
 * out by hand. A second test checks which timestamp strings the constructor keeps.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.meta.Operator;
import app.query.Condition;
import app.query.OperatorCondition;
import app.query.Page;
import app.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PageQueryTest {

    /** A caller's mapper over ages 1..25: keeps rows matching "age &gt; v", then cuts the page. */
    public static class AgeMapper implements Mapper {
        private List<Integer> match(Select select) {
            List<Integer> rows = new ArrayList<>();
            for (int age = 1; age <= 25; age++) {
                boolean keep = true;
                // Every condition must hold, so conditions act as AND whatever their connector; a
                // condition that is not GREATER_THAN drops every row.
                for (Condition c : select.getWhere().getConditions()) {
                    OperatorCondition oc = (OperatorCondition) c.getValue();
                    keep &= oc.getOperator() == Operator.GREATER_THAN && age > (Integer) oc.getValue();
                }
                if (keep) {
                    rows.add(age);
                }
            }
            return rows;
        }

        public int countWhere(Select select) {
            // The count must be asked on a clone with no page, so it covers all matches rather
            // than one page.
            assertTrue(select.isClone() && select.getPage() == null);
            return match(select).size();
        }

        public List<Integer> queryListWhere(Select select) {
            List<Integer> rows = match(select);
            Page page = select.getPage();
            // Page numbers start at 1: page 2 of size 8 starts at row 8.
            int from = (page.getPageNum() - 1) * page.getPageSize();
            // The last page is cut short: page 3 of 20 rows is rows 16 to 19.
            return rows.subList(from, Math.min(from + page.getPageSize(), rows.size()));
        }

        public int countByClass(Class<?> type, Select select) {
            return countWhere(select);
        }

        public List<Integer> queryListWhereAs(Class<Integer> type, Select select) {
            return queryListWhere(select);
        }
    }

    private static Select agesOver(int age) {
        return new Select().from("person").column("age").getWhere().greaterThan("age", age).end();
    }

    @Test
    public void pagesThroughTheCallersMapper() {
        // Ages over 5 are 6 to 25, which is 20 rows. Page 2 of size 8 holds rows 8 to 15, whose
        // first age is 14, and 20 / 8 rounded up gives 3 pages.
        PageResult<Integer> page = new PageQuery<Integer>(2, 8, true, null)
                .executeQuery(agesOver(5), new AgeMapper()).toPageResult();
        assertEquals(Integer.valueOf(20), page.getTotalRecords());
        assertEquals(Integer.valueOf(3), page.getTotalPages());
        assertEquals(14, (int) page.getData().get(0));
        assertEquals(8, page.getData().size());

        PageQuery<Integer> typed = new PageQuery<Integer>(3, 8, true, null)
                .executeQueryWithType(Integer.class, agesOver(5), new AgeMapper());
        assertEquals(Integer.valueOf(20), typed.getTotalRecords());
        assertEquals(4, typed.getRows().size());
        // (3 - 1) × 8 = 16, and the 4 remaining rows are ages 22 to 25.
        assertEquals(Integer.valueOf(16), typed.toPageRequest().getOffset());
    }

    @Test
    public void keepsOnlyAValidTimestamp() {
        // February 31 is rejected rather than rolled over into March, and a date without a time is
        // dropped as well.
        assertNull(new PageQuery<Integer>(1, 10, "2020-02-31 08:00:00").getTimestamp());
        assertNull(new PageQuery<Integer>(1, 10, "2020-02-29").getTimestamp());
        assertEquals("2020-02-29 08:00:00", new PageQuery<Integer>(1, 10, "2020-02-29 08:00:00").getTimestamp());
    }
}
