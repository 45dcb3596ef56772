/*
 * Loads the festival's stands, exhibitors, news, pages and points of interest from XML into the
 * database, reading bundled resources on a first load and an HTTP feed on an update. Each parse
 * method walks pull-parser events, builds one model object per element, and collects the objects
 * in a Vector. On a first load the Vector is bulk-inserted and the matching DataCache id mapping
 * is replaced. On an update, updateObjects rewrites changed records and appends new ones to the
 * existing mapping. initXmlData runs the parsers in a fixed order, and updateXmlData wraps an
 * update pass and saves the new sync timestamp.
 */
package be.obravia.xml;

import be.obravia.MainFrame;
import be.obravia.Settings;
import be.obravia.comparator.DataObjectDateComparator;
import be.obravia.comparator.DataObjectNameComparator;
import be.obravia.database.DataCache;
import be.obravia.database.Database;
import be.obravia.database.DatabaseException;
import be.obravia.model.DataObject;
import be.obravia.model.ExhibitorObject;
import be.obravia.model.LinkObject;
import be.obravia.model.NewsObject;
import be.obravia.model.PageObject;
import be.obravia.model.PoiObject;
import be.obravia.model.SettingsDataObject;
import be.obravia.model.StandObject;
import be.obravia.util.GenFunctions;
import be.obravia.util.ParseUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kalmeo.kuix.core.Kuix;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	
	/**
	 * The store every parse method reads from and writes to, set once by the constructor.
	 */
	protected Database database;
	
	public XmlParser(Database database) {
		this.database = database;
	}
	
	/**
	 * Stands are parsed before exhibitors because each exhibitor's stand_id is resolved through
	 * DataCache.standIdMapping, which parseStands fills. The first checked exception stops the
	 * remaining parsers and gives false, while rows written by earlier parsers stay stored.
	 * Point-of-interest data comes in through parsePoiPartners. A NumberFormatException from a
	 * numeric child tag is not among the caught types and leaves this method.
	 */
	public boolean initXmlData(boolean update) {
		try {		
						
			parseStands(update);
			
			parseExhibitors(update);
			
			parseNews(update);
			
			parsePages(update);
									
			parsePoiPartners(update);

			return true;
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The parsers read SettingsDataObject.allTimestamp to build their feed requests, so it must
	 * still hold the previous sync time while initXmlData runs. It moves forward only on success,
	 * so a failed update asks for the same window again next time. The settings row is rewritten
	 * in both cases.
	 */
	public boolean updateXmlData() {
		
		System.out.println("since before: " + SettingsDataObject.allTimestamp);
		System.out.println("since before formatted: " + ParseUtils.formatForGET(SettingsDataObject.allTimestamp));
		
		boolean succes = initXmlData(true);
		// A settings object is created when none exists, so there is always an object to store
		// below.
		if (Settings.settingsObject == null) {
			Settings.settingsObject = new SettingsDataObject();
		}
		// The time is taken after the whole pass has finished, so the next update asks for changes
		// since this moment.
		if (succes) SettingsDataObject.allTimestamp = System.currentTimeMillis();
		
		try {
			// Clearing the table before adding leaves the settings table holding just the current
			// object.
			database.deleteAllObjects("settings");
			database.addDataObject(Settings.settingsObject, "settings");
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		System.out.println("since after: " + SettingsDataObject.allTimestamp);
		System.out.println("since after formatted: " + ParseUtils.formatForGET(SettingsDataObject.allTimestamp));

		return succes;
	}
	
	/**
	 * Opens a read connection through MainFrame.netConnection and decodes its body as UTF-8. Every
	 * failure, including runtime ones such as IllegalArgumentException and SecurityException, is
	 * turned into a plain IOException. Callers and initXmlData therefore handle all network
	 * problems through one catch. Only the exception's kind is logged.
	 */
	private InputStreamReader getInputStreamReader(String url) throws IOException {
		try {
			System.out.println("Getting connection for : " + url);
			HttpConnection httpConnection = MainFrame.netConnection.getConnection(url, Connector.READ);
			return new InputStreamReader(
					httpConnection.openInputStream(), "UTF-8");
			
		} catch (IllegalArgumentException e) {
			GenFunctions.debug("illegal argunent");
			throw new IOException();
		} catch (ConnectionNotFoundException e) {
			GenFunctions.debug("ConnectionNotFoundException");
			throw new IOException();
		} catch (SecurityException e) {
			GenFunctions.debug("SecurityException");
			throw new IOException();		
		} catch (IOException e) { 
			GenFunctions.debug("IOException");
			throw new IOException();
		} catch (Exception e) {
			GenFunctions.debug("Exception");
			throw new IOException();
		}
	}
	
	/**
	 * Builds StandObjects from stand elements inside the stands root. Each one gets an id and
	 * changedate from its attributes, and a title, order_id and coordinates from its child tags.
	 */
	public void parseStands(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		String xmlPath = "data/stands_" + Settings.lang + ".xml";
		// The bundled resource is opened in both modes; on an update it is closed at once and
		// swapped for the feed, so the resource has to exist even when updating.
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		// On an update the remote feed is requested with the last sync timestamp formatted into
		// its path, so it only carries elements changed since then.
		if (update) {
			in.close();
			in = getInputStreamReader("http://festival.example/xml/stands/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}

		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		
		Vector parsedObjects = new Vector();
		StandObject object = null;
		
		
		boolean done = false;
		int eventType = parser.getEventType();
		
		// The loop ends at the end of the document or when the root element closes; done stops
		// next() from being called again, so nothing after the root is read.
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// Tag names are lowercased before comparing, so matching ignores case.
					if (name.toLowerCase().equals("stand")){
						object = new StandObject();
						
						String id = parser.getAttributeValue(null, "id");
						object.setId(id);
						
						String remove = parser.getAttributeValue(null, "remove");
						// A removal deletes the stored stand only during an update; on a first
						// load the element is simply skipped. Setting object to null makes the
						// child tags and the closing tag ignore it, and break skips the changedate
						// parsing.
						if (remove != null && remove.equals("true")) {
							if (update) {
								database.deleteDataObjectById(object.getId(), "stands");
							} 
							object = null;
							break;
						}
						
						// The changedate is kept in milliseconds; updateObjects compares it with
						// the stored copy to decide whether to overwrite.
						long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
						object.setChangedate(changeDate);
					} else if (object != null) {
							
						// Child tags are only read while a stand element is open and not marked
						// for removal.
						if ("title".equals(name.toLowerCase())) {
							object.setTitle(parser.nextText());
						} else if("order_id".equals(name.toLowerCase())) {
							// A non-numeric order_id throws NumberFormatException here.
							int orderId = Integer.parseInt(parser.nextText());
							object.setOrderId(orderId);
						} else if("coordinates".equals(name.toLowerCase())){
							String coordinates = parser.nextText();
							System.out.println(coordinates);
							object.setCoords(coordinates, false);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// Only stands that were not removed are collected, and each is added when its
					// closing tag arrives, after all its children have been read.
					if (name.toLowerCase().equals("stand") && object != null){
						parsedObjects.addElement(object);
					} else if (name.toLowerCase().equals("stands")) {
						done = true;
					}
					break;
			}
			if (!done) eventType = parser.next();
		}
		
		if (update) {
			
			System.out.println("Debug -- Before update:" + DataCache.standIdMapping);
			// Existing stands are updated in place, and new ones are inserted and added to the
			// current standIdMapping table.
			updateObjects(parsedObjects, DataCache.standIdMapping, "stands");
			System.out.println("Debug -- After update:" + DataCache.standIdMapping);
		} else {
			System.out.println("!stages mapping before first parse " + DataCache.standIdMapping + "Size: " + DataCache.standIdMapping.size());
			// On a first load the mapping is replaced outright by the id-to-record table returned
			// from the bulk insert.
			DataCache.standIdMapping = database.addToTableWithMapping(parsedObjects, "stands");
			System.out.println("!stages mapping after first parse " + DataCache.standIdMapping + "Size: " + DataCache.standIdMapping.size());
		}
		
		in.close();
		
	}
	
	/**
	 * Builds ExhibitorObjects from exhibitor elements inside the exhibitors root. Each object gets
	 * text fields and times, its stand's local record id, and derived day and time values from
	 * parseArtistExtras.
	 */
	public void parseExhibitors(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		long time = System.currentTimeMillis();
		String xmlPath = "data/exhibitors_" + Settings.lang + ".xml";
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		if (update) {
			in.close();
			in = getInputStreamReader("http://festival.example/xml/exhibitors/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}

		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		
		ExhibitorObject object = null;
		
		boolean done = false;
		int eventType = parser.getEventType();
		
		Vector vector = new Vector();
		
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.toLowerCase().equals("exhibitor")){
						object = new ExhibitorObject();
						
						String id = parser.getAttributeValue(null, "id");
						object.setId(id);
						
						String remove = parser.getAttributeValue(null, "remove");
						if (remove != null && remove.equals("true")) {
							if (update) {
								// Deletion errors here are logged and parsing continues, unlike in
								// parseStands, where a DatabaseException ends the whole pass.
								try {
									// The stored record is fetched first because its record id is
									// needed to find the favourite link that points at it.
									DataObject delete = database.getDataObjectById(object.getId(), "exhibitors");
									
									// an artist this phone never had has nothing to remove
									if (delete != null) {
										database.deleteDataObject(delete, "exhibitors");
										
										// Looks up the exhibitors_fav link that refers to the
										// deleted record's id, and removes it too so that no
										// favourite is left pointing at a missing exhibitor.
										LinkObject fav = (LinkObject) database.containsFirstRecordId(delete.getRecordId(), "exhibitors_fav");
										if(fav != null) {
											database.deleteDataObject(fav, "exhibitors_fav");
										}
									}
								} catch (DatabaseException e) {
									e.printStackTrace();
								}
							} 
							object = null;
							break;
						}
						
						long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
						object.setChangedate(changeDate);
						
					} else if (object != null) {
							
						if ("name".equals(name.toLowerCase())) {
							object.setName(parser.nextText());
							
							// An empty name is only logged; the exhibitor is still kept.
							if(object.getName().equals("")) {
								System.out.println("error parse: " + object.getName());
							}
							
						} else if ("image".equals(name.toLowerCase())) {
							object.setImage(parser.nextText());
						} else if ("body".equals(name.toLowerCase())) {
							object.setBody(parser.nextText());
						} else if ("url".equals(name.toLowerCase())) {
							object.setUrl(parser.nextText());
						} else if ("website".equals(name.toLowerCase())) {
							object.setWebsite(parser.nextText());
						} else if ("facebook".equals(name.toLowerCase())) {
							object.setFacebook(parser.nextText());
						} else if ("twitter".equals(name.toLowerCase())) {
							object.setTwitter(parser.nextText());
						} else if ("myspace".equals(name.toLowerCase())) {
							object.setMyspace(parser.nextText());
						} else if ("stand_id".equals(name.toLowerCase())) {
							object.setStandId(parser.nextText());
							
							// Turns the feed's stand id into the local stand record id using the
							// mapping parseStands just filled. For example, if stand "12" was
							// stored as record 5, the exhibitor gets 5. A result of 0 or less
							// means the stand is unknown, and the field is left unset.
							int recordId = DataCache.getRecordId(object.getStandId(), DataCache.standIdMapping);
							if (recordId > 0) {
								object.setStandRecordId(recordId);
							}
							
						} else if ("start_time".equals(name.toLowerCase())) {
							// start_time and end_time become milliseconds; parseArtistExtras and
							// the check below rely on both.
							object.setBegin(ParseUtils.parseFromXML(parser.nextText()).getTime());
						} else if ("end_time".equals(name.toLowerCase())) {
							object.setEnd(ParseUtils.parseFromXML(parser.nextText()).getTime());
							
						// Equal start and end times are only logged; the exhibitor is kept.
						if (object.getBegin() == object.getEnd()) {
							System.out.println("error parse: " + object.getName());
							}
						} 
					}
					break;
				
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.toLowerCase().equals("exhibitor") && object != null){
						// Extras are derived at the closing tag, so start_time and end_time are
						// both known whatever order the child tags came in.
						parseArtistExtras(object);
						vector.addElement(object);
					} else if (name.toLowerCase().equals("exhibitors")) {
						done = true;
					}
					break;
			}
			if (!done) eventType = parser.next();
		}
		
		
		if (update) {
			System.out.println("artists mapping before update parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
			updateObjects(vector, DataCache.exhibitorIdMapping, "exhibitors");
			// New exhibitors are appended during an update, so the stored table is re-sorted by
			// name afterwards.
			database.sortTable("exhibitors", new DataObjectNameComparator(), false);
			System.out.println("artists mapping after update parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
			
		} else {
			// On a first load the Vector is sorted before the insert, so the records are stored in
			// name order.
			GenFunctions.sort(vector, new DataObjectNameComparator(), false);
			System.out.println("artists mapping before first parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
			DataCache.exhibitorIdMapping = database.addToTableWithMapping(vector, "exhibitors");
			System.out.println("artists mapping after first parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
		}
		
		in.close();
		
	}
	
	/**
	 * Fills in the festival day number, the weekday name and a "start-end" time string from the
	 * exhibitor's begin and end times.
	 */
	private void parseArtistExtras(ExhibitorObject artist) {
		// Rounds the start time down to the start of its day in epoch time, using one day of 24 ×
		// 3,600,000 ms.
		long beginDay = artist.getBegin() - (artist.getBegin() % (24 * 3600000l));
		long diffTime = beginDay - Settings.FIRST_DAY.getTime();
		// Counts whole days from FIRST_DAY, starting at 1. With FIRST_DAY at a day start t0 and a
		// begin of t0 + 30 h, beginDay is t0 + 24 h, which gives day 2.
		int day = (int) (diffTime / (24 * 3600000l)) + 1;
		
		boolean cont = true;
		// Checks the second day first, then the first. The cut-off is FIRST_DAY plus i days plus 3
		// hours. A begin of FIRST_DAY + 26 h (02:00 on day two) is not past FIRST_DAY + 27 h but
		// is past FIRST_DAY + 3 h, so it gets day 1. Sets before 03:00 thus count toward the
		// previous festival day. A begin before both cut-offs leaves the day unset.
		for(int i = 1; i >= 0 && cont; i--) {
			long time = (Settings.FIRST_DAY.getTime() + (i * 24 * 3600000l) + (3 * 3600000));
			
			if (artist.getBegin() > time){
				artist.setDay(i+1);
				cont = false;
			}
		} 

		Calendar c = Calendar.getInstance();
		c.setTime(Settings.FIRST_DAY);
		// The weekday uses the calendar-day count computed above, not the value just passed to
		// setDay. DAY_OF_WEEK runs from 1 (Sunday) to 7.
		int weekDay = (c.get(Calendar.DAY_OF_WEEK)) + (day-1);
		
		// Wraps the sum back into 1..7. With FIRST_DAY on a Saturday (7) and day 2, weekDay is 8,
		// and ((8 - 1) % 7) + 1 gives 1, Sunday.
		artist.setWeekDay(ParseUtils.getDay(((weekDay-1) % 7) + 1));
		artist.setTimeString(ParseUtils.formatTime(artist.getBegin()) + "-" + ParseUtils.formatTime(artist.getEnd()));
	}
	
	/**
	 * Builds NewsObjects from item elements inside the news root, with the same remove, changedate
	 * and update handling as parseStands.
	 */
	public void parseNews(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		String xmlPath = "data/news_" + Settings.lang + ".xml";
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		if (update) {
			in.close();
			in = getInputStreamReader("http://festival.example/xml/news/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}

		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		
		NewsObject object = null;
		
		
		boolean done = false;
		int eventType = parser.getEventType();
		
		Vector parsedObjects = new Vector();
		
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.toLowerCase().equals("item")){
						object = new NewsObject();
						String id = parser.getAttributeValue(null, "id");
						object.setId(id);
						
						String remove = parser.getAttributeValue(null, "remove");
						if (remove != null && remove.equals("true")) {
							if (update) {
								database.deleteDataObjectById(object.getId(), "news");
							} 
							object = null;
							break;
						}
						
						long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
						object.setChangedate(changeDate);
						// The changedate doubles as the default publication date and is replaced
						// only by a pubdate tag whose text passes validData.
						object.setPubdate(changeDate);
					} else if (object != null) {
						if ("pubdate".equals(name.toLowerCase())) {
							String nextText = parser.nextText();
							if(GenFunctions.validData(nextText)) {
								object.setPubdate(ParseUtils.parseFromXML(nextText).getTime());
							} else {
								System.out.println("unvalid pubdate");
							}
						} else if ("title".equals(name.toLowerCase())) {
							object.setTitle(parser.nextText());
						} else if ("url".equals(name.toLowerCase())) {
							object.setUrl(parser.nextText());
						} else if ("img".equals(name.toLowerCase())) {
							object.setImg(parser.nextText());
						} else if ("thumb".equals(name.toLowerCase())) {
							object.setThumb(parser.nextText());
						} else if ("body".equals(name.toLowerCase())) {
							object.setBody(parser.nextText());
						} else if("summary".equals(name.toLowerCase())) {
							object.setSummary(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.toLowerCase().equals("item") && object != null){
						parsedObjects.addElement(object);
					} else if (name.toLowerCase().equals("news")) {
						done = true;
					}
					break;
			}
			if (!done) eventType = parser.next();
		}

		if (update) {
			updateObjects(parsedObjects, DataCache.newsIdMapping, "news");
			// After an update the stored news table is re-sorted by date, since new items are
			// appended at its end.
			database.sortTable("news", new DataObjectDateComparator(), true);
		} else {
			// On a first load the items are sorted by date before being inserted, so they are
			// stored in that order.
			GenFunctions.sort(parsedObjects, new DataObjectDateComparator(), true);
			DataCache.newsIdMapping = database.addToTableWithMapping(parsedObjects, "news");
		}
		
		in.close();
		
	}
	
	public void addObjects(Vector parsedObjects, Hashtable idMapping, String tableName) {
	}
	
	/**
	 * Each parsed object's feed id is looked up in idMapping; a record id of 0 means it was never
	 * stored, and it is queued as new. A known object is loaded and overwritten only when its
	 * changedate is strictly newer, so equal or older copies are ignored. For example, parsed ids
	 * A (mapped to record 3 and newer) and B (unmapped) lead to record 3 being updated and B being
	 * inserted.
	 */
	public void updateObjects(Vector parsedObjects, Hashtable idMapping, String tableName) throws DatabaseException {
		long time = System.currentTimeMillis();
		Vector newObjects = new Vector();
		
		for (int i = 0; i < parsedObjects.size(); i++) {
			DataObject temp = (DataObject) parsedObjects.elementAt(i);
			int recordId = DataCache.getRecordId(temp.getId(), idMapping);
			
			if (recordId == 0) {
				newObjects.addElement(temp);
			} else {
				
				DataObject old;
				try {
					// An IOException while loading the stored copy is logged and that object is
					// skipped, while a DatabaseException is rethrown and ends the update.
					old = database.getDataObject(recordId, tableName);
				
					if (temp.getChangedate() > old.getChangedate()) {
						// Copying the existing record id makes updateDataObject overwrite that
						// record instead of creating another.
						temp.setRecordId(recordId);
						database.updateDataObject(temp, tableName);
					} 
				} catch (DatabaseException e1) {
					e1.printStackTrace();
					throw e1;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		try {
			
			// All new objects are inserted in one batch. Their id-to-record mapping is merged into
			// idMapping in place, so the DataCache table the caller passed in now covers them as
			// well.
			Hashtable newMapping = database.addToTableWithMapping(newObjects, tableName);
			System.out.println("old mapping " + tableName + " Size: " + idMapping.size() + "  Content:" + idMapping);
			System.out.println("new mapping " + tableName + " Size: " + newMapping.size() + "  Content:" + newMapping);
			DataCache.extendMapping(newMapping, idMapping);
			System.out.println("total mapping " + tableName + " Size: " + idMapping.size() + "  Content:" + idMapping);
			
		} catch (DatabaseException e) {
			e.printStackTrace();
			throw e;
		}

		// The elapsed time is reported in whole seconds.
		long newTime = (System.currentTimeMillis() - time) / 1000;
		
		GenFunctions.debug("Upd " + tableName + " : " + newTime);
	}
	
	/**
	 * Builds PageObjects (title and body) from page elements inside the pages root, storing them
	 * through the pages mapping in the same two modes as the other parsers.
	 */
	public void parsePages(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		String xmlPath = "data/pages_" + Settings.lang + ".xml";
        InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
        if (update) {
			in.close();
			in = getInputStreamReader("http://festival.example/xml/pages/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
        }

        KXmlParser parser = new KXmlParser();
        parser.setInput(in);
        
        PageObject object = null;
        
        
        boolean done = false;
        int eventType = parser.getEventType();
        
        Vector objects = new Vector();
        
        while (eventType != XmlPullParser.END_DOCUMENT && !done){
                String name = null;
                switch (eventType){
                        case XmlPullParser.START_DOCUMENT:
                                break;
                        case XmlPullParser.START_TAG:
                                name = parser.getName();
                                if (name.toLowerCase().equals("page")){
                                		object = new PageObject();
                                		
                                		String id = parser.getAttributeValue(null, "id");
                                		object.setId(id);
                                		
                                		String remove = parser.getAttributeValue(null, "remove");
                        				// A removed page is deleted from storage by its feed id
                        				// and dropped; any other page gets its changedate for
                        				// later comparison in updateObjects.
                        				if (remove != null && remove.equals("true")) {
                        					database.deleteDataObjectById(object.getId(), "pages");
                                            object = null;
                        				} else {
                                            long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
                                            object.setChangedate(changeDate);
                        				}
                                		
                        		} else if (object != null) {
                        			if ("title".equals(name.toLowerCase())) {
                        				object.setTitle(parser.nextText());
                    				} else if ("body".equals(name.toLowerCase())) {
                    					object.setBody(parser.nextText());
                    				} 
                        		}
                                break;
                        case XmlPullParser.END_TAG:
                                name = parser.getName();
                                if (name.toLowerCase().equals("page") && object != null){
                                	objects.addElement(object);
                                } else if (name.toLowerCase().equals("pages")) {
                                        done = true;
                                }
                                break;
                }
                if (!done) eventType = parser.next();
        }


        // During an update, changed pages are rewritten and new ones added to pageIdMapping; on a
        // first load the mapping is replaced.
        if (update) {
        	updateObjects(objects, DataCache.pageIdMapping, "pages");
		} else {
			DataCache.pageIdMapping = database.addToTableWithMapping(objects, "pages");
		}
		
        in.close();
	}
	
	/**
	 * Reads the same poi resource and feed as parsePoiPartners, but only the name, image, url,
	 * body, coordinates, type and map fields, and stores them through poisIdMapping.
	 */
	public void parsePois(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		String xmlPath = "data/poi_" + Settings.lang + ".xml";
        InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
        if (update) {
			in.close();
			in = getInputStreamReader("http://festival.example/xml/poi/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
        }

        KXmlParser parser = new KXmlParser();
        parser.setInput(in);
        
        PoiObject object = null;
        
        
        boolean done = false;
        int eventType = parser.getEventType();
        
        Vector objects = new Vector();
        
        while (eventType != XmlPullParser.END_DOCUMENT && !done){
                String name = null;
                switch (eventType){
                        case XmlPullParser.START_DOCUMENT:
                                break;
                        case XmlPullParser.START_TAG:
                                name = parser.getName();
                                if (name.toLowerCase().equals("poi")){
                                		object = new PoiObject();
                                		
                                		String id = parser.getAttributeValue(null, "id");
                                		object.setId(id);
                                		
                                		String remove = parser.getAttributeValue(null, "remove");
                        				// Removals apply only during an update, and a failed
                        				// deletion is logged without stopping the parse.
                        				if (remove != null && remove.equals("true")) {
                        					if (update) {
                        						try {
                        							System.out.println("Try deleting with regular id:" + object.getId());
                        							database.deleteDataObjectById(object.getId(), "pois");
                        							
                        						} catch (DatabaseException e) {
                        							e.printStackTrace();
                                                }
                        					} 
                                            object = null;
                        				} else {
                                            long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
                                            object.setChangedate(changeDate);
                        				}
                                		
                        		} else if (object != null) {
                        			if ("name".equals(name.toLowerCase())) {
                        				object.setName(parser.nextText());
                        			} else if ("image".equals(name.toLowerCase())) {
                        				object.setImage(parser.nextText());
                        			} else if ("url".equals(name.toLowerCase())) {
                        				object.setUrl(parser.nextText());
                        			} else if ("body".equals(name.toLowerCase())) {
                        				object.setBody(parser.nextText());
                        			} else if ("coordinates".equals(name.toLowerCase())) {
                        				String coordinates = parser.nextText();
                        				object.setCoords(coordinates, false);
                        			} else if ("type".equals(name.toLowerCase())) {
                        				// type and map must be integers; any other text throws
                        				// NumberFormatException.
                        				object.setType(Integer.parseInt(parser.nextText()));
                        			} else if ("map".equals(name.toLowerCase())) {
                        				object.setMap(Integer.parseInt(parser.nextText()));
                        			} 
                        		}
                                break;
                        case XmlPullParser.END_TAG:
                                name = parser.getName();
                                if (name.toLowerCase().equals("poi") && object != null){
                                	objects.addElement(object);
                                } else if (name.toLowerCase().equals("pois")) {
                                        done = true;
                                }
                                break;
                }
                if (!done) eventType = parser.next();
        }

        if (update) {
        	updateObjects(objects, DataCache.poisIdMapping, "pois");
		} else {
			DataCache.poisIdMapping = database.addToTableWithMapping(objects, "pois");
		}
		
        in.close();
                
	}
	
	/**
	 * Parses the poi source with more fields than parsePois, adding order_id, parent_id, view_type
	 * and show_in_extra. This is the method initXmlData uses to fill the pois table and
	 * DataCache.poisIdMapping.
	 */
	public void parsePoiPartners(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		String xmlPath = "data/poi_" + Settings.lang + ".xml";
        InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
        if (update) {
			in.close();
			in = getInputStreamReader("http://festival.example/xml/poi/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
        }

        KXmlParser parser = new KXmlParser();
        parser.setInput(in);
        
        PoiObject object = null;
        
        
        boolean done = false;
        int eventType = parser.getEventType();
        
        Vector objects = new Vector();
        
        while (eventType != XmlPullParser.END_DOCUMENT && !done){
                String name = null;
                switch (eventType){
                        case XmlPullParser.START_DOCUMENT:
                                break;
                        case XmlPullParser.START_TAG:
                                name = parser.getName();
                                if (name.toLowerCase().equals("poi")){
                                		object = new PoiObject();
                                		
                                		String id = parser.getAttributeValue(null, "id");
                                		object.setId(id);
                                		
                                		String remove = parser.getAttributeValue(null, "remove");
                        				if (remove != null && remove.equals("true")) {
                        					if (update) {
                        						try {
                        							System.out.println("Try deleting with regular id:" + object.getId());
                        							database.deleteDataObjectById(object.getId(), "pois");
                        							
                        						} catch (DatabaseException e) {
                        							e.printStackTrace();
                                                }
                        					} 
                                            object = null;
                        				} else {
                                            long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
                                            object.setChangedate(changeDate);
                        				}
                                		
                        		} else if (object != null) {
                        			if ("order_id".equals(name.toLowerCase())) {
                        				int orderId = Integer.parseInt(parser.nextText());
                        				object.setOrderId(orderId);
                        			} if("parent_id".equals(name.toLowerCase())) {
                        				int parentId = Integer.parseInt(parser.nextText());
                        				object.setParentId(parentId);
                        			} else if ("name".equals(name.toLowerCase())) {
                        				object.setName(parser.nextText());
                        			} else if ("body".equals(name.toLowerCase())) {
                        				object.setBody(parser.nextText());
                        			} else if ("image".equals(name.toLowerCase())) {
                        				object.setImage(parser.nextText());
                        			} else if ("url".equals(name.toLowerCase())) {
                        				object.setUrl(parser.nextText());
                        			} else if ("coordinates".equals(name.toLowerCase())) {
                        				String coordinates = parser.nextText();
                        				object.setCoords(coordinates, false);
                        			} else if ("type".equals(name.toLowerCase())) {
                        				object.setType(Integer.parseInt(parser.nextText()));
                        			} else if ("view_type".equals(name.toLowerCase())) {
                        				object.setViewType(Integer.parseInt(parser.nextText()));
                        			} else if ("map".equals(name.toLowerCase())) {
                        				object.setMap(Integer.parseInt(parser.nextText()));
                        			} else if ("show_in_extra".equals(name.toLowerCase())) {
                        				// show_in_extra is true only for the exact text "1"; any
                        				// other value, including empty text, gives false.
                        				if(parser.nextText().equals("1")) {
                        					object.setShowInExtra(true);
                        				} else {
                        					object.setShowInExtra(false);
                        				}
                        			}
                        		}
                                break;
                        case XmlPullParser.END_TAG:
                                name = parser.getName();
                                if (name.toLowerCase().equals("poi") && object != null){
                                	objects.addElement(object);
                                } else if (name.toLowerCase().equals("pois")) {
                                        done = true;
                                }
                                break;
                }
                if (!done) eventType = parser.next();
        }

        // Writes through the same poisIdMapping as parsePois, so both methods share one
        // id-to-record table.
        if (update) {
        	updateObjects(objects, DataCache.poisIdMapping, "pois");
		} else {
			DataCache.poisIdMapping = database.addToTableWithMapping(objects, "pois");
		}
		
        in.close();
                
	}
	
}
