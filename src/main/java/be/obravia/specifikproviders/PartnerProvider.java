/*
 * Provides a partner screen with a fixed logo scaled to the screen width, plus the body text and
 * URL of the PoiObject given at construction. The hasUrl property turns the URL into a "true" or
 * "false" string for the layout to test, and unknown names go to the Kuix DataProvider parent.
 */
package be.obravia.specifikproviders;

import be.obravia.model.PoiObject;
import be.obravia.util.ImageService;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

public class PartnerProvider extends DataProvider {

	public static final String IMAGEMAIN_PROPERTY = "image";
	public static final String PARTNERURL_PROPERTY = "partnerUrl";
	public static final String BODY_PROPERTY = "body";
	public static final String HAS_URL_PROPERTY = "hasUrl";
	public static final String URL_PROPERTY = "url";
	
	PoiObject partner;
	
	public PartnerProvider(PoiObject partner) {
		this.partner = partner;
	}
	
	@Override
	protected Object getUserDefinedValue(String propertyName) {
		if(IMAGEMAIN_PROPERTY.equals(propertyName)) {
			try {
				
				// The logo path is fixed, so the partner object plays no part in the image. An
				// IOException falls through to the parent's value.
				return ImageService.resizeImage(Image.createImage("/img/Logo-Levis-res.png"),Kuix.getCanvas().getWidth());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if(PARTNERURL_PROPERTY.equals(propertyName)) {
			return this.partner.getUrl();
		}
		else if(BODY_PROPERTY.equals(propertyName)) {
			return this.partner.getBody();
		}
		//hasUrl
		else if(HAS_URL_PROPERTY.equals(propertyName)) {
			// A null or empty URL gives "false"; any other value, even one of only spaces, gives
			// "true".
			if (partner.getUrl() != null && !partner.getUrl().equals(""))
				return "true";			
			else
				return "false";
		}
		else if(URL_PROPERTY.equals(propertyName)){
			return partner.getUrl();
		}
		return super.getUserDefinedValue(propertyName);
	}

}
