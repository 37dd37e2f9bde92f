/*
 * Stand-in for the host ERP platform's query filter of the same name: one comparison of a record's
 * property with a value ("=", ">", ">=", "<=" by the values' natural order, or "in" a collection),
 * plus the conditions joined to it by and().
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

	private final String property;
	private final String cp;
	private final Object value;
	private final List<QFilter> andFilters = new ArrayList<QFilter>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public QFilter and(QFilter other) {
		andFilters.add(other);
		return this;
	}

	public boolean test(DynamicObject record) {
		for (QFilter other : andFilters) {
			if (!other.test(record)) {
				return false;
			}
		}
		Object actual = record.get(property);
		if ("in".equals(cp)) {
			return ((Collection<?>) value).contains(actual);
		}
		if (actual == null || value == null) {
			return false;
		}
		@SuppressWarnings("unchecked")
		int order = ((Comparable<Object>) actual).compareTo(value);
		switch (cp) {
		case "=":
			return order == 0;
		case ">":
			return order > 0;
		case ">=":
			return order >= 0;
		case "<=":
			return order <= 0;
		default:
			throw new UnsupportedOperationException(cp);
		}
	}
}
