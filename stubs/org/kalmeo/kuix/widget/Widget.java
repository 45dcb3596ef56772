/*
 * Stand-in for the Kuix UI toolkit: a widget, also the plain container (tag "container"). Children
 * stack vertically, or left to right with layout="row". Positions are relative to the parent.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;

public class Widget {

	/** Set while a screen paints: the widget that gets the focus mark. */
	static Widget focusMark;

	public Widget parent;
	final Vector children = new Vector();
	String tag, id, onAction;
	boolean visible = true, row;
	int x, y, width, height;
	private int custom;
	private Image buffer;

	public Widget() {
	}

	public Widget(String tag) {
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The first child or null. */
	public Widget getChild() {
		return children.isEmpty() ? null : child(0);
	}

	final Widget child(int i) {
		return (Widget) children.elementAt(i);
	}

	/** This widget or a descendant with that id, depth-first. */
	public Widget getWidget(String id) {
		if (id.equals(this.id))
			return this;
		for (int i = 0; i < children.size(); i++) {
			Widget w = child(i).getWidget(id);
			if (w != null)
				return w;
		}
		return null;
	}

	public void add(Widget child) {
		synchronized (Kuix.class) {
			children.addElement(child);
			child.parent = this;
			child.onAdded(this);
		}
		invalidate();
	}

	public void remove() {
		synchronized (Kuix.class) {
			Widget p = parent;
			if (p == null)
				return;
			p.children.removeElement(this);
			parent = null;
			onRemoved(p);
		}
		invalidate();
	}

	/** Relayout and repaint. */
	public void invalidate() {
		Desktop.dirty = true;
		invalidateAppearance();
	}

	/** Repaints only what is on the desktop: the host's repaint races with its own painting. */
	public void invalidateAppearance() {
		Widget root = this;
		while (root.parent != null)
			root = root.parent;
		if (Kuix.getCanvas() != null && Kuix.getDesktop() != null
				&& (root == Kuix.getDesktop() || root == Kuix.getDesktop().screen))
			Kuix.getCanvas().repaint();
	}

	public void invalidateStylePropertiesCache(boolean propagateToChildren) {
		invalidateAppearance();
	}

	protected void onAdded(Widget parent) {
	}

	protected void onRemoved(Widget parent) {
	}

	public boolean processKeyEvent(byte type, int kuixKeyCode) {
		return false;
	}

	public boolean processPointerEvent(byte type, int x, int y) {
		return false;
	}

	public boolean isFocusable() {
		return false;
	}

	/** Styles (class, style) are not rendered. */
	public boolean setAttribute(String name, String value) {
		if ("id".equals(name))
			id = value;
		else if ("visible".equals(name))
			visible = !"false".equals(value);
		else if ("onAction".equals(name))
			onAction = value;
		else if ("layout".equals(name))
			row = "row".equals(value);
		else
			return "class".equals(name) || "style".equals(name);
		return true;
	}

	/** Paints the visible children. */
	public void paint(Graphics g) {
		for (int i = 0; i < children.size(); i++)
			child(i).draw(g);
	}

	/** True when paint is overridden outside org.kalmeo (a project widget). */
	final boolean custom() {
		if (custom == 0) {
			custom = 1;
			try {
				if (!getClass().getMethod("paint", new Class[] { Graphics.class }).getDeclaringClass().getName()
						.startsWith("org.kalmeo."))
					custom = 2;
			} catch (Exception e) {
			}
		}
		return custom == 2;
	}

	/** Project widgets, and containers holding one, take the remaining height. */
	final boolean fills() {
		if (custom())
			return true;
		for (int i = 0; i < children.size(); i++)
			if (child(i).visible && child(i).fills())
				return true;
		return false;
	}

	int prefWidth() {
		int s = 0;
		for (int i = 0; i < children.size(); i++)
			if (child(i).visible)
				s = row ? s + child(i).prefWidth() : Math.max(s, child(i).prefWidth());
		return s;
	}

	/** Lays out at width w; h is the height a filling widget gets. Returns the height. */
	int layout(int w, int h) {
		width = w;
		height = custom() ? h : layoutChildren(w, h);
		return height;
	}

	final int layoutChildren(int w, int h) {
		Vector v = new Vector();
		for (int i = 0; i < children.size(); i++)
			if (child(i).visible)
				v.addElement(child(i));
		int n = v.size(), pos = 0, max = 0, fixed = 0, fill = 0;
		for (int i = 0; i < n; i++) {
			Widget c = (Widget) v.elementAt(i);
			if (row) {
				// each its preferred width, the last the rest
				int cw = i == n - 1 ? w - pos : Math.min(c.prefWidth(), w - pos);
				c.x = pos;
				c.y = 0;
				max = Math.max(max, c.layout(cw, h));
				pos += cw;
			} else if (c.fills())
				fill++;
			else
				fixed += c.layout(w, 0);
		}
		if (row)
			return max;
		int share = fill > 0 ? Math.max(0, h - fixed) / fill : 0;
		for (int i = 0; i < n; i++) {
			Widget c = (Widget) v.elementAt(i);
			if (c.fills())
				c.layout(w, share);
			c.x = 0;
			c.y = pos;
			pos += c.height;
		}
		return pos;
	}

	/** Draws this widget at its place; project widgets paint into an image of their own size. */
	final void draw(Graphics g) {
		if (!visible)
			return;
		g.translate(x, y);
		boolean mark = this == focusMark;
		if (mark) {
			g.setColor(0xC0C0C0);
			g.fillRect(0, 0, width, height);
		}
		if (!custom()) {
			g.setColor(0);
			paint(g);
		} else if (width > 0 && height > 0) {
			if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height)
				buffer = Image.createImage(width, height);
			paint(buffer.getGraphics());
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		if (mark) {
			g.setColor(0);
			g.drawRect(0, 0, width - 1, height - 1);
		}
		g.translate(-x, -y);
	}

	/** The deepest visible widget at (px, py), relative to this one. */
	final Widget hit(int px, int py) {
		for (int i = 0; i < children.size(); i++) {
			Widget c = child(i);
			if (c.visible && px >= c.x && py >= c.y && px < c.x + c.width && py < c.y + c.height)
				return c.hit(px - c.x, py - c.y);
		}
		return this;
	}

	/** Adds the visible focusable descendants in document order. */
	final void collect(Vector v) {
		for (int i = 0; i < children.size(); i++) {
			Widget c = child(i);
			if (c.visible) {
				if (c.isFocusable())
					v.addElement(c);
				c.collect(v);
			}
		}
	}
}
