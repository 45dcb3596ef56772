/*
 * Stand-in for the Kuix UI toolkit: a focusable container with an action.
 */
package org.kalmeo.kuix.widget;

public class ListItem extends FocusableWidget {

	public ListItem(String tag) {
		super(tag);
	}
}
