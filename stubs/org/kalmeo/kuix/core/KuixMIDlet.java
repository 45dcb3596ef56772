/*
 * Stand-in for the Kuix UI toolkit: the MIDlet base. The first startApp shows the canvas with a
 * splash, then calls initDesktopStyles and initDesktopContent and shows the desktop.
 */
package org.kalmeo.kuix.core;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.kalmeo.kuix.widget.Desktop;

public abstract class KuixMIDlet extends MIDlet {

	private static KuixMIDlet instance;
	private boolean started;

	public KuixMIDlet() {
		instance = this;
	}

	public static KuixMIDlet getDefault() {
		return instance;
	}

	protected void startApp() throws MIDletStateChangeException {
		if (started)
			return;
		started = true;
		KuixCanvas canvas = new KuixCanvas();
		Kuix.canvas = canvas;
		Display.getDisplay(this).setCurrent(canvas);
		try {
			canvas.splashImage = Image.createImage(getInitializationImageFile());
		} catch (Exception e) {
		}
		canvas.repaint();
		canvas.serviceRepaints();
		initDesktopStyles();
		Kuix.desktop = new Desktop();
		initDesktopContent(Kuix.desktop);
		canvas.splash = false;
		canvas.repaint();
	}

	protected void pauseApp() {
		onPause();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		onDestroy();
	}

	public void initDesktopStyles() {
	}

	public abstract void initDesktopContent(Desktop desktop);

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	public String getInitializationImageFile() {
		return null;
	}

	public int getInitializationBackgroundColor() {
		return 0xFFFFFF;
	}

	public String getInitializationMessage() {
		return null;
	}

	public int getInitializationMessageColor() {
		return 0;
	}

	protected KuixConverter createNewConverterInstance() {
		return new KuixConverter();
	}
}
