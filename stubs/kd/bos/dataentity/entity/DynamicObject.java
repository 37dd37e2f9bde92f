/*
 * Stand-in for the host ERP platform's data class of the same name: a record of named values whose
 * primary key is its "id" value.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject extends DataEntityBase {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	@Override
	public Object getPkValue() {
		return values.get("id");
	}
}
