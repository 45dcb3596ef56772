/*
 * Stand-in for the Kuix UI toolkit: makes the widget of a layout tag, null for an unknown tag.
 */
package org.kalmeo.kuix.core;

import org.kalmeo.kuix.widget.Button;
import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;

public class KuixConverter {

	public Widget convertWidgetTag(String tag) {
		if ("screen".equals(tag)) {
			return new Screen();
		} else if ("container".equals(tag)) {
			return new Widget(tag);
		} else if ("text".equals(tag) || "firstmenu".equals(tag) || "secondmenu".equals(tag)) {
			return new Text(tag);
		} else if ("picture".equals(tag)) {
			return new Picture();
		} else if ("button".equals(tag)) {
			return new Button();
		} else if ("list".equals(tag)) {
			return new List();
		}
		return null;
	}
}
