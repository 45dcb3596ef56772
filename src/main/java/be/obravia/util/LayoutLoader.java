package be.obravia.util;

import java.io.IOException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.Screen;

public class LayoutLoader {
	
	private static boolean hires;
	private static boolean touch;
	
	/**
	 * This method just check if hires layout or touch screen is available and loads the layout in the right path.
	 * @param layout
	 * @param dataProvider
	 * @return the loaded screen
	 */
	public static Screen load(String layout, DataProvider dataProvider) {
		
		// Screens at least 320 px wide use the hires layout when one exists.
		hires = Kuix.getCanvas().getWidth() >= 320;
		touch = Kuix.getCanvas().hasPointerEvents();
		// Overrides the pointer check, so touch layouts are never loaded.
		touch = false;
		
		if(hires) try { 
			// Probes for a hires variant; Kuix throws IllegalArgumentException when it is absent,
			// and hires is dropped. The probe's stream is closed again.
			Kuix.getXmlResourceInputStream("hires/" + layout).close();
		}
		catch(IllegalArgumentException e) {
			hires = false;
		}
		catch(IOException e) {
		}
		
		if(touch) try { 
			Kuix.getXmlResourceInputStream("touch/" + layout);
		}
		catch(IllegalArgumentException e) {
			touch = false;
		}
		
		// Preference order: touch, then hires, then the base layout path.
		if(touch) {
			return Kuix.loadScreen("touch/" + layout, dataProvider);
		}
		
		if(hires) {
			return Kuix.loadScreen("hires/" + layout, dataProvider);
		}
		return Kuix.loadScreen(layout, dataProvider);
	}
	
}
