/*
 * Starts a Kuix application whose whole interface is driven by the single MainFrame frame. Before
 * content is built, the styles step reads the device locale and platform into Settings and loads
 * the stylesheets, adding a touch sheet only on pointer-capable canvases. A custom converter turns
 * certain layout tags into the app's own widgets, and shutdown releases the frame's database.
 */
package be.obravia;

import be.obravia.util.GenFunctions;
import be.obravia.util.Lang;
import be.obravia.widgets.ListItemSorted;
import be.obravia.widgets.MapWidget;
import be.obravia.widgets.PictureButton;

import javax.microedition.midlet.MIDletStateChangeException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixConverter;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.Widget;

public class Main extends KuixMIDlet {

	/**
	 * Any exception from the base start is logged, then rethrown so the platform sees a failed
	 * start.
	 */
	protected void startApp() throws MIDletStateChangeException {
		try {
			// Exceptions from the base start are logged and reported to the platform as a failed
			// start.
			super.startApp();
		} catch (Exception e) {
			GenFunctions.debug("Error starting app" + e.getMessage());
			throw new MIDletStateChangeException(e.getMessage());
		}
	}

	/**
	 * Every screen is built by MainFrame; pushing it onto the frame handler leads to its onAdded
	 * setup, which loads data and shows the main screen.
	 */
	public void initDesktopContent(Desktop desktop) {
		Kuix.getFrameHandler().pushFrame(MainFrame.instance);
	}

	public void initDesktopStyles() {
		try {
			// get langue from system
			Settings.lang = System.getProperty("microedition.locale")
					.toLowerCase();
			Lang.validate();
		} catch (Exception e) {
			Settings.lang = "en";
			System.out.println("Error getting lang information");
			GenFunctions.debug("Error getting lang information");
			e.printStackTrace();
		}
		try {
			// get device version from system
			String device = System.getProperty("microedition.platform")
					.toLowerCase();
			// If the platform property is missing, the version in Settings is left as it was.
			Settings.setVersion(device);
		} catch (Exception e) {
			System.out.println("Error getting device information");
			e.printStackTrace();
		}
		try {
			// All sheets share one try, so a failure in any load skips the sheets after it.
			Kuix.loadCss("lists.css");
			Kuix.loadCss("def.css");

			Kuix.loadCss("iconsPlus.css");

			if (Kuix.getCanvas().hasPointerEvents()) {
				Kuix.loadCss("touch.css");
			}

		} catch (Exception e) {

			System.out.println("Error loading css");
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The database was chosen by MainFrame when its frame was added.
		MainFrame.db.destroy();
	}

	protected void onPause() {
		super.onPause();
	}

	public String getInitializationImageFile() {
		return "/img/splash_bg.png";
	}

	public int getInitializationBackgroundColor() {
		return 0x31a13;
	}

	public String getInitializationMessage() {
		return null;
	}

	public int getInitializationMessageColor() {
		return 0xffffff;
	}

	/**
	 * Tags listed in Settings.widgets become sorted list items with derived child ids; for
	 * example, tag "news" gives "newsLeft" and "newsRight". The other cases compare against
	 * lowercased names, so the tag must arrive lowercase, such as "picturebutton". Any other tag
	 * falls back to the default conversion.
	 */
	protected KuixConverter createNewConverterInstance() {
		return new KuixConverter() {
			public Widget convertWidgetTag(String tag) {
				if (Settings.widgets.contains(tag)) {
					return new ListItemSorted(tag, tag + "Left", tag + "Right");
				} else if (MapWidget.TAG.toLowerCase().equals(tag)) {
					return new MapWidget();
				} else if ("PictureButton".toLowerCase().equals(tag)) {
					return new PictureButton();
				}
				return super.convertWidgetTag(tag);
			}
		};
	}
}
