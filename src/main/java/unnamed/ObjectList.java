/*
 * Wraps a Vector so that index-based get, set, removeAt and insertAt ignore out-of-range indexes
 * instead of throwing, with get returning null.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList {

	private Vector items;

	public ObjectList(String s) {
		this.items = new Vector();
	}

	public ObjectList() {
		this.items = new Vector();
	}

	public final void add(Object o) {
		this.items.addElement(o);
	}

	public final int size() {
		if (this.items == null) {
			return 0;
		}
		return this.items.size();
	}

	public final Object get(int i) {
		if (i >= 0 && i < this.items.size()) {
			return this.items.elementAt(i);
		}
		return null;
	}

	public final void set(Object o, int i) {
		if (i >= 0 && i < this.items.size()) {
			this.items.setElementAt(o, i);
		}
	}

	public final int indexOf(Object o) {
		return this.items.indexOf(o);
	}

	public final void removeAt(final int i) {
		if (i >= 0 && i < this.items.size()) {
			this.items.removeElementAt(i);
		}
	}

	public final void remove(Object o) {
		this.items.removeElement(o);
	}

	public final void clear() {
		this.items.removeAllElements();
	}

	/**
	 * An index equal to size is accepted, so the item is appended at the end.
	 */
	public final void insertAt(Object o, final int i) {
		if (i >= 0 && i <= this.items.size()) {
			this.items.insertElementAt(o, i);
		}
	}
}
