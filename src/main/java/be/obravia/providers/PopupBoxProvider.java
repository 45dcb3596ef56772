/*
 * Holds the text of a popup box, namely a title, a body and up to two menu entries that each have
 * a title and an action, and exposes it to Kuix through getUserDefinedValue. That method reads
 * every value through the public getters, so a value changed with a setter after construction is
 * what later lookups return.
 */
package be.obravia.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public class PopupBoxProvider extends DataProvider {

	public final static String TITLE_PROPERTY = "title";
	private String title;
	
	public final static String BODY_PROPERTY = "body";
	private String body;
	
	
	public final static String FIRST_MENU_TITLE = "firstMenuTitle";
	public final static String FIRST_MENU_ACTION = "firstMenuAction";
	private String firstMenuTitle;
	private String firstMenuAction;

	public final static String SECOND_MENU_TITLE = "secondMenuTitle";
	public final static String SECOND_MENU_ACTION = "secondMenuAction";
	private String secondMenuTitle;
	private String secondMenuAction;

	
	/**
	 * Has no backing field; its answer is worked out from the four menu fields.
	 */
	public final static String MENU_VISIBLE = "menuVisible";
	
	

	/**
	 * Leaves all four menu fields null, so menuVisible answers "false" until each of them has been
	 * set.
	 */
	public PopupBoxProvider(String title, String body) {
		this.title = title;
		this.body = body;
	}
	
	/**
	 * Each menu title is followed by its action, the first menu before the second.
	 */
	public PopupBoxProvider(String title, String body,String firstMenuTitle, String firstMenuAction, String secondMenuTitle,String secondMenuAction) {
		this.title = title;
		this.body = body;
		this.firstMenuTitle = firstMenuTitle;
		this.firstMenuAction = firstMenuAction;
		this.secondMenuTitle = secondMenuTitle;
		this.secondMenuAction = secondMenuAction;
	}

	protected Object getUserDefinedValue(String property) {

		if (TITLE_PROPERTY.equals(property)) {
			return getTitle();
		} else if (BODY_PROPERTY.equals(property)) {
			return getBody();
		} else if (MENU_VISIBLE.equals(property)) {
			// The menus count as visible only when all four fields are non-null. Empty strings
			// pass, unlike the second-menu check in the other providers, and a single null field
			// hides both entries.
			if (getFirstMenuAction() == null || getSecondMenuAction() == null || getFirstMenuTitle() == null || getSecondMenuTitle() == null)
			return "false";
			else
				return "true";
		} else if (FIRST_MENU_TITLE.equals(property)) {
			return getFirstMenuTitle();
		} else if (FIRST_MENU_ACTION.equals(property)) {
			return getFirstMenuAction();
		} else if (SECOND_MENU_TITLE.equals(property)) {
			return getSecondMenuTitle();
		} else if (SECOND_MENU_ACTION.equals(property)) {
			return getSecondMenuAction();
		}

		return super.getUserDefinedValue(property);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFirstMenuTitle() {
		return firstMenuTitle;
	}

	public void setFirstMenuTitle(String firstMenuTitle) {
		this.firstMenuTitle = firstMenuTitle;
	}

	public String getFirstMenuAction() {
		return firstMenuAction;
	}

	public void setFirstMenuAction(String firstMenuAction) {
		this.firstMenuAction = firstMenuAction;
	}

	public String getSecondMenuTitle() {
		return secondMenuTitle;
	}

	public void setSecondMenuTitle(String secondMenuTitle) {
		this.secondMenuTitle = secondMenuTitle;
	}

	public String getSecondMenuAction() {
		return secondMenuAction;
	}

	public void setSecondMenuAction(String secondMenuAction) {
		this.secondMenuAction = secondMenuAction;
	}
}
