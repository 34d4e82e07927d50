package app.paging;

import java.io.Serializable;

/**
 * Tag interface for mapper
 */
public interface Mapper extends Serializable {

}
