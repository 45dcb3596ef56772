/*
 * Gives a Kuix list item the values of one DataObject: its action, its style class and the title
 * class come from the constructor, and every other property falls through to DataProvider.
 */
package be.obravia.providers;

import be.obravia.model.DataObject;

import org.kalmeo.kuix.core.model.DataProvider;

/**
 * A list item showing one DataObject, answering its action and classes under MenuItemProvider's names.
 */
public class DataObjectProvider extends DataProvider {

	protected DataObject dataObject;
	private String action;
	private String dataObjectClass;
	private String titleClass;

	public DataObjectProvider(DataObject dataObject, String action, String dataObjectClass, String titleClass) {
		this.dataObject = dataObject;
		this.action = action;
		this.dataObjectClass = dataObjectClass;
		this.titleClass = titleClass;
	}

	/**
	 * Properties are matched by name; a null given to the constructor is handed back as null.
	 */
	protected Object getUserDefinedValue(String property) {
		if (MenuItemProvider.LISTITEM_ACTION.equals(property)) {
			return action;
		} else if (MenuItemProvider.LISTITEM_CLASS.equals(property)) {
			return dataObjectClass;
		} else if (TopBarProvider.TITLE_CLASS.equals(property)) {
			return titleClass;
		}
		return super.getUserDefinedValue(property);
	}
}
