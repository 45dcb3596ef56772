/*
 * Feeds the main menu's grid of buttons to Kuix: size hints computed from the canvas, the resized
 * logo, the grid style, and a per-language style class for each button name held in the icons
 * vector.
 */
package be.obravia.providers;

import be.obravia.Settings;
import be.obravia.util.ImageService;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class MainScreenProvider extends DataProvider {

	public final static String MAIN_LOGO_PROPERTY = "mainLogo";
	private String mainLogo;
	
	public final static String STYLE_PROPERTY = "style";
	private String style = "align:fill-center;layout:gridlayout(3,3);gap:5 5; ";

	private Vector icons; 
	
	
	public MainScreenProvider(String mainLogo, String styleProperties,
			Vector mainScreenButtons) {
		this.mainLogo = mainLogo;
		this.icons = mainScreenButtons;
		style += styleProperties;
	}

	protected Object getUserDefinedValue(String property) {
		if ("minHeight".equals(property)) {
			
			// Takes a fixed 117 pixels off the canvas height and splits the rest over three rows,
			// never going below 60; a 320-pixel canvas gives (320 - 117) / 3 = 67.
			int height = Kuix.getCanvas().getHeight() 
				- 101 - 1 - 3 * 5;
			return "" + Math.max(60, height / 3);
			
		} else if ("minWidth".equals(property)) {
			return "60";
		} else if (MAIN_LOGO_PROPERTY.equals(property)) {

			Image img = null;
			try {
				// If loading fails, the stack trace is printed and img stays null when it is
				// passed to resizeImage.
				img = Image.createImage("/img/main/plus/" + mainLogo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ImageService.resizeImage(img, Kuix.getCanvas()
					.getWidth());

			
		} else if (icons.contains(property)) {
				// For a button name "map" and language "en" this gives "mainscreenButtons map_en";
				// this test runs before the style check.
				return "mainscreenButtons "+ property+"_"+Settings.lang;
		} else if ("style".equals(property)) {
			return style;
		} 
		return super.getUserDefinedValue(property);
	}

}
