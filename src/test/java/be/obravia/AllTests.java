package be.obravia;

import be.obravia.database.DatabaseJ2meTest;
import be.obravia.model.DataObjectsTest;
import be.obravia.providers.ProvidersTest;
import be.obravia.util.UtilTest;
import be.obravia.widgets.WidgetsTest;
import be.obravia.xml.XmlParserTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** One JVM, one started MIDlet: the rules first, the jobs last (the last job ends the MIDlet). */
@RunWith(Suite.class)
@Suite.SuiteClasses({DatabaseJ2meTest.class, DataObjectsTest.class, XmlParserTest.class, UtilTest.class, ProvidersTest.class,
		WidgetsTest.class, JobsTest.class})
public class AllTests {
}
