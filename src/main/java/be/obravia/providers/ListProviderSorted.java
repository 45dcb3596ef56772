/*
 * Supplies a list screen's title bar, bottom bar, optional second menu and left and right arrow
 * buttons to Kuix by answering named property lookups in getUserDefinedValue, and passes any other
 * name to DataProvider. The constructors fix the title and the style classes, while the arrow
 * actions and classes are set afterwards through setters. Visibility flags are worked out at
 * lookup time from whichever fields are set. Each constructor also writes its data name into the
 * static LIST_PROPERTY, so that value is shared by every instance and holds the one built most
 * recently.
 */
package be.obravia.providers;

import be.obravia.util.Lang;

import org.kalmeo.kuix.core.model.DataProvider;

public class ListProviderSorted extends DataProvider {

	/**
	 * Static, not per instance: every constructor overwrites it, so it holds the dataName of the
	 * last ListProviderSorted built.
	 */
	public static String LIST_PROPERTY;

	public final static String TITLE_PROPERTY = "titleBarTitle";
	public static final String TITLEBAR_CLASS = "titleBarClass";
	public static final String TITLEBAR_ICON = "titleBarIcon";
	public static final String TITLE_CONTAINER_CLASS = "titleContainerClass";
	public static final String TITLE_CLASS = "titleClass";
	public static final String CLASS_BOTTOM_BAR = "bottomBarClass";
	public static final String SECOND_MENU_ENABLED = "enabledSecondMenu";
	public static final String SECOND_MENU_VISIBLE = "visibleSecondMenu";

	public static final String SECOND_MENU_TITLE = "secondMenuTitle";
	public static final String SECOND_MENU_ACTION = "secondMenuAction";

	private String titleBarTitle;
	private String titleBarIcon;
	/**
	 * Every constructor appends its argument to this prefix with +=, so "header" gives
	 * "customTitleBar header"; a null argument appends the text "null" through string
	 * concatenation.
	 */
	private String titleBarClass = "customTitleBar ";
	private String titleClass;
	/**
	 * Starts empty so that the += in the longer constructors yields just the argument.
	 */
	private String titleContainerClass = "";
	private String bottomBarClass = "";
	private String secondMenuTitle;
	private String secondMenuAction;
	
	public static final String RIGHT_VISIBLE = "visibleRight";
	public static final String RIGHT_ENABLED = "enabledRight";	
	public static final String LEFT_VISIBLE = "visibleLeft";
	public static final String LEFT_ENABLED = "enabledLeft";

	public static final String LEFT_CLASS = "leftClass";
	private String leftClass;
	public static final String LEFT_ACTION = "actionLeft";
	private String leftAction;
	
	public static final String RIGHT_CLASS = "rightClass";
	private String rightClass;	
	public static final String RIGHT_ACTION = "actionRight"; 
	private String rightAction;
	
	/**
	 * When true, the title is treated as a key and localized at lookup time; the four-argument
	 * constructor leaves it false.
	 */
	private boolean lookup;



	public ListProviderSorted(String dataName, String titlebartitle,
			String titleBarIcon, String titleBarClass) {
		LIST_PROPERTY = dataName;

		this.titleBarTitle = titlebartitle;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
	}

	public ListProviderSorted(String dataName, String titlebartitle,
			boolean titlebarRef, String titleBarIcon, String titleBarClass,
			String titleClass, String titleContainerClass) {
		LIST_PROPERTY = dataName;

		this.titleBarTitle = titlebartitle;
		this.lookup = titlebarRef;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass += titleContainerClass;
	}

	/**
	 * In this constructor and the next one, titleContainerClass comes before titleClass, the
	 * reverse of the seven-argument constructor, so check the order of arguments at call sites.
	 */
	public ListProviderSorted(String dataName, String titlebartitle,
			boolean titlebarRef, String titleBarIcon, String titleBarClass,
			String titleContainerClass, String titleClass, String bottomBarClass) {
		LIST_PROPERTY = dataName;

		this.titleBarTitle = titlebartitle;
		this.lookup = titlebarRef;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass += titleContainerClass;
		this.bottomBarClass = bottomBarClass;
	}

	public ListProviderSorted(String dataName, String titlebartitle,
			boolean titlebarRef, String titleBarIcon, String titleBarClass,
			String titleContainerClass, String titleClass,
			String bottomBarClass, String secondMenuTitle,
			String secondMenuAction) {
		LIST_PROPERTY = dataName;

		this.titleBarTitle = titlebartitle;
		this.lookup = titlebarRef;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
		this.titleContainerClass += titleContainerClass;
		this.bottomBarClass = bottomBarClass;
		this.secondMenuTitle = secondMenuTitle;
		this.secondMenuAction = secondMenuAction;
	}
	
	
	/**
	 * Returns the string "true" only when the second menu title and action are both non-null and
	 * non-empty, otherwise "false"; only the ten-argument constructor sets these fields.
	 */
	public String hasSecondMenu() {
		if (secondMenuTitle != null && secondMenuAction != null)
			if (!secondMenuTitle.equals("") && !secondMenuAction.equals(""))
				return "true";
			else
				return "false";
		else
			return "false";
	}
	
	

	/**
	 * Boolean answers come back as the strings "true" and "false", and each control's enabled and
	 * visible properties are answered by the same test, so they always agree.
	 */
	protected Object getUserDefinedValue(String property) {
		if (ListProviderSorted.TITLE_PROPERTY.equals(property)) {
			// With lookup set, titleBarTitle is passed as the key to Lang.getLangValue with
			// "List." as the second argument and the result is upper-cased; otherwise the raw
			// title is returned unchanged.
			if (lookup)
				return Lang.getLangValue(titleBarTitle, "List.")
						.toUpperCase();
			else
				return titleBarTitle;
		} else if (TITLEBAR_ICON.equals(property)) {
			return titleBarIcon;
		} else if (TITLEBAR_CLASS.equals(property)) {
			return titleBarClass;
		} else if (TITLE_CLASS.equals(property)) {
			return titleClass;
		} else if (TITLE_CONTAINER_CLASS.equals(property)) {
			return titleContainerClass;
		} else if (CLASS_BOTTOM_BAR.equals(property)) {
			return bottomBarClass;
		} else if (SECOND_MENU_ENABLED.equals(property)) {
			return hasSecondMenu();
		} else if (SECOND_MENU_VISIBLE.equals(property)) {
			return hasSecondMenu();
		} else if (SECOND_MENU_TITLE.equals(property)) {
			return secondMenuTitle;
		} else if (SECOND_MENU_ACTION.equals(property)) {
			return secondMenuAction;
		} else if (property.equals("favorite")) {
			return Lang.getLangValue("favorite", "favorite").toUpperCase();
		} 
		else if (LEFT_VISIBLE.equals(property)) {
			// An arrow counts as present as soon as its action is non-null, even when it is empty,
			// so calling setLeftAction or setRightAction is what makes that button appear.
			if (leftAction == null)
				return "false";
			else
				return "true";
		} 
		else if (LEFT_ENABLED.equals(property)) {
			if (leftAction == null)
				return "false";
			else
				return "true";
		}
		else if (RIGHT_VISIBLE.equals(property)) {
			if (rightAction == null)
				return "false";
			else
				return "true";
		} 
		else if (RIGHT_ENABLED.equals(property)) {
			if (rightAction == null)
				return "false";
			else
				return "true";
		}else if (LEFT_ACTION.equals(property)) {
			return leftAction;
		}
		else if (RIGHT_ACTION.equals(property)) {
			return rightAction;
		}
		else if (LEFT_CLASS.equals(property)) {			
			// Falls back to the default arrow class when setLeftClass has not been called; the
			// right arrow below does the same with "rightArrow".
			if (leftClass == null)
				return "leftArrow";
			else
				return leftClass;
		}
		else if (RIGHT_CLASS.equals(property)) {		
			if (rightClass == null)
				return "rightArrow";
			else
				return rightClass;
		}
		return super.getUserDefinedValue(property);
	}

	public String getLeftAction() {
		return leftAction;
	}

	public void setLeftAction(String leftAction) {
		this.leftAction = leftAction;
	}

	public String getRightAction() {
		return rightAction;
	}

	public void setRightAction(String rightAction) {
		this.rightAction = rightAction;
	}

	public String getLeftClass() {
		return leftClass;
	}

	public void setLeftClass(String leftClass) {
		this.leftClass = leftClass;
	}

	public String getRightClass() {
		return rightClass;
	}

	public void setRightClass(String rightClass) {
		this.rightClass = rightClass;
	}

}
