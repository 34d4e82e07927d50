package app.query;

import java.io.Serializable;

/**
 * Class Page
 */
public class Page implements Serializable {

    /**
     * 标识列名称
     */
    private String idName;

    /**
     * 当前页
     */
    private Integer pageNum;

    /**
     * 每页行数
     */
    private Integer pageSize;

    /**
     * 是否需要数据总计
     */
    private boolean countTotal = true;


    /**
     * The no-arg constructor keeps countTotal true.
     */
    public Page() {
    }

    public String getIdName() {
        return idName;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public boolean isCountTotal() {
        return countTotal;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setPageNum(Integer pagenum) {
        this.pageNum = pagenum;
    }

    public void setPageSize(Integer pagesize) {
        this.pageSize = pagesize;
    }

    public void setCountTotal(boolean countTotal) {
        this.countTotal = countTotal;
    }

    @Override
    public String toString() {
        // countTotal is not printed.
        return "Page{" +
                "idName='" + idName + '\'' +
                ", pagenum=" + pageNum +
                ", pagesize=" + pageSize +
                '}';
    }

    /**
     * 构造器
     *
     * @param pageNum  页数
     * @param pageSize 每页行数
     */
    public Page(Integer pageNum, Integer pageSize) {
        // Passes false, so this and the idName three-argument form turn the total count off. This
        // differs from the no-arg default of true.
        this(null, pageNum, pageSize, false);
    }

    /**
     * 构造器
     *
     * @param pageNum   页数
     * @param pageSize  每页行数
     * @param hasTotial 是否需要数据总计
     */
    public Page(Integer pageNum, Integer pageSize, boolean hasTotial) {
        // Only the constructors that take hasTotial can enable counting.
        this(null, pageNum, pageSize, hasTotial);
    }

    /**
     * 构造器
     *
     * @param idName   标识列名称，作为select count的根列
     * @param pageNum  页数
     * @param pageSize 每页行数
     */
    public Page(String idName, Integer pageNum, Integer pageSize) {
        // Per its comment, idName is the root column for the select count.
        this(idName, pageNum, pageSize, false);
    }

    /**
     * 构造器
     *
     * @param idName    标识列名称，作为select count的根列
     * @param pageNum   页数
     * @param pageSize  每页行数
     * @param hasTotial 是否需要数据总计
     */
    public Page(String idName, Integer pageNum, Integer pageSize, boolean hasTotial) {
        // Values are stored as given, with no range or null checks. pageNum and pageSize may be
        // null or zero.
        this.idName = idName;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.countTotal = hasTotial;
    }

}
