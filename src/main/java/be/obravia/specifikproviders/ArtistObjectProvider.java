/*
 * Supplies the extra values an exhibitor detail screen binds to: the stage name, a
 * weekday-plus-time string and the body text. Each is read from the parent DetailObjectProvider's
 * DataObject, cast to ExhibitorObject, and unknown property names fall through to the parent. The
 * stage name needs a StandObject fetched through MainFrame.db, either by record id or by the plain
 * stand id.
 */
package be.obravia.specifikproviders;

import be.obravia.MainFrame;
import be.obravia.database.DataCache;
import be.obravia.database.DatabaseException;
import be.obravia.model.DataObject;
import be.obravia.model.ExhibitorObject;
import be.obravia.model.StandObject;
import be.obravia.providers.DetailObjectProvider;

public class ArtistObjectProvider extends DetailObjectProvider {

	public static final String STAGE_PROPERTY = "stage";
	public static final String TIME_PROPERTY = "artistTime";
	public static final String BIO_PROPERTY = "artistBio";
	
	public ArtistObjectProvider(DataObject dataObject, String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass, String actionIconTitle, String actionIconAction) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass, actionIconTitle, actionIconAction);		
	}
	
	/**
	 * The stage, time and bio branches each cast dataObject to ExhibitorObject, so the provider
	 * must be built with an exhibitor or those properties throw ClassCastException.
	 */
	protected Object getUserDefinedValue(String propertyName) {

		if(STAGE_PROPERTY.equals(propertyName)) {
			// Prefer the stand record id stored on the exhibitor. If that is below 1, fall back to
			// the DataCache mapping of the exhibitor's stand id. A database error leaves an
			// empty stand, so the stage name is empty.
			int recordId = ((ExhibitorObject)dataObject).getStandRecordId();
        	if(recordId < 1) 
        		recordId = DataCache.getRecordId(((ExhibitorObject)dataObject).getStandId(), DataCache.standIdMapping);

        	StandObject st = new StandObject();
        	
        	// A record id still below 1 after the DataCache lookup means neither source knew the
        	// stand, so the query goes by the stand's regular id instead.
        	if(recordId < 1) {
        		try {
        			System.out.println("Look in Database by regular id");
					st = (StandObject)MainFrame.db.getDataObjectById(((ExhibitorObject)dataObject).getStandId(), "stands");
					System.out.println(st.getTitle());
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
        	}
        	else {
        		
        		try {
        			System.out.println("Look in Database by recordid");
        			st = (StandObject)MainFrame.db.getDataObject(recordId, "stands");
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
        	}
			return st.getTitle();
		} else if (TIME_PROPERTY.equals(propertyName)) {
			// Weekday and time are joined by one space, e.g. weekday "Fri" and time "20:00" give
			// "Fri 20:00".
			return ((ExhibitorObject)dataObject).getWeekDay() + " " + ((ExhibitorObject)dataObject).getTimeString();
		}
		else if(BIO_PROPERTY.equals(propertyName)) { return ((ExhibitorObject)dataObject).getBody(); }
		return super.getUserDefinedValue(propertyName);
	}	
}
