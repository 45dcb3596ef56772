package be.obravia.providers;

/**
 * Unsorted list screen data: the title bar of TopBarProvider and the items added under the list property.
 */
public class ListProvider extends TopBarProvider {

	public ListProvider(String dataName, String titlebartitle, String titleBarIcon, String titleBarClass,
			String titleClass, String titleContainerClass) {
		super(titlebartitle, titleBarIcon, titleBarClass, titleClass);
		LIST_PROPERTY = dataName;
	}
}
