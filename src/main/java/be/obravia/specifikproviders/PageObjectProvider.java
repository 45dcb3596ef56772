/*
 * Lets a detail screen bind a page's title and body, read from the parent's DataObject cast to
 * PageObject, and passes every other property to DetailObjectProvider.
 */
package be.obravia.specifikproviders;

import be.obravia.model.DataObject;
import be.obravia.model.PageObject;
import be.obravia.providers.DetailObjectProvider;

public class PageObjectProvider extends DetailObjectProvider {

	public static final String BODY_PROPERTY = "body";
	public static final String TITLE_PROPERTY = "title";
	
	public PageObjectProvider(DataObject dataObject, String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass);		
	}
	
	protected Object getUserDefinedValue(String propertyName) {

		System.out.println("property: " + propertyName);
		if(BODY_PROPERTY.equals(propertyName)) {
			System.out.println(((PageObject)dataObject).getBody());
			return ((PageObject)dataObject).getBody();
		}
		else if(TITLE_PROPERTY.equals(propertyName)) {
			return ((PageObject)dataObject).getTitle();
		}
		return super.getUserDefinedValue(propertyName);
	}	
}
