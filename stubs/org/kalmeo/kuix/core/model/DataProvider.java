/*
 * Stand-in for the Kuix toolkit's data provider: answers the "@{property}" bindings of a layout.
 */
package org.kalmeo.kuix.core.model;

import java.util.Hashtable;
import java.util.Vector;

public class DataProvider {

	private final Hashtable items = new Hashtable();

	/** Default: the Vector of items added under the property, else null. */
	protected Object getUserDefinedValue(String property) {
		return items.get(property);
	}

	public void addItem(String property, DataProvider item) {
		Vector v = (Vector) items.get(property);
		if (v == null) {
			v = new Vector();
			items.put(property, v);
		}
		v.addElement(item);
	}

	/** The value a binding "@{property}" gets. */
	public Object getValue(String property) {
		return getUserDefinedValue(property);
	}
}
