/*
 * Shows a manual one page at a time, on top of TopBarProvider's title bar properties. The
 * constructor localizes every key in Settings.pages into the pages array, and lookups read the
 * entry for the current page, which counts from 1.
 */
package be.obravia.providers;

import be.obravia.Settings;
import be.obravia.util.Lang;

public class ManualProvider extends TopBarProvider {

	private int page;
	
	
	public ManualProvider(int page, String titlebartitle, String titleBarIcon,
			String titleBarClass, String titleClass) {
		super(titlebartitle, titleBarIcon, titleBarClass, titleClass);
		this.page = page;
		initPages();
	}

	private void initPages(){
		for(int i = 0; i < Settings.pages.length; i++){
			System.out.println(Settings.pages[i]);
			pages[i] = Lang.getLangValue(Settings.pages[i], "");
		}
	}
	
	/**
	 * Although it is declared after initPages, this initializer runs before the constructor body,
	 * so the array already exists when initPages fills it.
	 */
	private String pages[] = new String[Settings.pages.length];
	
	
	protected Object getUserDefinedValue(String property){
		if("manualPage".equals(property)){
			return pages[page -1];
		}else if("nextPageVisible".equals(property)){
			// Is "false" only on the last page: with 5 pages, page 5 gives 6 > 5.
			if(page +1 > pages.length)
				return "false";
			else
				return "true";
		}else if("nextPageNumber".equals(property)){
			return (page+1)+"";
		}
		else if("manualTitle".equals(property)){
			return Lang.getLangValue("titleManual", "Manual").toUpperCase();
		}else if(property.equals("readmore")){
			return Lang.getLangValue("readMore", "read more").toUpperCase();
		}
		return super.getUserDefinedValue(property);
		
	}
}
