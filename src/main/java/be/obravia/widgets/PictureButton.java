package be.obravia.widgets;

import org.kalmeo.kuix.widget.Picture;

/**
 * A picture that takes the focus, so that fire or a tap sends its action.
 */
public class PictureButton extends Picture {

	public boolean isFocusable() {
		return true;
	}
}
