/*
 * Stand-in for the Kuix UI toolkit: an image, from a path ("x.png" means "/img/x.png") or given
 * directly. A missing image draws nothing.
 */
package org.kalmeo.kuix.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Picture extends Widget {

	Image image;

	public void setSource(String source) {
		Image img = null;
		try {
			img = Image.createImage(source.startsWith("/") ? source : "/img/" + source);
		} catch (Exception e) {
		}
		setImage(img);
	}

	public void setImage(Image image) {
		this.image = image;
		invalidate();
	}

	public boolean setAttribute(String name, String value) {
		if (!"src".equals(name))
			return super.setAttribute(name, value);
		setSource(value);
		return true;
	}

	int prefWidth() {
		return image == null ? 0 : image.getWidth();
	}

	int layout(int w, int h) {
		width = w;
		height = image == null ? 0 : image.getHeight();
		return height;
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
