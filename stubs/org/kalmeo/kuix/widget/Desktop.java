/*
 * Stand-in for the Kuix UI toolkit: holds the current screen and the stack of popups (its
 * children). Events go to the top popup, else to the screen.
 */
package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;

public class Desktop extends Widget {

	static boolean dirty = true;

	Screen screen;

	public Desktop() {
		super("desktop");
	}

	/** Lays out the screen and the popups when something changed. */
	void validate() {
		if (!dirty)
			return;
		dirty = false;
		int w = Kuix.getCanvas().getWidth(), h = Kuix.getCanvas().getHeight();
		if (screen != null)
			screen.layout(w, h);
		for (int i = 0; i < children.size(); i++) {
			Widget p = child(i);
			p.layout(w - 10, h - 10);
			p.x = 5;
			p.y = (h - p.height) / 2;
		}
	}

	/** The top popup's screen, else the current one. */
	private Screen top() {
		return children.isEmpty() ? screen : (Screen) ((Widget) children.lastElement()).getChild();
	}

	/** A key event (kuix key code, or -6 / -7 for the soft keys); returns the action to send. */
	public String keyEvent(byte type, int key) {
		validate();
		Screen s = top();
		return s == null ? null : s.keyEvent(type, key);
	}

	/** A pointer event in canvas coordinates; returns the action to send. */
	public String pointerEvent(byte type, int px, int py) {
		validate();
		Screen s = top();
		if (s != null && s != screen)
			return s.pointerEvent(type, px - s.x - s.parent.x, py - s.y - s.parent.y);
		return s == null ? null : s.pointerEvent(type, px, py);
	}

	/** A widget by id: in the top popup, then in the current screen. */
	public Widget lookup(String id) {
		Widget w = children.isEmpty() ? null : ((Widget) children.lastElement()).getWidget(id);
		return w != null || screen == null ? w : screen.getWidget(id);
	}

	public void paint(Graphics g) {
		validate();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, Kuix.getCanvas().getWidth(), Kuix.getCanvas().getHeight());
		if (screen != null)
			screen.draw(g);
		super.paint(g);
	}
}
