/*
 * Wraps a stand DataObject for a Kuix screen and answers the "name" property with the name passed
 * to the constructor rather than anything read from the object. Every other property goes to
 * DataObjectProvider.
 */
package be.obravia.specifikproviders;

import be.obravia.model.DataObject;
import be.obravia.providers.DataObjectProvider;

public class StandObjectProvider extends DataObjectProvider{

	public static final String TITLE_PROPERTY = "name";
	
	private String name;

	
	public StandObjectProvider(DataObject dataObject, String action, String dataObjectClass, String titleClass, String name) {
		super(dataObject, action, dataObjectClass, titleClass);
		
		this.name = name;
	}

	protected Object getUserDefinedValue(String propertyName) {
		if(TITLE_PROPERTY.equals(propertyName)) { return name; }
		return super.getUserDefinedValue(propertyName);
	}
	
	
}
