package be.obravia.widgets;

import org.kalmeo.kuix.widget.ListItem;

/**
 * The list item of the sorted lists, made for the tags in Settings.widgets. The left and right names are
 * the style classes of the item's parts; the toolkit stand-in renders no styles.
 */
public class ListItemSorted extends ListItem {

	public ListItemSorted(String tag, String leftStyle, String rightStyle) {
		super(tag);
	}
}
