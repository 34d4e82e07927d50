/*
 * Adds no state or behaviour to QueryBase.
 */
package app.query;

public class EmptyQuery extends QueryBase {
}
