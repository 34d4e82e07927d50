package app.criteria;

import app.query.ColumnRef;
import app.query.OperatorCondition;
import app.meta.Operator;

/**
 * 条件
 * 
 *
 */
public class Criterion extends OperatorCondition {

	/**
	 * The constructor of Criterion.
	 */
	public Criterion() {
	}

	/**
	 * Create a IN criterion, such as "column in values"
	 * 
	 * @param column
	 * @param values
	 *            : the comparison value
	 * @return
	 */
	public static Criterion inColumn(ColumnRef column, Object values) {
		// The values object is passed on as given: nothing here checks that it is a collection or
		// array, or handles null or empty input. The same holds for every factory in this class.
		return new Criterion(column, Operator.IN, values);
	}
	
	/**
	 * @see inColumn
	 * 
	 * @param field
	 * @param values
	 * @return
	 */
	public static Criterion inName(String field, Object values) {
		// A null table leaves the field unqualified. Every Name variant passes null here, while
		// the Qualified variants pass the given table.
		return new Criterion(null, field, Operator.IN, values);
	}
	
	/**
	 * @see inColumn
	 * 
	 * @param table
	 * @param field
	 * @param values
	 * @return
	 */
	public static Criterion inQualified(String table, String field, Object values) {
		// Table and field are plain strings and are not checked for null or blank.
		return new Criterion(table, field, Operator.IN, values);
	}
	
	/**
	 * Create a IS criterion, such as "column is value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion isColumn(ColumnRef column, Object value) {
		// IS carries the given value, unlike IS_NULL, which carries none.
		return new Criterion(column, Operator.IS, value);
	}
	
	/**
	 * @see isColumn
	 * 
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion isName(String field, Object value) {
		return new Criterion(null, field, Operator.IS, value);
	}
	
	/**
	 * @see isColumn
	 * 
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion isQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.IS, value);
	}
	
	/**
	 * Create a IS NOT criterion, such as "column is not value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion isNotColumn(ColumnRef column, Object value) {
		return new Criterion(column, Operator.IS_NOT, value);
	}
	
	/**
	 * @see isNotColumn
	 * 
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion isNotName(String field, Object value) {
		return new Criterion(null, field, Operator.IS_NOT, value);
	}
	
	/**
	 * @see isNotColumn
	 * 
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion isNotQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.IS_NOT, value);
	}
		
	
	/**
	 * Create a IS NULL criterion, such as "column IS NULL"
	 * 
	 * @param column
	 *            : the condition column
	 * @return
	 */
	public static Criterion isNull(ColumnRef column) {
		// IS_NULL needs no comparison value, so null is passed as the value.
		return new Criterion(column, Operator.IS_NULL, null);
	}
	
	/**
	 * @see isNull
	 * @param field
	 * @return
	 */
	public static Criterion isNullName(String field) {
		return new Criterion(null, field, Operator.IS_NULL, null);
	}

	/**
	 * @see isNull
	 * @param table
	 * @param field
	 * @return
	 */
	public static Criterion isNullQualified(String table, String field) {
		return new Criterion(table, field, Operator.IS_NULL, null);
	}
	
	/** Alias of isNull
	 * @param column
	 * @return
	 */
	public static Criterion isNullColumn(ColumnRef column) {
		// Builds exactly the same criterion as isNull, so either name may be used.
		return new Criterion(column, Operator.IS_NULL, null);
	}
	
	/** @see isNullColumn
	 * @param field
	 * @return
	 */
	public static Criterion isNullNameAlt(String field) {
		// Builds the same criterion as isNullName.
		return new Criterion(null, field, Operator.IS_NULL, null);
	}

	/** @see isNullColumn
	 * @param table
	 * @param field
	 * @return
	 */
	public static Criterion isNullQualifiedAlt(String table, String field) {
		// Builds the same criterion as isNullQualified.
		return new Criterion(table, field, Operator.IS_NULL, null);
	}
	

	/**
	 * Create a LIKE criterion, such as "column like value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion likeColumn(ColumnRef column, Object value) {
		return new Criterion(column, Operator.LIKE, value);
	}
	
	/** @see likeColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion likeName(String field, Object value) {
		return new Criterion(null, field, Operator.LIKE, value);
	}
	
	/** @see likeColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion likeQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.LIKE, value);
	}
	
	/**
	 * Create a LIKE_L criterion, such as "column like %value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion likeLeftColumn(ColumnRef column, Object value) {
		// Nothing here adds a % to the value. The LIKE_L operator is the only difference from
		// likeColumn.
		return new Criterion(column, Operator.LIKE_L, value);
	}
	
	/** @see likeLeftColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion likeLeftName(String field, Object value) {
		return new Criterion(null, field, Operator.LIKE_L, value);
	}
	
	/** @see likeLeftColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion likeLeftQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.LIKE_L, value);
	}
	
	/**
	 * Create a LIKE_R criterion, such as "column like value%"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion likeRightColumn(ColumnRef column, Object value) {
		// Nothing here adds a % to the value. The LIKE_R operator is the only difference from
		// likeColumn.
		return new Criterion(column, Operator.LIKE_R, value);
	}
	
	/** @see likeRightColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion likeRightName(String field, Object value) {
		return new Criterion(null, field, Operator.LIKE_R, value);
	}
	
	/** @see likeRightColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion likeRightQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.LIKE_R, value);
	}
	
	/**
	 * Create a LT criterion, such as "column < value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion lessThanColumn(ColumnRef column, Object value) {
		// The value's type is not checked against the column. Whatever is passed reaches
		// OperatorCondition unchanged.
		return new Criterion(column, Operator.LESS_THAN, value);
	}
	
	/** @see lessThanColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion lessThanName(String field, Object value) {
		return new Criterion(null, field, Operator.LESS_THAN, value);
	}
	
	/** @see lessThanColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion lessThanQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.LESS_THAN, value);
	}
	
	/**
	 * Create a LE criterion, such as "column <= value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion lessThanOrEqualToColumn(ColumnRef column, Object value) {
		return new Criterion(column, Operator.LESS_THAN_OR_EQUAL_TO, value);
	}
	
	/** @see lessThanOrEqualToColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion lessThanOrEqualToName(String field, Object value) {
		return new Criterion(null, field, Operator.LESS_THAN_OR_EQUAL_TO, value);
	}
	
	/** @see lessThanOrEqualToColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion lessThanOrEqualToQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.LESS_THAN_OR_EQUAL_TO, value);
	}

	/**
	 * Create a NET criteria, such as "column <> value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion notEqualToColumn(ColumnRef column, Object value) {
		// A null value still gives NOT_EQUAL_TO here and is not turned into IS_NOT.
		return new Criterion(column, Operator.NOT_EQUAL_TO, value);
	}
	
	/** @see notEqualToColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notEqualToName(String field, Object value) {
		return new Criterion(null, field, Operator.NOT_EQUAL_TO, value);
	}

	/** @see notEqualToColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notEqualToQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.NOT_EQUAL_TO, value);
	}
	
	/**
	 * Create a notIN criterion, such as "column NOT IN (v1, v2)"
	 * 
	 * @param column
	 * @param values
	 *            : the comparison value
	 * @return
	 */
	public static Criterion notInColumn(ColumnRef column, Object values) {
		// As with IN, the values object is passed on without any check on its shape or size.
		return new Criterion(column, Operator.NOT_IN, values);
	}
	
	/**
	 * @see notInColumn
	 * @param field
	 * @param values
	 * @return
	 */
	public static Criterion notInName(String field, Object values) {
		return new Criterion(null, field, Operator.NOT_IN, values);
	}

	/**
	 * Create a BETWEEN criterion, such as column BETWEEN value1 AND value2
	 * 
	 * @param column
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static Criterion between(ColumnRef column, Object value1,
			Object value2) {
		// The two bounds are packed into a two-element array in the given order, so between(c, 1,
		// 10) carries {1, 10}. The bounds are neither compared nor checked for null.
		return new Criterion(column, Operator.BETWEEN, new Object[] { value1, value2});
	}
	
	/**@see notInColumn
	 * @param table
	 * @param field
	 * @param values
	 * @return
	 */
	public static Criterion notInQualified(String table, String field, Object values) {
		return new Criterion(table, field, Operator.NOT_IN, values);
	}
	
	/** @see between
	 * @param field
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static Criterion betweenName(String field, Object value1,
			Object value2) {
		// Same packing as between, but with a null table.
		return new Criterion(null, field, Operator.BETWEEN, new Object[] { value1, value2});
	}
	
	/**
	 * Create a notLike criterion, such as "date_field NOT LIKE '2007%'"
	 * 
	 * @param column
	 *            : the criterion column
	 * @param value
	 *            : the condition value
	 * @return
	 */
	public static Criterion notLikeColumn(ColumnRef column, Object value) {
		// The value is passed unchanged, with no % added. The pattern must already hold any
		// wildcards.
		return new Criterion(column, Operator.NOT_LIKE, value);
	}
	
	/**@see between
	 * @param table
	 * @param field
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static Criterion betweenQualified(String table, String field, Object value1,
			Object value2) {
		return new Criterion(table, field, Operator.BETWEEN, new Object[] { value1, value2});
	}
	
	/**
	 * @see notLikeColumn
	 * 
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notLikeName(String field, Object value) {
		return new Criterion(null, field, Operator.NOT_LIKE, value);
	}

	/** Create a EQ criterion, such as "column = value"
	 * @param column
	 * @param value
	 * @return
	 */
	public static Criterion equalToColumn(ColumnRef column, Object value) {
		// A null value still gives EQUAL_TO. Nothing here switches to IS_NULL.
		return new Criterion(column, Operator.EQUAL_TO, value);
	}

	/**
	 * @see notLikeColumn
	 * 
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notLikeQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.NOT_LIKE, value);
	}

	/** @see equalToColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion equalToName(String field, Object value) {
		return new Criterion(null, field, Operator.EQUAL_TO, value);
	}

	/**
	 * Create a notLikeLeft criterion, such as "date_field NOT LIKE %2007"
	 * 
	 * @param column
	 *            : the criterion column
	 * @param value
	 *            : the condition value
	 * @return
	 */
	public static Criterion notLikeLeftColumn(ColumnRef column, Object value) {
		// Only the NOT_LIKE_L operator differs from notLikeColumn. The value is not altered.
		return new Criterion(column, Operator.NOT_LIKE_L, value);
	}

	/**
	 * @see equalToColumn
	 * 
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion equalToQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.EQUAL_TO, value);
	}

	/** @see notLikeLeftColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notLikeLeftName(String field, Object value) {
		return new Criterion(null, field, Operator.NOT_LIKE_L, value);
	}

	/**
	 * Create a GT criterion, such as "column > value"
	 * 
	 * @param column
	 * @param value
	 *            : the comparison value
	 * @return
	 */
	public static Criterion greaterThanColumn(ColumnRef column, Object value) {
		return new Criterion(column, Operator.GREATER_THAN, value);
	}

	/**@see notLikeLeftColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notLikeLeftQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.NOT_LIKE_L, value);
	}

	/**
	 * @see greaterThanColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion greaterThanName(String field, Object value) {
		return new Criterion(null, field, Operator.GREATER_THAN, value);
	}

	/**
	 * Create a notLikeRight criterion, such as "date_field NOT LIKE 2007%"
	 * 
	 * @param column
	 *            : the criterion column
	 * @param value
	 *            : the condition value
	 * @return
	 */
	public static Criterion notLikeRightColumn(ColumnRef column, Object value) {
		// Only the NOT_LIKE_R operator differs from notLikeColumn. The value is not altered.
		return new Criterion(column, Operator.NOT_LIKE_R, value);
	}
	
	/**@see greaterThanColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion greaterThanQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.GREATER_THAN, value);
	}

	/**
	 * @see notLikeRightColumn
	 * 
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notLikeRightName(String field, Object value) {
		return new Criterion(null, field, Operator.NOT_LIKE_R, value);
	}

	/** Create a GE criterion, such as "column >= value"
	 * @param column
	 * @param value
	 * @return
	 */
	public static Criterion greaterThanOrEqualToColumn(ColumnRef column, Object value) {
		return new Criterion(column, Operator.GREAT_THAN_OR_EQUAL_TO, value);
	}

	/**@see notLikeRightColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion notLikeRightQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.NOT_LIKE_R, value);
	}

	/**
	 * @see greaterThanOrEqualToColumn
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion greaterThanOrEqualToName(String field, Object value) {
		return new Criterion(null, field, Operator.GREAT_THAN_OR_EQUAL_TO, value);
	}

	/**
	 * @see greaterThanOrEqualToColumn
	 * @param table
	 * @param field
	 * @param value
	 * @return
	 */
	public static Criterion greaterThanOrEqualToQualified(String table, String field, Object value) {
		return new Criterion(table, field, Operator.GREAT_THAN_OR_EQUAL_TO, value);
	}


	/** The constructor of Criterion.
	 * @param table
	 * @param field
	 * @param operator
	 * @param value
	 */
	public Criterion(String table, String field, Operator operator,
			Object value) {
		// The first OperatorCondition argument is always null for criteria built here. In that
		// call, value comes before operator, the reverse of this constructor's parameter order.
		super(null, table, field, value, operator);
	}

	/** The constructor of Criterion.
	 * @param column
	 * @param operator
	 * @param value
	 */
	public Criterion(ColumnRef column, Operator operator, Object value) {
		// A null column throws NullPointerException here. Only the table and name read from the
		// column are passed on; this constructor does not keep the ColumnRef itself.
		super(null, column.getTable(), column.getName(), value, operator);
	}

}
