/*
 * Stand-in for the Kuix UI toolkit: the full screen canvas. Paints the splash until the desktop is
 * shown, then the desktop; turns keys and pointer events into Kuix events and sends the resulting
 * action after leaving the lock.
 */
package org.kalmeo.kuix.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class KuixCanvas extends GameCanvas {

	boolean splash = true;
	Image splashImage;

	KuixCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	public void paint(Graphics g) {
		synchronized (Kuix.class) {
			try {
				if (!splash && Kuix.desktop != null) {
					Kuix.desktop.paint(g);
					return;
				}
				KuixMIDlet m = KuixMIDlet.getDefault();
				g.setColor(m.getInitializationBackgroundColor());
				g.fillRect(0, 0, getWidth(), getHeight());
				if (splashImage != null)
					g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				if (m.getInitializationMessage() != null) {
					g.setColor(m.getInitializationMessageColor());
					g.drawString(m.getInitializationMessage(), getWidth() / 2, getHeight() - 2, Graphics.HCENTER
							| Graphics.BOTTOM);
				}
			} catch (RuntimeException e) {
				// uncaught, it would end the host's event thread
				e.printStackTrace();
			}
		}
	}

	protected void keyPressed(int keyCode) {
		key((byte) 10, keyCode);
	}

	protected void keyReleased(int keyCode) {
		key((byte) 11, keyCode);
	}

	protected void pointerPressed(int x, int y) {
		event((byte) 20, 0, x, y);
	}

	protected void pointerDragged(int x, int y) {
		event((byte) 22, 0, x, y);
	}

	/** The screen makes it 23 when the pointer was dragged. */
	protected void pointerReleased(int x, int y) {
		event((byte) 21, 0, x, y);
	}

	/** Game actions to kuix keys 1 up, 2 down, 4 left, 8 right, 16 fire; soft keys stay -6 / -7. */
	private void key(byte type, int keyCode) {
		int a = 0;
		try {
			a = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		int key = keyCode == -6 || keyCode == -7 ? keyCode : a == UP ? 1 : a == DOWN ? 2 : a == LEFT ? 4
				: a == RIGHT ? 8 : a == FIRE ? 16 : 0;
		if (key != 0)
			event(type, key, 0, 0);
	}

	private void event(byte type, int key, int x, int y) {
		String action = null;
		try {
			synchronized (Kuix.class) {
				if (!splash && Kuix.desktop != null)
					action = type < 20 ? Kuix.desktop.keyEvent(type, key) : Kuix.desktop.pointerEvent(type, x, y);
			}
			Kuix.fireAction(action);
		} catch (RuntimeException e) {
			// uncaught, it would end the host's event thread
			e.printStackTrace();
		}
		repaint();
	}
}
