package be.obravia;

import be.obravia.database.DataCache;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Assert;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Screens;
import org.microemu.app.Headless;

/** Test helper: the MIDlet started once in MicroEmulator, and messages sent as the layouts send them. */
public class App {

	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started)
			return;
		started = true;
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "be.obravia.Main"});
		// the first-time init thread ends with the mappings filled and its popup closed
		waitFor(() -> DataCache.poisIdMapping.size() > 0 && Screens.popups() == 0);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Sends an action "name(a,b)" with text arguments; returns the current screen. */
	public static Screen send(String action) {
		int p = action.indexOf('(');
		Object[] args = new Object[0];
		if (p > 0) {
			args = action.substring(p + 1, action.length() - 1).split(",");
			for (int i = 0; i < args.length; i++)
				args[i] = "null".equals(args[i]) ? null : args[i];
			action = action.substring(0, p);
		}
		MainFrame.instance.onMessage(action, args);
		return Screens.current();
	}

	public static Screen send(String identifier, Object[] args) {
		MainFrame.instance.onMessage(identifier, args);
		return Screens.current();
	}

	/** The record id of a stored object by its feed id. */
	public static int record(String table, String id) throws Exception {
		return MainFrame.db.getDataObjectById(id, table).getRecordId();
	}

	public static int count(String table) throws Exception {
		return MainFrame.db.getAllDataObjects(table).size();
	}

	/** Asserts that the texts hold the parts in this order. */
	public static void inOrder(String texts, String[] parts) {
		int at = -1;
		for (int i = 0; i < parts.length; i++) {
			int next = texts.indexOf(parts[i], at + 1);
			Assert.assertTrue(parts[i] + " after " + (i > 0 ? parts[i - 1] : "start") + " in\n" + texts, next > at);
			at = next;
		}
	}

	/** The live java.util.Timer threads. */
	public static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-"))
				timers.add(t);
		return timers;
	}

	public static Vector items() {
		return Screens.items(Screens.current().getWidget("myList"));
	}
}
