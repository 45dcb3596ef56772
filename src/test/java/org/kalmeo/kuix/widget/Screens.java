package org.kalmeo.kuix.widget;

import java.util.Vector;

import org.kalmeo.kuix.core.Kuix;

/** Test helper: reads what the toolkit stand-in shows. */
public class Screens {

	/** The current screen, laid out. */
	public static Screen current() {
		synchronized (Kuix.class) {
			Kuix.getDesktop().validate();
		}
		return Kuix.getDesktop().screen;
	}

	public static int popups() {
		return Kuix.getDesktop().children.size();
	}

	/** The top popup's texts, "" without a popup. */
	public static String popupTexts() {
		return popups() == 0 ? "" : texts((Widget) Kuix.getDesktop().children.lastElement());
	}

	/** The visible texts and button labels in document order, one per line. */
	public static String texts(Widget w) {
		StringBuffer b = new StringBuffer();
		collect(w, b);
		return b.toString();
	}

	private static void collect(Widget w, StringBuffer b) {
		if (!w.visible)
			return;
		if (w instanceof Screen && ((Screen) w).title != null)
			b.append(((Screen) w).title).append('\n');
		if (w instanceof Text && ((Text) w).text.length() > 0)
			b.append(((Text) w).text).append('\n');
		if (w instanceof Button)
			b.append(((Button) w).label).append('\n');
		for (int i = 0; i < w.children.size(); i++)
			collect(w.child(i), b);
	}

	/** The items of a list. */
	public static Vector items(Widget list) {
		return list.children;
	}

	/** The item of the list whose texts contain text. */
	public static Widget item(Widget list, String text) {
		for (int i = 0; i < list.children.size(); i++)
			if (texts(list.child(i)).indexOf(text) >= 0)
				return list.child(i);
		return null;
	}

	public static String action(Widget w) {
		return w.onAction;
	}

	/** The colour of a picture's top left pixel. */
	public static int pixel(Picture p) {
		int[] rgb = new int[1];
		p.image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** The visible buttons of a screen in document order. */
	public static Vector focusables(Widget w) {
		Vector v = new Vector();
		w.collect(v);
		return v;
	}
}
