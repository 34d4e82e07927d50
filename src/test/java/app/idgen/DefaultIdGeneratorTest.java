/*
 * Runs each id strategy through the generator that ColumnSpec hands out. UUID gives 32 lowercase
 * hex digits without dashes. Both snowflake kinds give strictly rising longs over repeated calls,
 * and NORMAL and AUTO give null.
 */
package app.idgen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.meta.IdStrategy;
import app.model.ColumnSpec;

import org.junit.Test;

public class DefaultIdGeneratorTest {

    @Test
    public void eachStrategy() {
        IdGenerator ids = new ColumnSpec().getConverter();
        assertTrue(((String) ids.generate(IdStrategy.UUID)).matches("[0-9a-f]{32}"));

        long before = System.currentTimeMillis();
        long stamp = (Long) ids.generate(IdStrategy.SNOWFLAKE_ID_16);
        // The 16 kind's value lies between the clock readings taken before and after the call.
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        for (int i = 0; i < 1000; i++) {
            long next = (Long) ids.generate(IdStrategy.SNOWFLAKE_ID_16);
            // Each of 1000 back-to-back calls must exceed the one before it.
            assertTrue(next > stamp);
            stamp = next;
        }

        long last = 0;
        for (int i = 0; i < 5000; i++) {
            long next = (Long) ids.generate(IdStrategy.SNOWFLAKE_ID_18);
            assertTrue(next > last);
            last = next;
        }

        assertNull(ids.generate(IdStrategy.NORMAL));
        assertNull(ids.generate(IdStrategy.AUTO));
    }
}
