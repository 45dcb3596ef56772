/*
 * Stand-in for the Kuix UI toolkit: loads layouts from /xml/ (widgets by tag through the
 * converter, "@{property}" bound from a DataProvider), shows popups and sends widget actions
 * "name(a,b)" as messages through the FrameHandler. Kuix.class is the one UI lock.
 */
package org.kalmeo.kuix.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.frame.FrameHandler;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public final class Kuix {

	private static final FrameHandler frameHandler = new FrameHandler();
	static KuixCanvas canvas;
	static Desktop desktop;
	private static KuixConverter converter;

	private Kuix() {
	}

	public static FrameHandler getFrameHandler() {
		return frameHandler;
	}

	public static KuixCanvas getCanvas() {
		return canvas;
	}

	public static Desktop getDesktop() {
		return desktop;
	}

	/** Styles are not rendered. */
	public static void loadCss(String fileName) {
	}

	/** The resource "/xml/" + path; IllegalArgumentException when absent. */
	public static InputStream getXmlResourceInputStream(String path) {
		InputStream in = Kuix.class.getResourceAsStream("/xml/" + path);
		if (in == null)
			throw new IllegalArgumentException("No resource /xml/" + path);
		return in;
	}

	public static Screen loadScreen(String xml, DataProvider dataProvider) {
		return (Screen) load(xml, dataProvider);
	}

	/** Shows the root widget of the layout in a popup. */
	public static PopupBox showPopupBox(String xml, DataProvider dataProvider) {
		return showPopupBox(null, -1, load(xml, dataProvider), null, null, null, null, null);
	}

	/**
	 * Shows content (a Screen, or a widget put in one) in a popup that stays until removed. The
	 * callers pass no style, menus or close action and a duration of -1, so these are not used.
	 */
	public static PopupBox showPopupBox(String styleClass, int duration, Widget content, String firstLabel,
			String firstAction, String secondLabel, String secondAction, String onCloseAction) {
		Screen s = content instanceof Screen ? (Screen) content : new Screen();
		if (s != content)
			s.add(content);
		PopupBox popup = new PopupBox();
		popup.add(s);
		desktop.add(popup);
		return popup;
	}

	private static Widget load(String xml, DataProvider dataProvider) {
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(new InputStreamReader(getXmlResourceInputStream(xml), "UTF-8"));
			Document doc = new Document();
			doc.parse(parser);
			return build(doc.getRootElement(), dataProvider);
		} catch (IOException e) {
			throw new RuntimeException(xml + ": " + e);
		} catch (XmlPullParserException e) {
			throw new RuntimeException(xml + ": " + e);
		}
	}

	/** Attributes in document order, then the text; a list builds its template once per item. */
	private static Widget build(Element e, DataProvider dp) {
		if (converter == null)
			converter = KuixMIDlet.getDefault() == null ? new KuixConverter() : KuixMIDlet.getDefault()
					.createNewConverterInstance();
		Widget w = converter.convertWidgetTag(e.getName());
		if (w == null)
			throw new IllegalArgumentException("Unknown widget tag: " + e.getName());
		Object items = null;
		for (int i = 0; i < e.getAttributeCount(); i++) {
			String name = e.getAttributeName(i);
			Object value = bind(e.getAttributeValue(i), dp);
			if (w instanceof List && "items".equals(name))
				items = value;
			else if (value instanceof Image && w instanceof Picture && "src".equals(name))
				((Picture) w).setImage((Image) value);
			else if (value != null)
				w.setAttribute(name, String.valueOf(value));
		}
		Element template = null;
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < e.getChildCount(); i++) {
			if (e.isText(i))
				text.append(e.getText(i));
			else if (e.getType(i) != Node.ELEMENT)
				continue;
			else if (!(w instanceof List))
				w.add(build(e.getElement(i), dp));
			else if (template == null)
				template = e.getElement(i);
		}
		Object value = bind(text.toString().trim(), dp);
		if (value != null && String.valueOf(value).length() > 0)
			w.setAttribute("text", String.valueOf(value));
		if (items instanceof Vector && template != null)
			for (int i = 0; i < ((Vector) items).size(); i++)
				w.add(build(template, (DataProvider) ((Vector) items).elementAt(i)));
		return w;
	}

	/** Resolves "@{prop}": exactly one binding gives the value itself (maybe null), else text. */
	private static Object bind(String s, DataProvider dp) {
		int a = s.indexOf("@{"), b = s.indexOf('}', a + 1), from = 0;
		if (a == 0 && b == s.length() - 1)
			return dp == null ? null : dp.getValue(s.substring(2, b));
		StringBuffer sb = new StringBuffer();
		for (; a >= 0 && b > a; a = s.indexOf("@{", from), b = s.indexOf('}', a + 1)) {
			Object v = dp == null ? null : dp.getValue(s.substring(a + 2, b));
			sb.append(s.substring(from, a)).append(v == null ? "" : v);
			from = b + 1;
		}
		return sb.append(s.substring(from)).toString();
	}

	/** Sends the action "name(a,b,...)" as message "name"; call it without holding the lock. */
	static void fireAction(String action) {
		if (action == null || (action = action.trim()).length() == 0)
			return;
		int p = action.indexOf('('), q = action.lastIndexOf(')');
		String inner = p < 0 ? "" : action.substring(p + 1, q > p ? q : action.length());
		Vector args = new Vector();
		synchronized (Kuix.class) {
			for (int from = 0, c = 0; c >= 0 && inner.trim().length() > 0; from = c + 1) {
				c = inner.indexOf(',', from);
				args.addElement(argument((c < 0 ? inner.substring(from) : inner.substring(from, c)).trim()));
			}
		}
		Object[] arguments = new Object[args.size()];
		args.copyInto(arguments);
		frameHandler.processMessage(p < 0 ? action : action.substring(0, p).trim(), arguments);
	}

	/** "#id", "#id.text", "#id.focusedWidget", "null", else the text itself. */
	private static Object argument(String a) {
		if ("null".equals(a))
			return null;
		if (!a.startsWith("#"))
			return a;
		int dot = a.indexOf('.');
		Widget w = desktop.lookup(dot < 0 ? a.substring(1) : a.substring(1, dot));
		String property = dot < 0 ? "" : a.substring(dot + 1);
		if (dot < 0)
			return w;
		else if ("text".equals(property) && w instanceof Text)
			return ((Text) w).getText();
		else if ("focusedWidget".equals(property) && w instanceof List)
			return ((List) w).focusedWidget;
		return null;
	}
}
