/*
 * Serves the values a credits screen binds to: localized titles, style class strings, the title
 * bar icon and a main image scaled to the screen width. The constructors only store configuration.
 * getUserDefinedValue maps each property-name constant to its value and hands unknown names to the
 * Kuix DataProvider parent.
 */
package be.obravia.specifikproviders;

import be.obravia.util.ImageService;
import be.obravia.util.Lang;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class CreditsProvider extends DataProvider{
	
	public static final String TITLEBAR_ICON = "titleBarIcon";
	public static final String TITLEBAR_CLASS = "titleBarClass";
	public static final String TITLE_PROPERTY = "creditsTitle";
	public static final String IMAGEMAIN_PROPERTY = "mainImage";
	public static final String DISCLAIMER_PROPERTY = "disclaimer";
	public static final String TITLE_CLASS = "titleClass";
	
	private String titleBarTitle;
	/**
	 * Base class kept in front of the caller's class, since both constructors append to it;
	 * passing "dark" yields "customTitleBar dark".
	 */
	private String titleBarClass = "customTitleBar ";
	private String titleBarIcon;
	private String titleClass;
	private String mainImage;
	
	/**
	 * Without imageUrl, mainImage stays null, so use the five-argument constructor when the screen
	 * binds the main image.
	 */
	public CreditsProvider(String title, String titleBarIcon, String titleBarClass, String titleClass) {
		
		this.titleBarTitle = title;
		this.titleBarClass = this.titleBarClass + titleBarClass;
		this.titleBarIcon = titleBarIcon;
		this.titleClass = titleClass;
	}
	
public CreditsProvider(String title, String titleBarIcon, String titleBarClass, String titleClass, String imageUrl) {
		
		this.titleBarTitle = title;
		this.titleBarClass = this.titleBarClass + titleBarClass;
		this.titleBarIcon = titleBarIcon;
		this.titleClass = titleClass;
		mainImage = imageUrl;
	}
	
	
	@Override
	protected Object getUserDefinedValue(String propertyName) {
		if(TITLE_PROPERTY.equals(propertyName)) {
			// Lang returns "ER:Credits" when the key is missing, which upper-casing turns into
			// "ER:CREDITS".
			return Lang.getLangValue("titleCredits", "Credits").toUpperCase();
		}
		else if(IMAGEMAIN_PROPERTY.equals(propertyName)) {
			try {
								
				// The image is loaded as a resource path and only shrunk if wider than the canvas.
				// On IOException this branch ends and the parent's value is returned instead.
				return ImageService.resizeImage(Image.createImage(mainImage),Kuix.getCanvas().getWidth());
				
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		else if(TITLE_CLASS.equals(propertyName)) {
			return titleClass;
		}
		else if(DISCLAIMER_PROPERTY.equals(propertyName)) {
			
				return Lang.getLangValue("titleDisclaimer", "Disclaimer").toUpperCase();
		}
		else if(TITLEBAR_CLASS.equals(propertyName)) {
			
			return titleBarClass;
		}
		else if(TITLEBAR_ICON.equals(propertyName)) {
			return titleBarIcon;
		}
		return super.getUserDefinedValue(propertyName);
	}
	
	
}
