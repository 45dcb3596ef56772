package be.obravia.widgets;

/**
 * Notified when a widget gains the focus.
 */
public interface OnFocusListener {

	public void focused();

}
