/*
 * Abstract base for screens with a custom title bar. It stores the title, icon and style classes
 * passed to its constructors and answers those four property names, passing every other name on to
 * DataProvider, so subclasses check their own names first and then delegate here.
 */
package be.obravia.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public abstract class TopBarProvider extends DataProvider {

	public static String LIST_PROPERTY;

	public final static String TITLE_PROPERTY = "titleBarTitle";
	public final static String TITLEBAR_ICON = "titleBarIcon";
	public final static String TITLEBAR_CLASS = "titleBarClass";
	public final static String TITLE_CLASS = "titleClass";

	private String titleBarTitle;
	private String titleBarIcon;
	/**
	 * The constructors append their argument to this prefix; the three-argument constructor leaves
	 * titleClass null.
	 */
	private String titleBarClass = "customTitleBar ";
	private String titleClass;

	public TopBarProvider(String titlebartitle, String titleBarIcon, String titleBarClass){
		this.titleBarTitle = titlebartitle;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
	}
	
	public TopBarProvider(String titlebartitle, String titleBarIcon, String titleBarClass, String titleClass){
		this.titleBarTitle = titlebartitle;
		this.titleBarIcon = titleBarIcon;
		this.titleBarClass += titleBarClass;
		this.titleClass = titleClass;
	}
	
	protected Object getUserDefinedValue(String property) {
		
		if (TopBarProvider.TITLE_PROPERTY.equals(property)) {
			return titleBarTitle;
		} else if (TITLEBAR_ICON.equals(property)) {
			return titleBarIcon;
		} else if (TITLEBAR_CLASS.equals(property)) {
			return titleBarClass;
		} else if (TITLE_CLASS.equals(property)) {
			return titleClass;
		}
		return super.getUserDefinedValue(property);
	}
}
