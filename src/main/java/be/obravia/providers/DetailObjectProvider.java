/*
 * Supplies a detail screen's values for one stored object on top of the title bar values from
 * TopBarProvider. The record id is handed out as text, and the favourite picture depends on
 * whether a favourites link table holds a row pointing at this object's record id. initFavorite
 * must run before the screen reads the favourite property; until then, or after a database error,
 * the object shows as not a favourite.
 */
package be.obravia.providers;

import be.obravia.MainFrame;
import be.obravia.database.DatabaseException;
import be.obravia.model.DataObject;

/**
 * Base of the detail screens: title bar values, the record id of the shown object, its favourite picture
 * and an optional action icon (title and action), as MenuItemProvider answers them for list items.
 */
public class DetailObjectProvider extends TopBarProvider {

	public static final String TITLE_CONTAINER_CLASS = "titleContainerClass";
	public static final String PROPERTY_TITLE = "title";
	public static final String ID_PROPERTY = "recordId";
	public static final String FAVORITE_PROPERTY = "favorite";
	public static final String ACTION_ICON_TITLE = "actionIconTitle";
	public static final String ACTION_ICON_ACTION = "actionIconAction";

	protected DataObject dataObject;
	private String title;
	private String titleContainerClass;
	private String actionIconTitle;
	private String actionIconAction;
	private boolean isFavorite;

	/**
	 * This form leaves the action icon title and action null, so those properties answer null.
	 */
	public DetailObjectProvider(DataObject dataObject, String title, String titleBarIcon, String titleBarClass,
			String titleContainerClass, String titleClass) {
		super(title, titleBarIcon, titleBarClass, titleClass);
		this.dataObject = dataObject;
		this.title = title;
		this.titleContainerClass = titleContainerClass;
	}

	public DetailObjectProvider(DataObject dataObject, String title, String titleBarIcon, String titleBarClass,
			String titleContainerClass, String titleClass, String actionIconTitle, String actionIconAction) {
		this(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass);
		this.actionIconTitle = actionIconTitle;
		this.actionIconAction = actionIconAction;
	}

	public void initFavorite(String favoriteTable) {
		try {
			// A row in favoriteTable whose recordIdFirst equals this record id counts as a
			// favourite; a DatabaseException leaves the earlier value.
			isFavorite = MainFrame.db.containsFirstRecordId(dataObject.getRecordId(), favoriteTable) != null;
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	protected Object getUserDefinedValue(String property) {
		if (PROPERTY_TITLE.equals(property)) {
			return title;
		} else if (TITLE_CONTAINER_CLASS.equals(property)) {
			return titleContainerClass;
		} else if (ID_PROPERTY.equals(property)) {
			// Example: record id 12 is returned as "12".
			return dataObject.getRecordId() + "";
		} else if (FAVORITE_PROPERTY.equals(property)) {
			if (isFavorite)
				return "favorite_on.png";
			return "favorite_off.png";
		} else if (ACTION_ICON_TITLE.equals(property)) {
			return actionIconTitle;
		} else if (ACTION_ICON_ACTION.equals(property)) {
			return actionIconAction;
		}
		return super.getUserDefinedValue(property);
	}
}
