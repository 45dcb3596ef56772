/*
 * Exposes a news item's formatted publication date and its body to a detail screen, casting the
 * parent's DataObject to NewsObject; every other property goes to DetailObjectProvider.
 */
package be.obravia.specifikproviders;

import be.obravia.model.DataObject;
import be.obravia.model.NewsObject;
import be.obravia.providers.DetailObjectProvider;
import be.obravia.util.ParseUtils;

public class NewsObjectProvider extends DetailObjectProvider {

	public static final String PUBDATE_PROPERTY = "date";
	public static final String BODY_PROPERTY = "body";
	
	public NewsObjectProvider(DataObject dataObject, String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass);		
	}
	
	protected Object getUserDefinedValue(String propertyName) {

		if(PUBDATE_PROPERTY.equals(propertyName)) {
			// The text shape of the date comes from ParseUtils, not from this class.
			return ParseUtils.formatDateForNews(((NewsObject)dataObject).getPubdate());
		}
		else if(BODY_PROPERTY.equals(propertyName)) {
			return ((NewsObject)dataObject).getBody();
		}
		return super.getUserDefinedValue(propertyName);
	}	
}
