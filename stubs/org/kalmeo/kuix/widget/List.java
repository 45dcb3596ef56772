/*
 * Stand-in for the Kuix UI toolkit: a list (tag "list"); the loader adds one item per bound
 * DataProvider. focusedWidget is the item that had the focus last.
 */
package org.kalmeo.kuix.widget;

public class List extends Widget {

	public Widget focusedWidget;

	public List() {
		super("list");
	}
}
