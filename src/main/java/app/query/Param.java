/*
 * Carries one typed query value with its target column names plus enabled and locked flags, and
 * extends Query with itself as the type argument, as Select does.
 */
package app.query;

import java.io.Serializable;

public class Param<T> extends Query<Param<T>> implements Serializable {
    /**
     * 值
     */
    private T value = null;
    /**
     * 列名
     */
    private String[] columnNames = null;

    /**
     * 启用该属性
     */
    private boolean enabled = true;
    /**
     * 是否锁定
     */
    private boolean locked = false;

    //--------------------------------------------------------------------------------------------------

    public Param() {
        // Hands this instance to the inherited init, the same call Select's constructor makes.
        super.init(this);
    }

    //--------------------------------------------------------------------------------------------------

    public String[] getColumnNames() {
        return columnNames;
    }

    public T getValue() {
        return value;
    }


    public boolean isLocked() {
        return locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    //--------------------------------------------------------------------------------------------------

    /**
     * @param columnNames 列名
     */
    public void setColumnNames(String... columnNames) {
        // Keeps the given array as is; a call with no arguments stores an empty array rather than
        // null.
        this.columnNames = columnNames;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * @param value 值对象
     */
    public void setValue(T value) {
        this.value = value;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
