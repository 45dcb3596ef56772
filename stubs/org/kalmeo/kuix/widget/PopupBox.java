/*
 * Stand-in for the Kuix UI toolkit: a framed box over the screen holding a Screen (its title and
 * children). remove() takes it off the desktop.
 */
package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;

public class PopupBox extends Widget {

	public boolean cleanUpWhenRemoved;

	/** Width w, at most h high. */
	int layout(int w, int h) {
		Widget s = getChild();
		if (s.layout(w - 2, 0) > h - 2)
			s.layout(w - 2, h - 2);
		s.x = 1;
		s.y = 1;
		width = w;
		height = s.height + 2;
		return height;
	}

	public void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0);
		g.drawRect(0, 0, width - 1, height - 1);
		super.paint(g);
	}
}
