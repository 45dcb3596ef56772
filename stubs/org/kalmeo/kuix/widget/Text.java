/*
 * Stand-in for the Kuix UI toolkit: wrapped text in the default font. Also the screen menus (tags
 * "firstmenu" and "secondmenu"), whose text is their label.
 */
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Text extends Widget {

	static final Font FONT = Font.getDefaultFont();

	String text = "";
	private Vector lines = new Vector();

	public Text() {
	}

	public Text(String tag) {
		super(tag);
	}

	public String getText() {
		return text;
	}

	public boolean setAttribute(String name, String value) {
		if (!"text".equals(name))
			return super.setAttribute(name, value);
		text = value;
		invalidate();
		return true;
	}

	int prefWidth() {
		return FONT.stringWidth(text) + 2;
	}

	/** Wraps at spaces (or anywhere in a too long word) and at line breaks. */
	int layout(int w, int h) {
		width = w;
		lines = new Vector();
		int start = 0, n = text.length();
		while (start < n) {
			int end = start, space = -1;
			for (; end < n && text.charAt(end) != '\n'
					&& FONT.substringWidth(text, start, end - start + 1) <= w - 2; end++)
				if (text.charAt(end) == ' ')
					space = end;
			if (end < n && text.charAt(end) != '\n' && space > start)
				end = space;
			else if (end == start && text.charAt(end) != '\n')
				end++;
			lines.addElement(text.substring(start, end));
			start = end < n && (text.charAt(end) == ' ' || text.charAt(end) == '\n') ? end + 1 : end;
		}
		height = lines.size() * FONT.getHeight();
		return height;
	}

	public void paint(Graphics g) {
		g.setFont(FONT);
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), 1, i * FONT.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
