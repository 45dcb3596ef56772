/*
 * Stores serialized DataObjects in RMS record stores, one store per table name, kept as the values
 * of the `tables` map. init opens or creates a store for each key already in `tables` and puts the
 * open store back under that key. Every other method finds its store through getRecordStore, so
 * init must run before any read or write. Writes serialize with toByteArray; reads fetch the
 * bytes, read the type tag with DataObject.readType and rebuild the object through ClassCaster.
 * Most failures are wrapped in DatabaseException, but deletes, destroy, delete and the private
 * bulk readers print the stack trace and return.
 */
package be.obravia.database;

import be.obravia.model.DataObject;
import be.obravia.model.LinkObject;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 
 * J2me-rms implementation of database interface.
 *
 */
public class DatabaseJ2me extends Database {
	
	public void preInit() {
		System.out.println("J2me preinit database");
	}
		
	public boolean needsFirstTimeInit() {
		// listRecordStores returns null only when the MIDlet suite owns no record store at all, so
		// any existing store counts as already initialised.
		String[] recordStores = RecordStore.listRecordStores();
		if (recordStores == null) {
			return true;
		}
		return false;		
	}

	public void init() {
		System.out.println("J2me init database");
		String tableName = null;
		RecordStore recordstore = null;
		Enumeration e = tables.keys();
		// Each key names a table; openRecordStore with true creates a missing store, and the put
		// replaces that key's value with the open store. A failure for one table is printed and
		// the loop moves on, so that key keeps its earlier value.
		while (e.hasMoreElements()){
			tableName = (String) e.nextElement();
			try {
				// create it
				recordstore = RecordStore.openRecordStore(tableName,true);
				// implied update
				tables.put(tableName,recordstore);
			} 
			catch (RecordStoreException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
	}
	
	private RecordStore getRecordStore(String tableName) {
		RecordStore recordstore;
		try {
			// A null tableName makes Hashtable.get throw NullPointerException, which is caught
			// here, so the method returns null. An unknown name also gives null, and callers then
			// fail with NullPointerException when they use the store.
			recordstore = (RecordStore)tables.get(tableName);
			return recordstore;
		}
		catch (NullPointerException e) {
			System.out.println("No key given, tableName == null");
		}
		return null;
	}

	public int addDataObject(DataObject dataObject, String tableName) throws DatabaseException {
		byte[] data = dataObject.toByteArray();
		try {
			// Create RecordStore Object for the tablename
			RecordStore recordstore = getRecordStore(tableName);
			
			tables.put(tableName, recordstore);

			// Add object to collection
			int recordId = recordstore.addRecord(data, 0, data.length);
			
			// Set the recordid in object itself and update it
			dataObject.setRecordId ( recordId );
			// The record id is only known after addRecord, so the object gets its id and is
			// serialized again, and the record is overwritten so that its bytes match the object.
			// In a fresh store the first add gets id 1.
			data = dataObject.toByteArray();
			recordstore.setRecord(recordId, data, 0, data.length);
			return recordId;			
		} catch (RecordStoreFullException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Fetches the raw bytes first and decodes them second; a failure in either phase becomes a
	 * DatabaseException.
	 */
	public DataObject getDataObject(int recordid, String tableName) throws DatabaseException {
		byte[] data;
		try {			
			// Get RecordStore object for this tablename
			RecordStore recordstore = getRecordStore(tableName);

			// Get record from it
			data = recordstore.getRecord( recordid );	
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
		
		try {
			// Find what kind of Dataobject it is
			DataObject result = ClassCaster.getDataObject( DataObject.readType(data), data );
			return result;
		} catch(IOException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}			
	}
	
	public DataObject getDataObjectById(String id, String tableName) throws DatabaseException {
		try {
			// Get RecordStore object for this name
			RecordStore recordstore = getRecordStore(tableName);
			
			// Get all records and find the one with the right id
			RecordEnumeration records = recordstore.enumerateRecords(null, null, false);
			while(records.hasNextElement()) {
				int recordid = records.nextRecordId();
				DataObject dataObject = getDataObject(recordid, tableName);
				// If a decoded object's getId returns null, the NullPointerException ends the scan
				// as a DatabaseException.
				if (dataObject.getId().equals(id)) {
					return dataObject;
				}				
			}			
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch(Exception e) {
			throw new DatabaseException(e);
		}	
		// no record found
		return null;		
	}
	
	public DataObject containsFirstRecordId(int recordid, String tableName) throws DatabaseException {
		// get all link objects
		Vector allLinks = getAllDataObjects(tableName);
		try {
			// for each link object, check the recordid_first
			for (int i = 0; i < allLinks.size(); i++) {
				LinkObject temp = (LinkObject)allLinks.elementAt(i);
				// by design, only one link object can contain this recordid 
				if (temp.getRecordIdFirst() == recordid) {					
					return temp; 
				}
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		// return null.. no link object containing recordid as first was found.
		return null;		
	}

	/**
	 * Like the int variant, a decode IOException here is a DatabaseException.
	 */
	private DataObject getDataObject(String recordid, RecordStore recordstore) throws DatabaseException {
		byte[] data = null;
		DataObject result = null;
		
		try {
			// The record id arrives as decimal text; a non-numeric string throws
			// NumberFormatException, which is wrapped like the store errors.
			int recordId = Integer.parseInt(recordid);
			data = recordstore.getRecord( recordId );
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
		
		try {
			// read what type of dataobject this is
			result = ClassCaster.getDataObject( DataObject.readType(data), data);
		}  
		catch (IOException e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
		catch(Exception e) {
			throw new DatabaseException(e);
		}
		return result;
		
	}
	
	public void deleteDataObject(DataObject dataObject, String tableName){
		deleteDataObject(dataObject.getRecordId(), tableName);
	}

	public void deleteDataObject(int recordId, String tableName) {
		// An unknown table or a record id that does not exist is printed and ignored, so the
		// caller gets no signal that nothing was deleted.
		RecordStore recordstore = getRecordStore(tableName);
		try {
			recordstore.deleteRecord(recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch(Exception e)	{
			e.printStackTrace();
		}
		
	}

	public void updateDataObject(DataObject dataObject, String tableName) throws DatabaseException {
		RecordStore recordstore = this.getRecordStore(tableName);
		int recordId = dataObject.getRecordId();
		
		try {
			recordstore.setRecord(recordId, dataObject.toByteArray(), 0, dataObject.toByteArray().length);
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Returns the new record id after an add and -1 after an update. Any exception from the lookup
	 * leads to an add, for example for record id 0, which RMS never assigns, or for a record that
	 * was deleted.
	 */
	public int addOrUpdateDataObject(DataObject dataObject, String tableName) throws DatabaseException {
		// Update if recordid != 0 and exists, otherwise add
		DataObject byRecordid = null;
		try {
			byRecordid = getDataObject(dataObject.getRecordId(), tableName);
		} catch (Exception e) {
			System.out.println("DataObject not found");
		} 
		if (byRecordid == null) {
			// if not found or not existing, add it.
			return addDataObject(dataObject, tableName);
		} else {
			// else update it.
			dataObject.setRecordId(byRecordid.getRecordId());
			try {
				updateDataObject(dataObject, tableName);
			} catch (Exception e) {
				throw new DatabaseException(e);
			}
		}
		return -1;
	}

	public Vector getAllDataObjects(String tableName) throws DatabaseException {
		Vector result = new Vector();
		
		try {			
			// Get the recordstore object by name
			RecordStore recordstore = getRecordStore(tableName);
			
			// Get all the records and add all to the vector
			RecordEnumeration records = recordstore.enumerateRecords(null, null, false);
			while(records.hasNextElement()) {
				int id = records.nextRecordId();
				DataObject dataObject = getDataObject(id, tableName);
				result.addElement(dataObject);				
			}
			records.destroy();
			return result;
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
	}
	
	public void deleteAllObjectsOld(String tableName) throws DatabaseException {			
		try {			
			// get the recordstore by name
			RecordStore recordstore = getRecordStore(tableName);			
			
			// The enumeration is created with keepUpdated false, so deleting records while it is
			// being walked does not change the ids it returns.
			RecordEnumeration records = recordstore.enumerateRecords(null, null, false);		
			while(records.hasNextElement()) {				
				// remove it (for every record)						
				int id = records.nextRecordId();					
				recordstore.deleteRecord(id);
			}				
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
	}
	
	public void deleteAllObjects(String tableName) throws DatabaseException {			
		try {			
			// get the recordstore by name
			RecordStore recordstore = getRecordStore(tableName);			
			
			//close it
			recordstore.closeRecordStore();
			
			//delete it
			RecordStore.deleteRecordStore(tableName);
						
			//and reopen it
			recordstore = RecordStore.openRecordStore(tableName,true);			
			tables.put(tableName, recordstore);	
				
		} catch(Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * start and end are inclusive record ids, not positions. With ids 1 to 10, start 3 and end 5
	 * return the objects of records 3, 4 and 5 in enumeration order. Every record is still
	 * enumerated, and only the ones in range are decoded.
	 */
	public Vector getAllDataObjects(String tableName, int start, int end) throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordStore recordstore = getRecordStore(tableName);
			RecordEnumeration records = recordstore.enumerateRecords(null, null, false);
			while(records.hasNextElement()) {
				int id = records.nextRecordId();				
				if (id >= start && id <= end )	{					
					DataObject dataObject = getDataObject(id + "", recordstore);
					result.addElement(dataObject);
				}
			}
			records.destroy();
		} catch(Exception e) {
			throw new DatabaseException(e);
		}	
		return result;
	}

	public void destroy() {
		// Closes each open store. An exception stops the loop, so the stores after it in the
		// enumeration stay open.
		RecordStore recordstore = null;
		Enumeration enumeration = tables.elements();
		try {
			while (enumeration.hasMoreElements()) {
				recordstore = (RecordStore) enumeration.nextElement();	
				recordstore.closeRecordStore();
			}
			System.out.println("Closing recordstores");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every store named in `tables`. RMS refuses to delete an open store, so destroy must
	 * run first. The first failure ends the loop.
	 */
	public void delete() {
		String recordstore = null;
		Enumeration enumeration = tables.keys();
		try {
			while (enumeration.hasMoreElements()) {
				recordstore = (String) enumeration.nextElement();	
				RecordStore.deleteRecordStore(recordstore);
			}
			System.out.println("Deleting recordstores");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Only records accepted by recFilter are decoded. A failure is printed, and the objects
	 * collected before it are returned.
	 */
	private Vector getAllDataObjects( String tableName, RecordFilter recFilter ) {
		Vector result = new Vector();
		try {
			RecordStore recordstore = this.getRecordStore( tableName );
			RecordEnumeration records = recordstore.enumerateRecords( recFilter, null, false);
			while ( records.hasNextElement() ) {
				int id = records.nextRecordId();
				DataObject dataObject = getDataObject( id, tableName );
				result.addElement( dataObject );
			}			
			records.destroy();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns at most 50 objects: the 50th is still added when the count reaches 50, and the loop
	 * then stops. Errors are printed, and the partial result is returned.
	 */
	private Vector getAllDataObjects(String tableName, String breaker) {
		boolean continuation = true;
		int count = 0;
		Vector result = new Vector();
		try {
			RecordStore recordstore = this.getRecordStore( tableName );
			RecordEnumeration records = recordstore.enumerateRecords( null, null, false);
			while ( records.hasNextElement() && continuation ) {
				int id = records.nextRecordId();
				DataObject dataObject = getDataObject( id, tableName );
				count++;
				if (count == 50) {
					continuation = false;
				}
				result.addElement( dataObject );
			}
			records.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Adds a collection to an already existing tablename
	 */
	public int addToTable(Vector elements, String tableName) throws DatabaseException {
		// The returned count equals elements.size() on success. A failure propagates with the
		// earlier objects already stored.
		int counter = 0;
		for (int i = 0; i < elements.size(); i++) {
			DataObject object = (DataObject) elements.elementAt( i );
			this.addDataObject( object, tableName );
			counter++;
		}
		return counter;
	}
	
	/**
	 * Adds a collection to a newly created tablename
	 */
	public int setTable(Vector elements, String tableName) throws DatabaseException {
		// An empty vector returns -1 and leaves the table untouched. Otherwise the table is
		// cleared first, so the new objects get record ids starting at 1.
		if (elements.size() > 0) {
			// first delete all
			this.deleteAllObjects(tableName);
			int counter = 0;
			for (int i = 0; i < elements.size(); i++) {
				DataObject object = (DataObject) elements.elementAt( i );
				this.addDataObject( object, tableName );
				counter++;
			}
			return counter;
		}
		return -1;
	}
	
	/**
	 * Maps each object's id to its new record id. A duplicate id keeps the last record id. A
	 * failure is thrown on, after the objects before it were added.
	 */
	public Hashtable addToTableWithMapping(Vector elements, String tableName) throws DatabaseException {
		Hashtable recordIds = new Hashtable();
		try {
			for (int i = 0; i < elements.size(); i++) {
				DataObject object = (DataObject) elements.elementAt( i );
				// The new record id is set on the object by addDataObject and is recorded under
				// the object's id.
				int recordId = this.addDataObject(object, tableName);
				recordIds.put(object.getId(), new Integer(recordId));
			}
		} catch (DatabaseException ex) {
			ex.printStackTrace();
			throw ex;
		}
		return recordIds;
	}
	
}
