/*
 * A news item with its title, links to the article and its pictures, body, summary and publication
 * date, stored after the DataObject header. pubdate is the value DataObjectDateComparator orders
 * by.
 */
package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NewsObject extends DataObject {

	private String title = "";
	private String url = "";
	private String img = "";
	private String thumb = "";
	private String body = "";
	private String summary = "";
	private long pubdate;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setUrl(String url) { this.url = url; }
	public void setImg(String img) { this.img = img; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public void setSummary(String summary) { this.summary = summary; }
	public long getPubdate() { return pubdate; }
	public void setPubdate(long pubdate) { this.pubdate = pubdate; }

	int typeCode() {
		return NEWS;
	}

	/**
	 * read takes these fields in the same order, with pubdate last.
	 */
	void write(DataOutputStream out) throws IOException {
		out.writeUTF(title);
		out.writeUTF(url);
		out.writeUTF(img);
		out.writeUTF(thumb);
		out.writeUTF(body);
		out.writeUTF(summary);
		out.writeLong(pubdate);
	}

	void read(DataInputStream in) throws IOException {
		title = in.readUTF();
		url = in.readUTF();
		img = in.readUTF();
		thumb = in.readUTF();
		body = in.readUTF();
		summary = in.readUTF();
		pubdate = in.readLong();
	}
}
