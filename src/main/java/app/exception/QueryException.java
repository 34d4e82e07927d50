/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package app.exception;

public class QueryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public QueryException(String message) {
		super(message);
	}
}
