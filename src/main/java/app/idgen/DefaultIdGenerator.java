/*
 * Turns an IdStrategy into a new id by calling the matching IdUtils method and returning its value
 * as an Object.
 */
package app.idgen;

import app.meta.IdStrategy;
import app.util.IdUtils;

/**
 * Generates ids according to the given strategy
 */
public class DefaultIdGenerator implements IdGenerator {

    @Override
    public Object generate(IdStrategy strategy) {

        switch (strategy) {
            case UUID:
                return IdUtils.randomUuid();
            case SNOWFLAKE_ID_16:
                return IdUtils.nextTimestampId();
            case SNOWFLAKE_ID_18:
                return IdUtils.nextSnowflakeId();
            default:
                break;
        }

        // Any strategy without a case above ends here and yields null, so callers must handle a
        // missing id.
        return null;
    }

}
