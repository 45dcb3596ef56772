/*
 * Acts as the app's controller frame. When added, it picks the platform's database and connection,
 * loads the data, and shows the main screen. Afterwards onMessage maps each named UI message to a
 * MessageReceiver builder and shows the result through showScreen, which pushes it onto the static
 * screenStack. Slow work runs on new threads between Popup and endPopup, which show and remove a
 * loading box with a timer-cycled picture. forceRepaint queues a canvas repaint on the Kuix
 * worker. The frame's state lives in the static db, netConnection and screenStack and in the
 * public screen fields.
 */
package be.obravia;

import be.obravia.database.DataCache;
import be.obravia.database.Database;
import be.obravia.database.DatabaseBB;
import be.obravia.database.DatabaseJ2me;
import be.obravia.logic.MessageReceiver;
import be.obravia.net.Connection;
import be.obravia.net.ConnectionBB;
import be.obravia.net.ConnectionJ2me;
import be.obravia.providers.PopupBoxProvider;
import be.obravia.util.GenFunctions;
import be.obravia.util.Lang;
import be.obravia.util.LayoutLoader;
import be.obravia.xml.XmlParser;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.ConnectionNotFoundException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.util.frame.Frame;
import org.kalmeo.util.worker.Worker;
import org.kalmeo.util.worker.WorkerTask;

public class MainFrame implements Frame {

	/**
	 * Created at class load; the private constructor keeps this the one instance.
	 */
	public static MainFrame instance = new MainFrame();

	/**
	 * Holds every screen passed to showScreen, newest on top.
	 */
	public static Stack screenStack;

	public MessageReceiver messageReceiver;

	/**
	 * Null until initDeviceSpecificVariables runs from onAdded.
	 */
	public static Database db;

	/**
	 * Built in initData over db; used by the first-time load and by the "eight" sync.
	 */
	private XmlParser parser;
	public static Connection netConnection;
	/**
	 * Popup
	 */
	Picture loadingAnimation;

	/**
	 * Popup schedules the timer and endPopup cancels both timer and task, so each later Popup has
	 * to build them anew.
	 */
	private Timer loadingAnimationTimer;
	private TimerTask loadingAnimationTimerTask;
	private PopupBox popupBox;

	/**
	 * Screens
	 */
	public Screen mainScreen;
	public Screen topLeftScreen;

	public Screen topMiddleScreen;

	public Screen topRightScreen;

	public Screen middleLeftScreen;

	public Screen middleMiddleScreen;

	public Screen middleRightScreen;

	public Screen bottomLeftScreen;

	public Screen bottomMiddleScreen;

	public Screen bottomRightScreen;

	/**
	 * Detail screens are replaced by each message that opens one.
	 */
	public Screen levelOneScreen;
	public Screen levelTwoScreen;

	public Screen popup;

	/**
	 * Also stored in popupBox, so endPopup removes this dialog too.
	 */
	public PopupBox interactivepopup;

	private MainFrame() {
		screenStack = new Stack();

		messageReceiver = new MessageReceiver();
	}

	/**
	 * Order matters here. Debug output is switched on first. The device variables must exist
	 * before initData calls db. The language table must load before any popup text is looked up.
	 * The main screen comes last.
	 */
	public void onAdded() {

		GenFunctions.enabled = true;
		initDeviceSpecificVariables();
		System.out.println("initLangTable:" + Lang.initLangTable(this.getClass()));

		/**
		 * Initiate the database
		 */
		GenFunctions.debug(Settings.debugvar);

		initData();

		/**
		 * Initiate the main screen
		 */

		onMessage("main", null);

	}

	/**
	 * preInit runs before the first-time check. Exceptions from the check or from normalInit are
	 * only logged, and onAdded still shows the main screen afterwards.
	 */
	private void initData() {
		db.preInit();
		parser = new XmlParser(db);
		try {

			if (db.needsFirstTimeInit()) {

				firstTimeInit();

			} else {
				normalInit();
			}
		} catch (Exception e) {
			GenFunctions.debug("error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Runs on its own thread, so onAdded returns and the main screen appears while the database,
	 * connection counter, XML data and cache are set up. The popup stays until all four finish.
	 * Exceptions here escape the catch in initData.
	 */
	private void firstTimeInit() {
		Thread initThread = new Thread(new Runnable() {
			public void run() {

				Popup(Lang.getLangValue("firstTimePopup", "First time, this may take a while."));

				db.init();

				netConnection.tryCounter();

				parser.initXmlData(false);

				DataCache.init();

				endPopup();

				forceRepaint();
			}
		});

		initThread.start();

	}

	/**
	 * Runs on the caller's thread, so the popup is shown and removed within this call.
	 */
	private void normalInit() {
		db.init();
		Popup(Lang.getLangValue("popupCache", "Loading database"));
		DataCache.init();
		endPopup();
		forceRepaint();
	}

	/**
	 * Settings.j2me chooses the J2ME or the other implementation pair, and db and netConnection
	 * are set together.
	 */
	public void initDeviceSpecificVariables() {
		if (Settings.j2me) {
			db = new DatabaseJ2me();

			netConnection = new ConnectionJ2me();
		} else {
			db = new DatabaseBB();
			netConnection = new ConnectionBB();

		}
	}

	/**
	 * Matches the identifier by string equality, one branch at a time. A handled message returns
	 * false so it stops here, and an unknown one returns true. Numeric arguments arrive as strings
	 * and go through Integer.parseInt, so a non-numeric string throws NumberFormatException.
	 */
	public boolean onMessage(Object identifier, Object[] arguments) {

		System.out.println("Message: " + identifier);

		if ("loadingFinished".equals(identifier)) {
			return false;
		}

		if ("main".equals(identifier)) {
			mainScreen = messageReceiver.Main();
			showScreen(mainScreen);

			return false;
		}

		if ("back".equals(identifier)) {

			messageReceiver.back();

			return false;
		}

		if ("nextPopup".equals(identifier)) {
			GenFunctions.debug("next");
			return false;
		}

		if ("nine".equals(identifier)) {
			// Ends the MIDlet at once.
			KuixMIDlet.getDefault().notifyDestroyed();
			return false;
		}

		if ("browser".equals(identifier)) {

			try {
				System.out.println((String) arguments[0]);
				// Hands the URL to the device; a ConnectionNotFoundException is only printed.
				KuixMIDlet.getDefault().platformRequest((String) arguments[0]);

			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}

		}

		// THE MENU CALLS

		if ("one".equals(identifier)) {
			topLeftScreen = messageReceiver.topLeft();
			showScreen(topLeftScreen);
			return false;
		}

		if ("newsObject".equals(identifier)) {

			String recordId = (String) arguments[0];

			// arguments[0] is the record id as text; for example, "12" opens record 12.
			levelOneScreen = messageReceiver.showNewsObject(Integer.parseInt(recordId));
			showScreen(levelOneScreen);

			return false;
		}

		if ("two".equals(identifier)) {

			// The screen is built off the UI thread while the loading popup shows.
			Thread thread = new Thread(new Runnable() {
				public void run() {

					Popup(Lang.getLangValue("loading", "Loading..."));
					topMiddleScreen = messageReceiver.topMiddle();

					endPopup();

					showScreen(topMiddleScreen);

					forceRepaint();

				}

			});

			thread.start();

			return false;
		}

		if ("artistObject".equals(identifier)) {

			String recordId = (String) arguments[0];
			levelOneScreen = messageReceiver.showArtistObject(Integer.parseInt(recordId));
			// The second argument becomes the screen's id.
			recordId = (String) arguments[1];
			levelOneScreen.setId(recordId);

			showScreen(levelOneScreen);

			return false;
		}

		if ("three".equals(identifier)) {
			topRightScreen = messageReceiver.topRight();
			showScreen(topRightScreen);
			return false;
		}

		if ("scheduleDay".equals(identifier)) {

			// The schedule layout is shown before showSchedule fills it for the chosen day.
			levelOneScreen = LayoutLoader.load("schedule.xml", null);
			showScreen(levelOneScreen);
			String recordId = (String) arguments[0];
			int day = Integer.parseInt(recordId);

			messageReceiver.showSchedule(day);
			return false;
		}

		if ("four".equals(identifier)) {
			middleLeftScreen = messageReceiver.middleLeft();
			showScreen(middleLeftScreen);
			return false;
		}

		if ("toggleFavorite".equals(identifier)) {

			String recordId;
			Picture pic;
			String table;
			// Two argument forms are accepted. One is a clicked ListItem whose "recordId" text
			// widget holds the id; the other is an id string followed by a Picture. Both take the
			// table name from arguments[2].
			if (arguments[0] instanceof ListItem) {

				ListItem clicked = ((ListItem) arguments[0]);
				Text text = (Text) clicked.getWidget("recordId");
				recordId = text.getText();
				if (recordId.equals(""))
					return false;

				System.out.println("rec:" + recordId);
				// Relies on the layout: the picture is the first child of the item's first child.
				pic = (Picture) clicked.getChild().getChild();
			} else {
				recordId = (String) arguments[0];
				pic = (Picture) arguments[1];
			}

			table = (String) arguments[2];
			System.out.println(recordId + "\t" + pic + "\t" + table);

			messageReceiver.toggleFavorite(recordId, pic, table);

			return false;
		}

		if ("five".equals(identifier)) {
			middleMiddleScreen = messageReceiver.middleMiddle();
			showScreen(middleMiddleScreen);
			return false;
		}

		if ("stage".equals(identifier)) {
			// recordId
			String recordId = (String) arguments[0];
			// logical id
			String screenId = (String) arguments[1];
			System.out.println("stand recordId:" + recordId);

			levelOneScreen = messageReceiver.showStageArtistList(recordId);
			levelOneScreen.setId(screenId);

			showScreen(levelOneScreen);

			// Only a screen with the id "map" gets a forced repaint.
			if (screenId.equals("map")) {
				forceRepaint();

			}

			return false;
		}

		if ("six".equals(identifier)) {
			middleRightScreen = messageReceiver.middleRight();
			showScreen(middleRightScreen);
			forceRepaint();
			System.out.println("showing map");
			return false;
		}

		if ("zoom".equals(identifier)) {
			messageReceiver.zoom();
			return false;
		}

		if ("poi".equals(identifier)) {
			// Here the screen is shown before the popup is removed, the reverse of the "two"
			// branch.
			Thread thread = new Thread(new Runnable() {
				public void run() {

					Popup(Lang.getLangValue("loading", "Loading..."));
					levelOneScreen = messageReceiver.showPoiList();

					showScreen(levelOneScreen);

					endPopup();

					forceRepaint();

				}

			});

			thread.start();

			return false;

		}

		if ("showPoiOnMap".equals(identifier)) {
			String argument = (String) arguments[0];

			int poiRecordId = Integer.parseInt(argument);

			levelOneScreen = messageReceiver.showPoiOnMap(poiRecordId);
			// Both map branches tag their screen with the id "poi".
			levelOneScreen.setId("poi");
			showScreen(levelOneScreen);

			return false;
		}
		if ("showStandOnMap".equals(identifier)) {
			String argument = (String) arguments[0];

			int standRecordId = Integer.parseInt(argument);

			levelOneScreen = messageReceiver.showStandOnMap(standRecordId);
			levelOneScreen.setId("poi");
			showScreen(levelOneScreen);

			return false;
		}
		if ("showPoi".equals(identifier)) {
			String argument = (String) arguments[0];

			int poiRecordId = Integer.parseInt(argument);

			System.out.println(poiRecordId);
			levelOneScreen = messageReceiver.showPartner(poiRecordId);
			levelOneScreen.setId("poi");

			showScreen(levelOneScreen);
			forceRepaint();
			return false;
		}

		if ("seven".equals(identifier)) {
			bottomLeftScreen = messageReceiver.bottomLeft();
			showScreen(bottomLeftScreen);
			return false;
		}

		if ("extra".equals(identifier)) {
			levelOneScreen = messageReceiver.extra();

			showScreen(levelOneScreen);
			return false;
		}

		if ("showPractical".equals(identifier)) {
			String argument = (String) arguments[0];

			int recordId = Integer.parseInt(argument);

			levelTwoScreen = messageReceiver.showPractical(recordId);
			showScreen(levelTwoScreen);
			return false;
		}

		if ("aboutAppli".equals(identifier)) {
			levelTwoScreen = messageReceiver.aboutApplication();
			showScreen(levelTwoScreen);
			return false;
		}

		if ("manual".equals(identifier)) {
			// Without a string argument, page 1 is shown; for example, arguments {"3"} gives page
			// 3.
			if (arguments == null || arguments.length == 0 || !(arguments[0] instanceof String)) {
				levelTwoScreen = messageReceiver.showManualScreen(1);
			} else {
				levelTwoScreen = messageReceiver.showManualScreen(Integer.parseInt((String) arguments[0]));
			}

			showScreen(levelTwoScreen);
			return false;
		}

		if ("credits".equals(identifier)) {
			levelTwoScreen = messageReceiver.credits();
			showScreen(levelTwoScreen);
			return false;
		}

		if ("partners".equals(identifier)) {
			levelOneScreen = messageReceiver.showPartners();
			showScreen(levelOneScreen);
			return false;
		}

		if ("partner".equals(identifier)) {
			String argument = (String) arguments[0];

			int recordId = Integer.parseInt(argument);

			levelTwoScreen = messageReceiver.showPartner(recordId);
			showScreen(levelTwoScreen);
			return false;
		}

		// Works in two phases. With no arguments it asks YES/NO, and the buttons call back here
		// with "update" or "noupdate" as the argument. Any argument first closes that dialog, and
		// only "update" starts the sync. The result dialog's buttons call back with "none", which
		// just closes it. arguments must not be null here.
		if ("eight".equals(identifier)) {

			System.out.println(arguments.length);
			if (arguments.length > 0) {

				String answer = (String) arguments[0];
				System.out.println(answer);
				endPopup();
				if (answer.equals("update")) {
					Thread thread = new Thread(new Runnable() {
						public void run() {

							// The sync runs on its own thread between the loading popup and the
							// result dialog.
							Popup(Lang.getLangValue("sync", "Synchronizing data."));
							boolean succes = parser.updateXmlData();
							endPopup();

							if (succes) {
								PopupDialog("Synchronizing was succesfull", "", "Gotcha".toUpperCase(),
										"eight(none)", "", "eight(none)");
							} else {
								PopupDialog("Sync failed, check your internet connection", "",
										"Gotcha".toUpperCase(), "eight(none)", "", "eight(none)");

							}

							forceRepaint();
						}
					});

					thread.start();

				}

			} else {
				PopupDialog("Do you wish to update? This requires a working internet connection.", "Synchronise?",
						"YES", "eight(update)", "NO", "eight(noupdate)");

			}
			return false;

		}

		if ("practical".equals(identifier)) {

			bottomLeftScreen = messageReceiver.bottomLeft();
			showScreen(bottomLeftScreen);
			return false;
		}

		if ("aboutAppli".equals(identifier)) {
			levelTwoScreen = messageReceiver.aboutApplication();
			showScreen(levelTwoScreen);
			return false;
		}

		if ("newsItemPage".equals(identifier)) {

			return false;
		}

		if ("showStandOnMap".equals(identifier)) {
			String id = (String) arguments[0];
			int recordId = Integer.parseInt(id);
			id = (String) arguments[1];

			showScreen(middleRightScreen);

			return false;
		}

		// Unknown identifiers return true.
		return true;
	}

	public void showScreen(Screen screen) {
		screenStack.push(screen);
		screen.setCurrent();

	}

	public void onRemoved() {

		System.out.println("Frame = removed from stack");
	}

	/**
	 * The task cycles loading-0, loading-1 and loading-2 through frameIndex % 3; for example, the
	 * fourth tick has frameIndex 3 and shows loading-0. A fresh task is needed because
	 * java.util.Timer refuses to schedule a cancelled task again.
	 */
	private void initLoadingAnimationTimer() {
		loadingAnimationTimer = new Timer();
		loadingAnimationTimerTask = new TimerTask() {
			private int frameIndex = 0;

			public void run() {
				loadingAnimation.setSource("loading-" + (frameIndex++ % 3) + ".png");
			}
		};
	}

	/**
	 * Builds the box from popup.xml and finds its picture. It starts a 250 ms animation from that
	 * picture and shows the box, which stays until endPopup removes it.
	 */
	public void Popup(String popupText) {

		PopupBoxProvider provider = new PopupBoxProvider(null, popupText);

		popup = LayoutLoader.load("popup.xml", provider);

		loadingAnimation = (Picture) popup.getWidget("popupPicture");

		// On the first call the timer is still null, and after endPopup it is cancelled. Either
		// failure lands in the catch, which builds a fresh timer and task.
		try {
			loadingAnimationTimer.schedule(loadingAnimationTimerTask, 0, 250);
		} catch (Exception e) {
			initLoadingAnimationTimer();

			loadingAnimationTimer.schedule(loadingAnimationTimerTask, 0, 250);
		}

		popupBox = Kuix.showPopupBox("popupBox", -1, popup, null, null, null, null,
				null);
	}

	/**
	 * Unlike Popup, it starts no animation timer.
	 */
	public void PopupDialog(String popupText, String title, String firstItemTitle, String firstItemAction,
			String secondItemTitle, String secondItemAction) {

		PopupBoxProvider provider = new PopupBoxProvider(title, popupText, firstItemTitle, firstItemAction,
				secondItemTitle, secondItemAction);

		popupBox = interactivepopup = Kuix.showPopupBox("popup.xml", provider);
	}

	/**
	 * Removes whichever box popupBox holds, then cancels the timer and task; cancelling an already
	 * cancelled one has no further effect. A call before any popup, with popupBox still null,
	 * lands in the catch and is only logged.
	 */
	public void endPopup() {

		try {
			// Set before remove so it applies to this removal.
			popupBox.cleanUpWhenRemoved = true;
			popupBox.remove();

			loadingAnimationTimerTask.cancel();
			loadingAnimationTimer.cancel();
		} catch (Exception e) {
			GenFunctions.debug("Error ending popup");
		}
	}

	/**
	 * Queues the repaint on the Kuix worker rather than painting here, so background threads may
	 * call it. Returning true ends the task after one repaint.
	 */
	public void forceRepaint() {
		WorkerTask repaintTask = new WorkerTask() {
			public boolean run() {
				Kuix.getCanvas().repaint();
				return true;
			}
		};

		Worker.instance.pushTask(repaintTask);

	}

}
