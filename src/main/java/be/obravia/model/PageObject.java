/*
 * An info page with only a title and a body, written after the DataObject header in that order and
 * read back the same way.
 */
package be.obravia.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An info page.
 */
public class PageObject extends DataObject {

	private String title = "";
	private String body = "";

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }

	int typeCode() {
		return PAGE;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(title);
		out.writeUTF(body);
	}

	void read(DataInputStream in) throws IOException {
		title = in.readUTF();
		body = in.readUTF();
	}
}
