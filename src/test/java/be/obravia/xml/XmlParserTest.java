package be.obravia.xml;

import static org.junit.Assert.*;

import be.obravia.Settings;
import be.obravia.model.ExhibitorObject;

import java.lang.reflect.Method;

import org.junit.Test;

/** XmlParser's artist extras (the bundled parse and remove="true" are JobsTest's job01 and job13). */
public class XmlParserTest {

	private static final long HOUR = 3600000L;

	/** An hour's show starting that many hours after Settings.FIRST_DAY, through parseArtistExtras. */
	private static ExhibitorObject extras(int hours) throws Exception {
		ExhibitorObject artist = new ExhibitorObject();
		artist.setBegin(Settings.FIRST_DAY.getTime() + hours * HOUR);
		artist.setEnd(artist.getBegin() + HOUR);
		Method m = XmlParser.class.getDeclaredMethod("parseArtistExtras", new Class[] {ExhibitorObject.class});
		m.setAccessible(true);
		m.invoke(new XmlParser(null), new Object[] {artist});
		return artist;
	}

	@Test
	public void aShowBefore3AmBelongsToTheDayBeforeAndKeepsItsWeekday() throws Exception {
		// the first day is a Friday: 02:00 on Saturday is still festival day 1, 04:00 is day 2
		ExhibitorObject night = extras(26);
		assertEquals(1, night.getDay());
		assertEquals("Saturday", night.getWeekDay());
		assertEquals("02:00-03:00", night.getTimeString());
		ExhibitorObject morning = extras(28);
		assertEquals(2, morning.getDay());
		assertEquals("Saturday", morning.getWeekDay());
	}
}
