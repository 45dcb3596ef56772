/*
 * Stand-in for the Kuix UI toolkit: a widget that takes the focus.
 */
package org.kalmeo.kuix.widget;

public class FocusableWidget extends Widget {

	public FocusableWidget() {
	}

	public FocusableWidget(String tag) {
		super(tag);
	}

	/** Called after the widget got the focus (and was laid out). */
	protected void onFocus(Widget previousFocusedWidget) {
	}

	public boolean isFocusable() {
		return true;
	}
}
