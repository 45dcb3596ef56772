/*
 * Describes one row of a menu list to Kuix: its action, style class, title, record id, icon and a
 * favorite star. The star appears only after initFavorite is called with a favorite table. That
 * method records the table name and asks the shared MainFrame.db whether this row's record id is
 * in the table, and getUserDefinedValue then picks the star image from the result.
 */
package be.obravia.providers;

import be.obravia.MainFrame;
import be.obravia.database.DatabaseException;
import be.obravia.model.LinkObject;

import org.kalmeo.kuix.core.model.DataProvider;

public class MenuItemProvider extends DataProvider {

	public final static String LISTITEM_ACTION = "listItemAction";
	public final static String LISTITEM_CLASS = "listItemClass";
	public final static String PROPERTY_TITLE = "title";
	public final static String FAVORITE_PROPERTY = "favorite";
	public final static String FAVORITE_VISIBLE_PROPERTY = "favoriteVisible";
	public final static String ID_PROPERTY = "recordId";

	private String listItemAction;
	/**
	 * Every constructor appends its argument to this prefix, so "poi" becomes "arrow poi".
	 */
	private String listItemClass = "arrow ";
	private String listItemName;
	private String favoriteTableName;
	private boolean isFavorite;
	/**
	 * Defaults to 0, which the recordId property treats as having no id.
	 */
	private int recordId;
	private String image;
	private boolean showImage;

	
	
	public MenuItemProvider(String listItemAction, String listItemClass,
			String listItemName) {
		this.listItemAction = listItemAction;
		this.listItemClass += listItemClass;
		this.listItemName = listItemName;
	}

	public MenuItemProvider(String listItemAction, String listItemClass,
			String listItemName, int recordid) {
		this.listItemAction = listItemAction;
		this.listItemClass += listItemClass;
		this.listItemName = listItemName;
		this.recordId = recordid;
	}
	
	public MenuItemProvider(String listItemAction, String listItemClass,
			String listItemName, int recordid, String image) {
		this.listItemAction = listItemAction;
		this.listItemClass += listItemClass;
		this.listItemName = listItemName;
		this.recordId = recordid;
		this.image = image;
	}
	
	public MenuItemProvider(String listItemAction, String listItemClass,
			String listItemName, int recordid, String image, boolean showImage) {
		this.listItemAction = listItemAction;
		this.listItemClass += listItemClass;
		this.listItemName = listItemName;
		this.recordId = recordid;
		this.image = image;
		this.showImage = showImage;
	}

	/**
	 * The table name is stored before the query runs, so the star stays visible even if the query
	 * throws. isFavorite is only ever set to true here and is never cleared.
	 */
	public void initFavorite(String favoriteTable) {
		this.favoriteTableName = favoriteTable;
		// check if this item is in favorites
		try {
			LinkObject favoriteObj = (LinkObject) MainFrame.db
					.containsFirstRecordId(recordId, favoriteTable);
			if (favoriteObj != null) {
				isFavorite = true;
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	protected Object getUserDefinedValue(String property) {
		if (LISTITEM_ACTION.equals(property)) {
			return listItemAction;
		} else if (ID_PROPERTY.equals(property)) {
			// With recordId 0 this branch returns nothing, and control falls through to the
			// superclass lookup.
			if (recordId != 0)
				return recordId + "";
		} else if (LISTITEM_CLASS.equals(property)) {
			return listItemClass;
		} else if (PROPERTY_TITLE.equals(property)) {
			return listItemName;
		} else if (PROPERTY_TITLE.equals(property)) {
			return listItemName;
		} else if (FAVORITE_VISIBLE_PROPERTY.equals(property)) {
			if (favoriteTableName != null)
				return "true";
			return "false";

		} else if (FAVORITE_PROPERTY.equals(property)) {
			if (isFavorite)
				return "favorite_on.png";
			return "favorite_off.png";
		} else if(ICON_VISIBLE.equals(property)){
			// The icon is shown only when the image name is non-empty and showImage is set, and
			// only the six-argument constructor or setShowImage sets it.
			if(image != null && !image.equals("") && showImage)
				return "true";
			return "false";
		}
		else if(ICON.equals(property)){
			System.out.println("returning icon");
			// Returns the image, or a blank placeholder path, even when iconVisible answers
			// "false".
			if(image != null && !image.equals(""))
				return image;
			return "poiicons/blank.png";
		}
		return super.getUserDefinedValue(property);
	}

	public final static String ICON = "icon";
	public final static String ICON_VISIBLE = "iconVisible";
	
	public boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

}
