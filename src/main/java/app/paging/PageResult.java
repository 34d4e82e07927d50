/*
 * Plain holder for one page of results and its paging figures. PageQuery.toPageResult fills it
 * field by field, and callers read it through the getters; nothing here checks or derives a value.
 */
package app.paging;

import java.util.List;

/**
 * Generic page result class
 */
public class PageResult<T> {

    private List<T> data;

    private Integer pageNum;
    private Integer pageSize;

    private Integer totalRecords;
    /**
     * Taken as given; it is not recomputed here from totalRecords and pageSize.
     */
    private Integer totalPages;

    private String timestamp;

    public List<T> getData() {
        return data;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * The labels differ from the field names (ResultData, pagenum, pagesize, totalPage), so
     * anything that reads this text must use these labels.
     */
    @Override
    public String toString() {
        return "ResultData{" +
                "data=" + data +
                ", pagenum=" + pageNum +
                ", pagesize=" + pageSize +
                ", totalRecords=" + totalRecords +
                ", totalPage=" + totalPages +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

}
