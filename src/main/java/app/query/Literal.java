/*
 * Wraps one value of any type, null included, so it can travel inside a serializable query and
 * print itself.
 */
package app.query;

import java.io.Serializable;

public class Literal implements Serializable {

    private Object value;

    public Literal(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Original{" +
                "value='" + value + '\'' +
                '}';
    }


}
