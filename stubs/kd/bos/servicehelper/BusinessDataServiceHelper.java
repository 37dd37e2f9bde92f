/*
 * Stand-in for the host ERP platform's data service of the same name: keeps records in memory by
 * entity name in place of the platform's database. selectProperties is ignored; whole records are
 * returned.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

	private static final Map<String, List<DynamicObject>> STORE = new HashMap<String, List<DynamicObject>>();

	public static void save(String entityName, DynamicObject record) {
		STORE.computeIfAbsent(entityName, name -> new ArrayList<DynamicObject>()).add(record);
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
		List<DynamicObject> result = new ArrayList<DynamicObject>();
		for (DynamicObject record : STORE.getOrDefault(entityName, new ArrayList<DynamicObject>())) {
			boolean passes = true;
			for (QFilter filter : filters) {
				passes = passes && filter.test(record);
			}
			if (passes) {
				result.add(record);
			}
		}
		return result.toArray(new DynamicObject[0]);
	}

	public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
		DynamicObject[] records = load(entityName, selectProperties, filters);
		return records.length == 0 ? null : records[0];
	}
}
