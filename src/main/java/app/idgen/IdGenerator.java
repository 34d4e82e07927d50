package app.idgen;

import app.meta.IdStrategy;

import java.io.Serializable;

/**
 * Interface represents ID generator
 */
public interface IdGenerator extends Serializable {

    /**
     * generate id based on different strategy
     * @return Pk as Object, it might be Number or String
     */
    Object generate(IdStrategy idStrategy);
}
