/*
 * Stand-in for the Kuix UI toolkit: a screen with an optional title bar, a vertically scrolled
 * content area and a bottom bar with the first (left) and second (right) menu. It keeps its focused
 * widget and turns keys and pointer events into actions.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;

public class Screen extends Widget {

	String title;
	private Text firstMenu, secondMenu;
	private Widget focused, target;
	private boolean dragged;
	private int scrollY, titleH, menuH, contentH, total;

	public Screen() {
		super("screen");
	}

	/** Makes this the desktop's screen, laid out and with a focused widget. */
	public void setCurrent() {
		synchronized (Kuix.class) {
			Kuix.getDesktop().screen = this;
			Desktop.dirty = true;
			Kuix.getDesktop().validate();
		}
		invalidateAppearance();
	}

	public boolean setAttribute(String name, String value) {
		if (!"title".equals(name))
			return super.setAttribute(name, value);
		title = value;
		return true;
	}

	/** Menus go to the bottom bar, not into the content. */
	public void add(Widget child) {
		boolean first = "firstmenu".equals(child.tag);
		if (!first && !"secondmenu".equals(child.tag)) {
			super.add(child);
			return;
		}
		synchronized (Kuix.class) {
			child.parent = this;
			if (first)
				firstMenu = (Text) child;
			else
				secondMenu = (Text) child;
		}
		invalidate();
	}

	/** h == 0: as high as needed (in a popup). Focuses the first focusable when none is. */
	int layout(int w, int h) {
		int bar = Text.FONT.getHeight() + 4;
		titleH = title != null && title.length() > 0 ? bar : 0;
		menuH = shown(firstMenu) || shown(secondMenu) ? bar : 0;
		int avail = Math.max(0, h - titleH - menuH);
		width = w;
		total = layoutChildren(w, avail);
		contentH = h == 0 ? total : avail;
		height = titleH + contentH + menuH;
		scrollY = Math.max(0, Math.min(scrollY, total - contentH));
		Vector v = new Vector();
		collect(v);
		if (!v.contains(focused)) {
			focused = null;
			if (!v.isEmpty())
				focus((Widget) v.elementAt(0));
		}
		return height;
	}

	private static boolean shown(Text menu) {
		return menu != null && menu.visible;
	}

	private static String action(Text menu) {
		return shown(menu) ? menu.onAction : null;
	}

	private void focus(Widget w) {
		if (w == focused)
			return;
		Widget previous = focused;
		focused = w;
		for (Widget c = w, p = w.parent; p != null; c = p, p = p.parent)
			if (p instanceof List)
				((List) p).focusedWidget = c;
		// scroll it into view
		int top = top(w);
		if (top < scrollY)
			scrollY = top;
		else if (top + w.height > scrollY + contentH)
			scrollY = Math.max(0, Math.min(top + w.height - contentH, total - contentH));
		if (w instanceof FocusableWidget)
			((FocusableWidget) w).onFocus(previous);
		invalidateAppearance();
	}

	private int top(Widget w) {
		int t = 0;
		for (; w != null && w != this; w = w.parent)
			t += w.y;
		return t;
	}

	private int left(Widget w) {
		int l = 0;
		for (; w != null && w != this; w = w.parent)
			l += w.x;
		return l;
	}

	/** A key event (kuix key code, or -6 / -7 for the soft keys); returns the action to send. */
	String keyEvent(byte type, int key) {
		if (focused != null && focused.processKeyEvent(type, key) || type != 10)
			return null;
		if (key == -6 || key == -7)
			return action(key == -6 ? firstMenu : secondMenu);
		if (key == 16)
			return focused == null ? null : focused.onAction;
		if (key == 1 || key == 2) {
			Vector v = new Vector();
			collect(v);
			int i = v.indexOf(focused) + (key == 1 ? -1 : 1);
			if (i >= 0 && i < v.size())
				focus((Widget) v.elementAt(i));
			else
				// nothing more to focus that way: scroll the content
				scrollY = Math.max(0, Math.min(scrollY + (key == 1 ? -contentH : contentH) / 2, total - contentH));
		}
		return null;
	}

	/** A pointer event at (px, py) relative to this screen; returns the action to send. */
	String pointerEvent(byte type, int px, int py) {
		if (type == 20) {
			target = null;
			dragged = false;
			if (py >= height - menuH) {
				target = px < width / 2 ? firstMenu : secondMenu;
				return null;
			}
			if (py < titleH)
				return null;
			Widget w = hit(px, py - titleH + scrollY);
			for (Widget f = w; f != this; f = f.parent)
				if (f.isFocusable()) {
					focus(w = f);
					break;
				}
			if (w != this)
				target = w;
		}
		if (target == null)
			return null;
		if (target == firstMenu || target == secondMenu)
			return type == 21 ? action((Text) target) : null;
		if (type == 22)
			dragged = true;
		else if (type == 21 && dragged)
			type = 23;
		boolean used = target.processPointerEvent(type, px - left(target), py - titleH + scrollY - top(target));
		return type == 21 && !used ? target.onAction : null;
	}

	public void paint(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(0, titleH, width, contentH);
		g.translate(0, titleH - scrollY);
		focusMark = focused;
		super.paint(g);
		g.translate(0, scrollY - titleH);
		g.setClip(cx, cy, cw, ch);
		g.setFont(Text.FONT);
		if (titleH > 0) {
			bar(g, 0, titleH);
			g.drawString(title, 2, 2, Graphics.TOP | Graphics.LEFT);
		}
		if (menuH > 0) {
			bar(g, height - menuH, menuH);
			if (shown(firstMenu))
				g.drawString(firstMenu.text, 2, height - menuH + 2, Graphics.TOP | Graphics.LEFT);
			if (shown(secondMenu))
				g.drawString(secondMenu.text, width - 2, height - menuH + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}

	private void bar(Graphics g, int top, int h) {
		g.setColor(0x404040);
		g.fillRect(0, top, width, h);
		g.setColor(0xFFFFFF);
	}
}
