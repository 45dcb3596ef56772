/*
 * Stand-in for the Kuix UI toolkit: a focusable one-line label with an action.
 */
package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;

public class Button extends FocusableWidget {

	String label = "";

	public Button() {
		super("button");
	}

	public boolean setAttribute(String name, String value) {
		if (!"text".equals(name))
			return super.setAttribute(name, value);
		label = value;
		invalidate();
		return true;
	}

	int prefWidth() {
		return Text.FONT.stringWidth(label) + 8;
	}

	int layout(int w, int h) {
		width = w;
		height = Text.FONT.getHeight() + 4;
		return height;
	}

	public void paint(Graphics g) {
		g.setColor(0x808080);
		g.drawRect(1, 1, width - 3, height - 3);
		g.setColor(0);
		g.setFont(Text.FONT);
		g.drawString(label, 4, 2, Graphics.TOP | Graphics.LEFT);
	}
}
