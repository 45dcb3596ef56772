/*
 * Holds one artist's performance with its texts and links, and stores them after the DataObject
 * header. The stand is referenced twice: by the feed's standId and by standRecordId, a record id
 * in the stands table; nothing in this class keeps the two in step. begin and end give the order
 * used by DataObjectExhibitorComparator, while weekDay and timeString are stored as ready texts
 * next to day.
 */
package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An artist: a performance on a stand (standId, or its record id) from begin to end.
 */
public class ExhibitorObject extends DataObject {

	private String name = "";
	private String image = "";
	private String body = "";
	private String url = "";
	private String website = "";
	private String facebook = "";
	private String twitter = "";
	private String myspace = "";
	private String standId = "";
	/**
	 * A record id in the stands table, set from outside; it stays 0 until set.
	 */
	private int standRecordId;
	private long begin;
	private long end;
	/** the festival day, from 1 */
	private int day;
	private String weekDay = "";
	private String timeString = "";

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setImage(String image) { this.image = image; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public void setUrl(String url) { this.url = url; }
	public void setWebsite(String website) { this.website = website; }
	public void setFacebook(String facebook) { this.facebook = facebook; }
	public void setTwitter(String twitter) { this.twitter = twitter; }
	public void setMyspace(String myspace) { this.myspace = myspace; }
	public String getStandId() { return standId; }
	public void setStandId(String standId) { this.standId = standId; }
	public int getStandRecordId() { return standRecordId; }
	public void setStandRecordId(int standRecordId) { this.standRecordId = standRecordId; }
	public long getBegin() { return begin; }
	public void setBegin(long begin) { this.begin = begin; }
	public long getEnd() { return end; }
	public void setEnd(long end) { this.end = end; }
	public int getDay() { return day; }
	public void setDay(int day) { this.day = day; }
	public String getWeekDay() { return weekDay; }
	public void setWeekDay(String weekDay) { this.weekDay = weekDay; }
	public String getTimeString() { return timeString; }
	public void setTimeString(String timeString) { this.timeString = timeString; }

	int typeCode() {
		return EXHIBITOR;
	}

	/**
	 * Field order here must match read exactly; a new field has to go at the same place in both,
	 * and records written before such a change will not decode.
	 */
	void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(image);
		out.writeUTF(body);
		out.writeUTF(url);
		out.writeUTF(website);
		out.writeUTF(facebook);
		out.writeUTF(twitter);
		out.writeUTF(myspace);
		out.writeUTF(standId);
		out.writeInt(standRecordId);
		out.writeLong(begin);
		out.writeLong(end);
		out.writeInt(day);
		out.writeUTF(weekDay);
		out.writeUTF(timeString);
	}

	/**
	 * Reads in write's order; a record shorter than that ends in an EOFException from
	 * DataInputStream.
	 */
	void read(DataInputStream in) throws IOException {
		name = in.readUTF();
		image = in.readUTF();
		body = in.readUTF();
		url = in.readUTF();
		website = in.readUTF();
		facebook = in.readUTF();
		twitter = in.readUTF();
		myspace = in.readUTF();
		standId = in.readUTF();
		standRecordId = in.readInt();
		begin = in.readLong();
		end = in.readLong();
		day = in.readInt();
		weekDay = in.readUTF();
		timeString = in.readUTF();
	}
}
