/*
 * Holds the paging input (page number, page size, count flag, sort orders and timestamp) and, once
 * a query has run, the total and the rows of one page. executeQueryWithType deep-copies the given
 * Select into a count query and adds paging and orders to the original. It then calls two mapper
 * methods by name through reflection, one for the total and one for the rows. The method names
 * come from a StatementIds pair that the caller sets or that a default fills in. setTotal derives
 * the page count and pulls pageNum back into range, and toPageResult copies the outcome into a
 * PageResult.
 */
package app.paging;

import app.meta.OrderParser;
import app.query.Limits;
import app.query.Order;
import app.query.Select;
import app.util.ObjectAccessor;
import app.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Generic page query class
 */
public class PageQuery<T> {

    /**
     * Default statement ids: the QueryDao methods of the same names. The (Class, Select) form
     * uses the *_AS_ID pair unless statement ids were set.
     */
    public static final String SELECT_ID = "queryListWhere";
    public static final String SELECT_MAP_LIST_ID = "selectMapList";
    public static final String COUNT_ID = "countWhere";
    public static final String SELECT_AS_ID = "queryListWhereAs";
    public static final String COUNT_AS_ID = "countByClass";

    private Integer pageNum;
    private Integer pageSize;
    /**
     * Passed on to Limits and Select.withPage; in init it also picks the default page number, 1
     * when true and 0 when false.
     */
    private boolean count;
    private Integer totalRecords;
    private Integer totalPages;
    private Order[] orders;

    /**
     * Kept only when it parses strictly as yyyy-MM-dd HH:mm:ss; otherwise it stays null.
     */
    private String timestamp;

    private List<T> rows;


    /**
     * Null until setStatementIds is called or getStatementIds stores the COUNT_ID and SELECT_ID
     * pair.
     */
    private PageQuery.StatementIds statementIds;

    /**
     * An empty or unparsable value is ignored and the field keeps its old value; the parsed date
     * itself is discarded, because only whether parsing succeeded matters.
     */
    private void setTimestamp(String timestamp) {
        boolean valid = false;
        try {
            if (StringUtil.isNotEmpty(timestamp)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // not date like 2020-02-31
                sdf.setLenient(false);
                sdf.parse(timestamp);
                valid = true;
            }
        } catch (ParseException e) {
        }

        if (valid) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Defaults to page 1 with 10 rows, no count, no orders and no timestamp.
     */
    public PageQuery() {
        this(1, 10);
    }

    public PageQuery(Integer pageNum, Integer pageSize) {
        this(pageNum, pageSize, null, null);
    }

    public PageQuery(Integer pageNum, Integer pageSize, String timestamp) {
        this(pageNum, pageSize, null, timestamp);
    }

    public PageQuery(Integer pageNum, Integer pageSize, boolean count, String timestamp) {
        this(pageNum, pageSize, count, null, timestamp);
    }

    /**
     * Count is false on this path, so a null pageNum becomes 0 in init.
     */
    public PageQuery(Integer pageNum, Integer pageSize, Order[] orders, String timestamp) {
        init(pageNum, pageSize, false, orders, timestamp);
    }

    public PageQuery(Integer pageNum, Integer pageSize, boolean count, Order[] orders, String timestamp) {
        init(pageNum, pageSize, count, orders, timestamp);
    }

    /**
     * Rounds up: 25 records with pageSize 10 give 25/10 = 2 plus 1, so 3 pages, and a pageNum of 5
     * is lowered to 3. With 0 records, totalPages is 0 and pageNum becomes 0.
     */
    public void setTotal(int total) {
        this.totalRecords = total;
        this.totalPages = ((this.totalRecords % this.pageSize) == 0) ? this.totalRecords / this.pageSize : (this.totalRecords / this.pageSize + 1);
        // ensure page num is not larger than total pages
        if (this.pageNum > this.totalPages) {
            this.pageNum = this.totalPages;
        }
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    /**
     * Pairs each field with the direction at the same index; a shorter or null direction array
     * leaves the direction null for OrderParser. A field such as u.name is split into the
     * qualifier u and the name name, and any part after a second dot is dropped. The result is
     * returned, not stored in this object, and is null for a null or empty field list.
     */
    public Order[] buildOrders(String[] sortFields, String[] sortDirections) {
        Order[] orders = null;
        if (sortFields != null && sortFields.length > 0) {
            orders = new Order[sortFields.length];
            Order order;
            for (int i = 0; i < sortFields.length; i++) {
                String field = sortFields[i];
                String direction = null;
                try {
                    direction = sortDirections[i];
                } catch (Exception e) {
                }
                order = null;
                if (StringUtil.isNotEmpty(field) && field.indexOf(".") > -1) {
                    String[] nameParts = field.split("\\.");
                    order = new Order(nameParts[0], nameParts[1], OrderParser.parse(direction));
                } else {
                    order = new Order(field, OrderParser.parse(direction));
                }
                orders[i] = order;
            }
        }
        return orders;
    }

    public Order[] getOrders() {
        return orders;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Builds a Limits from the current page number, page size, count flag and orders.
     */
    public Limits toPageRequest() {
        return new Limits(pageNum, pageSize, isCount(), orders);
    }

    public StatementIds getStatementIds() {
        // Created lazily with COUNT_ID and SELECT_ID unless set beforehand.
        if (statementIds == null) {
            this.statementIds = new StatementIds(COUNT_ID, SELECT_ID);
        }
        return this.statementIds;
    }

    /**
     * Meant for use after a query has run; before that, rows and totals are null.
     */
    public PageResult<T> toPageResult() {
        PageResult<T> resultData = new PageResult<T>();
        resultData.setData(getRows());
        resultData.setPageNum(getPageNum());
        resultData.setPageSize(getPageSize());
        resultData.setTotalRecords(getTotalRecords());
        resultData.setTotalPages(getTotalPages());
        resultData.setTimestamp(getTimestamp());
        return resultData;
    }

    public boolean isCount() {
        return count;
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

    /**
     * Each field is set only while it is still null, so a later call cannot change the page
     * number, page size, orders or timestamp, but count is always overwritten. A null pageNum
     * becomes 1 when counting and 0 otherwise; a null pageSize becomes 10.
     */
    public void init(Integer pageNum, Integer pageSize, boolean count, Order[] orders, String timestamp) {
        if (this.pageNum == null) {
            this.pageNum = pageNum == null ? (count ? 1 : 0) : pageNum;
        }

        if (this.pageSize == null) {
            this.pageSize = pageSize == null ? 10 : pageSize;
        }

        if (this.orders == null) {
            this.orders = orders;
        }

        if (this.timestamp == null) {
            setTimestamp(timestamp);
        }

        this.count = count;

    }

    /**
     * Uses the mapper methods that take only a Select, named by getStatementIds.
     */
    public PageQuery<T> executeQuery(Select select, Mapper mapper) {
        return executeQueryWithType(null, (Select) select, mapper);
    }

    public PageQuery<T> executeQueryWithType(Class<T> clazz, Select select, Mapper mapper) {

        try {
            Class<?> mapperClass = mapper.getClass();

            // The count query is a deep copy, so clearing its columns leaves the row query intact.
            Select countSelect = select.deepCopy();

            // set clone to be true
            ObjectAccessor.getInstance().setProperty(Select.class, countSelect, "clone", true);
            // Replaces the selected columns with a single COUNT( * ), so that the count method
            // returns the total.
            countSelect.getColumns4().clear();
            countSelect.column("COUNT( * )");
            // Paging and orders go only on the row query, after the copy, so the count covers
            // every matching row.
            select.withPage(pageNum, pageSize, count);
            select.addOrders(orders);


            int total = 0;
            List<T> rows;

            if (clazz != null) {
                // Typed form: the mapper methods take (Class, Select). Without caller-set ids the
                // *_AS_ID names are used, and that default pair is not stored.
                StatementIds ids = statementIds != null ? statementIds : new StatementIds(COUNT_AS_ID, SELECT_AS_ID);
                total = (int) ObjectAccessor.getInstance().invokeMethod(mapperClass, mapper, ids.getCountId(), new Class[]{Class.class, Select.class}, new Object[]{clazz, countSelect});
                rows = (List<T>) ObjectAccessor.getInstance().invokeMethod(mapperClass, mapper, ids.getSelectId(), new Class[]{Class.class, Select.class}, new Object[]{clazz, select});
            } else {
                // Untyped form: the mapper methods take only the Select, and getStatementIds
                // stores the default pair on first use.
                total = (int) ObjectAccessor.getInstance().invokeMethod(mapperClass, mapper, getStatementIds().getCountId(), new Class[]{Select.class}, new Object[]{countSelect});
                rows = (List<T>) ObjectAccessor.getInstance().invokeMethod(mapperClass, mapper, getStatementIds().getSelectId(), new Class[]{Select.class}, new Object[]{select});
            }

            // setTotal may lower pageNum, but the rows were already fetched with the page number
            // passed to withPage.
            setTotal(total);
            setRows(rows);

        } catch (Exception e) {
            // Any exception from the copy, the reflection or the mapper calls is wrapped here,
            // with the cause kept.
            throw new IllegalStateException("Page query failed", e);
        }
        return this;
    }

    /**
     * Names of the two mapper methods: countId returns the total and selectId returns the page
     * rows.
     */
    public static class StatementIds {
        private String countId;
        private String selectId;

        public StatementIds() {
        }

        public String getCountId() {
            return countId;
        }

        public String getSelectId() {
            return selectId;
        }

        public void setCountId(String countId) {
            this.countId = countId;
        }

        public void setSelectId(String selectId) {
            this.selectId = selectId;
        }

        public StatementIds(String countId, String selectId) {
            this.countId = countId;
            this.selectId = selectId;
        }
    }

    /**
     * Overrides the default names for both typed and untyped runs, so it must be called before
     * executeQuery.
     */
    public void setStatementIds(StatementIds statementIds) {
        this.statementIds = statementIds;
    }
}
