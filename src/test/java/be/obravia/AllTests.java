package be.obravia;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** One JVM, one started MIDlet: the rules first, the jobs last (the last job ends the MIDlet). */
@RunWith(Suite.class)
@Suite.SuiteClasses({JobsTest.class})
public class AllTests {
}
