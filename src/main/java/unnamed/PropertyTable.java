/*
 * Keeps a name string and delegates storage, lookup, removal, clearing and key enumeration to an
 * internal Hashtable.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertyTable {
	private Hashtable table = new Hashtable();
	public String name = "";

	public PropertyTable(String string) {
		table = new Hashtable();
		name = string;
	}
	public PropertyTable() {
		table = new Hashtable();
	}

	public final Object get(Object key) {
		return table.get(key);
	}

	public final void clear() {
		table.clear();
	}

	public final Enumeration keys() {
		return table.keys();
	}

	/**
	 * Two PropertyTables are equal when their backing tables hold the same mappings; any other
	 * argument is compared against the backing table directly, so a plain Map with the same
	 * entries also matches.
	 */
	public final boolean equals(Object other) {
		if (other instanceof PropertyTable) {
			return table.equals(((PropertyTable) other).table);
		}
		return table.equals(other);
	}

	public final void put(Object key, Object value) {
		table.put(key, value);
	}

	public final void remove(Object key) {
		table.remove(key);
	}
}
