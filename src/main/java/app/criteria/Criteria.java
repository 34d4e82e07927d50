/*
 * Builds an ordered list of conditions, each pairing a Criterion or a nested Criteria with an AND
 * or OR connector. The static factories create a new instance whose first entry is tagged AND, and
 * the instance methods append to it and return this for chaining. getCriteria exposes that same
 * list, not a copy.
 */
package app.criteria;

import app.query.Condition;
import app.meta.Connector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多个 Criterion Condition
 * 
 *
 */
public class Criteria implements Serializable{
	
	public static Criteria where(Criterion criterion) {
		return whereCriterion(criterion);
	}
	
	public static Criteria whereCriterion(Criterion criterion) {
		Criteria answer = new Criteria();
		answer.criteria.add(new Condition(Connector.AND, criterion));
		return answer;
	}
	
	public static Criteria whereCriteria(Criteria criteria) {
		Criteria answer = new Criteria();
		answer.criteria.add(new Condition(Connector.AND, criteria));
		return answer;
	}
	
	/**
	 * criteria
	 */
	private List<Condition> criteria = new ArrayList<Condition>();
	
	public Criteria andCriterion(Criterion criterion) {
		criteria.add(new Condition(Connector.AND, criterion));
		return this;
	}
	
	/**
	 * The parameter shadows the field, so this.criteria is the list being appended to.
	 */
	public Criteria andCriteria(Criteria criteria) {
		this.criteria.add(new Condition(Connector.AND, criteria));
		return this;
	}
	
	public List<Condition> getCriteria() {
		return criteria;
	}

	public Criteria orCriterion(Criterion criterion) {
		criteria.add(new Condition(Connector.OR, criterion));
		return this;
	}
	
	public Criteria orCriteria(Criteria criteria) {
		this.criteria.add(new Condition(Connector.OR, criteria));
		return this;
	}
}
