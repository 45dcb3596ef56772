/*
 * Builds every screen of the app: each method fills a provider from tables in MainFrame.db (news,
 * exhibitors, exhibitors_fav, stands, pois, pages), or from fixed entries, and passes it to
 * LayoutLoader with an XML layout to get a Screen. List items carry action strings such as
 * "artistObject(12,artistList)" or "showPoiOnMap(7)", which name further messages of this class.
 * back() pops MainFrame.screenStack and replaces the screen beneath with a freshly built one, so
 * lists show changes such as toggled favorites. The map methods share the currentMapWidget field
 * with focus listeners that center the map on a chosen polygon once the widget gets focus.
 */
package be.obravia.logic;

import be.obravia.MainFrame;
import be.obravia.Settings;
import be.obravia.comparator.DataObjectExhibitorComparator;
import be.obravia.comparator.DataObjectPriorityComparator;
import be.obravia.database.DatabaseException;
import be.obravia.model.ExhibitorObject;
import be.obravia.model.LinkObject;
import be.obravia.model.NewsObject;
import be.obravia.model.PageObject;
import be.obravia.model.PoiObject;
import be.obravia.model.StandObject;
import be.obravia.providers.ListProvider;
import be.obravia.providers.ListProviderSorted;
import be.obravia.providers.MainScreenProvider;
import be.obravia.providers.ManualProvider;
import be.obravia.providers.MapProvider;
import be.obravia.providers.MenuItemProvider;
import be.obravia.specifikproviders.ArtistObjectProvider;
import be.obravia.specifikproviders.CreditsProvider;
import be.obravia.specifikproviders.NewsObjectProvider;
import be.obravia.specifikproviders.PageObjectProvider;
import be.obravia.specifikproviders.PartnerProvider;
import be.obravia.util.GenFunctions;
import be.obravia.util.Lang;
import be.obravia.util.LayoutLoader;
import be.obravia.util.ParseUtils;
import be.obravia.util.Polygon;
import be.obravia.widgets.ArtistBoxClickedListener;
import be.obravia.widgets.MapWidget;
import be.obravia.widgets.OnFocusListener;
import be.obravia.widgets.ScheduleWidget;

import java.util.Hashtable;
import java.util.Vector;

import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.Screen;

public class MessageReceiver implements IMessages, ArtistBoxClickedListener{

    /**
     * Set by showPoiOnMap and showStandOnMap and read later inside their focus listeners, so the
     * listener uses whatever widget the field holds when focus arrives; middleRight and zoom use
     * their own local variable instead.
     */
    private MapWidget currentMapWidget;
    /**
     * Pops the current screen, then uses the popped screen's identity or id to decide whether the
     * screen now on top must be replaced by a rebuilt one before it is shown again.
     */
    public void back() {
        Screen previousScreen = (Screen) MainFrame.screenStack.pop();
        
        System.out.println("Id vorig scherm: " + previousScreen.getId());

        // levelOneScreen is the shared container that showSchedule fills; leaving it rebuilds the
        // favorites or artist list below, whose favorite marks may have changed while it was open.
        if(previousScreen == MainFrame.instance.levelOneScreen){
            System.out.println("previous screen == levelOneScreen");

            // Only peeks here, so the matching branch must pop before pushing the rebuilt list,
            // keeping the stack depth the same.
            Screen screenBelow = (Screen) MainFrame.screenStack.peek();

            if(screenBelow == MainFrame.instance.middleLeftScreen){
                System.out.println("previous screen == favorieten");
                MainFrame.screenStack.pop();
                MainFrame.screenStack.push(middleLeft());
            }else if (screenBelow == MainFrame.instance.topMiddleScreen){
                System.out.println("previous screen == artists");
                MainFrame.screenStack.pop();

                MainFrame.screenStack.push(topMiddle());
            }
        }
        
        // Screens with no id skip this block and the screen below is shown unchanged.
        if (previousScreen.getId() != null) {
            System.out.println("Id previousScreen: " + previousScreen.getId());

            // Leaving a stage's artist list rebuilds the stage list and tags it "middleMiddle", so
            // a later back from it reaches the branch that returns to the main screen.
            if (previousScreen.getId().equals("specifikStand")){
                System.out.println("1");
                MainFrame.screenStack.pop();
                Screen middle = middleMiddle();
                middle.setId("middleMiddle");
                MainFrame.screenStack.push(middle);

            }else if (previousScreen.getId().equals("artistlist")){
                System.out.println("2");
                MainFrame.screenStack.pop();

                MainFrame.screenStack.push(topMiddle());
            }else if (previousScreen.getId().equals("favoriteslist")){
                System.out.println("3");
                MainFrame.screenStack.pop();

                MainFrame.screenStack.push(middleLeft());
            }else if (previousScreen.getId().equals("middleMiddle")){
                System.out.println("5");
                MainFrame.screenStack.pop();

                MainFrame.screenStack.push(Main());
            }else if(previousScreen.getId().equals("poi")){
                System.out.println("previous screen was poi");

                MainFrame.screenStack.pop();

                Screen middleRight = middleRight();
                middleRight.setId("middleRight");
                MainFrame.screenStack.push(middleRight);

            }else if(previousScreen.getId().equals("middleRight")){
                System.out.println("previous screen was map");
                MainFrame.screenStack.pop();
                MainFrame.screenStack.push(Main());
            }

        }

        ((Screen)MainFrame.screenStack.peek()).setCurrent();
    }
	
	
	/**
	 * Main menu built from the header image and the icon list in Settings.menuIcons, with an empty
	 * style string.
	 */
	public Screen Main() {
		String style="";
		
		MainScreenProvider mainMenuProvider = new MainScreenProvider("main_header.png", style, Settings.menuIcons);
		
		Screen screen = LayoutLoader.load("main.xml", mainMenuProvider);
		
		return screen;
	}
	

    /**
     * Recent Newsitems
     */
    public Screen topLeft(){

        // News items are listed in the order the database returns them; no sort is applied here.
        ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_news.png", "greenBar", "blackTitle", "normalContainerTitle", "artistsBottomBar");

        Vector allDataObjects;
        try {
            // On a database error the list is left empty but a screen is still returned.
            allDataObjects = MainFrame.db.getAllDataObjects("news");
        } catch (DatabaseException e) {
            e.printStackTrace();
            allDataObjects = new Vector();
        }

        for(int i=0;i<allDataObjects.size();i++)
        {
            NewsObject dataObject = (NewsObject) allDataObjects.elementAt(i);
            // Each item's action is "newsObject(<recordId>)", which leads to showNewsObject with
            // that id.
            MenuItemProvider listItem = new MenuItemProvider("newsObject(" + dataObject.getRecordId() + ")" , "arrowBlack", dataObject.getTitle(), dataObject.getRecordId());
            listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);

        return screen;
    }

    public Screen showNewsObject(int recordId) {

        NewsObject object = null;

        try {
            // A database error yields an empty NewsObject, so a detail screen is still built
            // instead of the call failing.
            object = (NewsObject) MainFrame.db.getDataObject(recordId,"news");
        } catch (DatabaseException e) {
            object = new NewsObject();
            e.printStackTrace();
        }

        NewsObjectProvider provider = new NewsObjectProvider(object, object.getTitle(), "", "greenBar", "yellowTitle", "normalContainerTitle");

        Screen screen = LayoutLoader.load("detail_news.xml", provider);

        return screen;
    }

    /**
     * Artist list with one uppercase index header before each run of names sharing a first letter;
     * the bottom action toggles the favorite of the focused list entry.
     */
    public Screen topMiddle(){

        ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_artists.png", "greenBar", "blackTitle", "normalContainerTitle", "artistsBottomBar", Lang.getLangValue("favorite", "favorite").toUpperCase(),
                "toggleFavorite(#myList.focusedWidget, null, exhibitors_fav)");

        Vector dataObjects = new Vector();
        try {
            dataObjects = MainFrame.db.getAllDataObjects("exhibitors");
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        // Starts as "1" so that the first name, unless it starts with "1", triggers a header; a
        // leading name starting with "1" gets no header.
        String previous = "1";

        for(int i=0;i<dataObjects.size();i++)
        {
            ExhibitorObject dataObject = (ExhibitorObject) dataObjects.elementAt(i);

            // Headers follow consecutive names only, so one header per letter needs names in
            // alphabetical order. For "Abba", "Adele", "Beck": "abba" does not start with "1", so
            // previous becomes "a" and header "A" is added; "adele" adds none; "beck" adds "B".
            if(!dataObject.getName().toLowerCase().startsWith(previous))
            {

                try
                {
                    previous = dataObject.getName().substring(0, 1).toLowerCase();
                }
                catch(StringIndexOutOfBoundsException e)
                {
                    // An empty name makes substring throw; previous then stays unchanged and a
                    // header repeating the last letter is still added.
                    System.out.println("Unvalid artistname");
                }

                MenuItemProvider listItem = new MenuItemProvider("none" , "indexItem", previous.toUpperCase());
                
                listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);

            }

            // The second action argument, artistList, tells the receiver which list the detail was
            // opened from.
            MenuItemProvider listItem = new MenuItemProvider("artistObject(" + dataObject.getRecordId() + ",artistList)", "arrowBlack", dataObject.getName(), dataObject.getRecordId());
            // Binds the item to the exhibitors_fav table, the same table toggleFavorite edits.
            listItem.initFavorite("exhibitors_fav");
            listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);
        return screen;
    }

    public Screen showArtistObject(int recordId) {

        ArtistObjectProvider provider = null;
        ExhibitorObject object = null;

        try {
            // A database error yields an empty ExhibitorObject so the detail screen can still be
            // built.
            object =  (ExhibitorObject)MainFrame.db.getDataObject(recordId, "exhibitors");
        } catch (DatabaseException e) {
            e.printStackTrace();

            object = new ExhibitorObject();
        }

        // The detail action passes the record id text and the favoritePic widget, so
        // toggleFavorite can flip the icon on this screen.
        provider = new ArtistObjectProvider(object, object.getName(), "", "greenBar", "yellowTitle", "normalContainerTitle", Lang.getLangValue("favorite", "favorite").toUpperCase(),
                "toggleFavorite(#recordId.text, #favoritePic,exhibitors_fav)");
        provider.initFavorite("exhibitors_fav"); 
        
        Screen screen = LayoutLoader.load("detail_artist.xml", provider);

        return screen;
    }

    /**
     * Adds or removes a favorite: a link record whose first record id matches means it is already
     * a favorite and is deleted, otherwise a new link is stored. recid must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    public void toggleFavorite(String recid, Picture pic, String tableName){
        System.out.println("Favorite tableName:"+tableName);
        int recordid = Integer.parseInt(recid);
        LinkObject fav = null;
        try {
            fav = (LinkObject) MainFrame.db.containsFirstRecordId(recordid, tableName);
        } catch (DatabaseException e) {
            e.printStackTrace();
            // unknown state: neither add nor remove
            return;
        }

        // Existing link found, so this call removes it and shows the off icon.
        if( fav != null ){
            MainFrame.db.deleteDataObject(fav, tableName);
            // list screens pass no picture
            if(pic != null){
                pic.setSource("favorite_off.png");
            }
        }else{
            // Only the first record id is set on the new link, which is the field
            // containsFirstRecordId and middleLeft later read.
            LinkObject favNew = new LinkObject();
            System.out.println("adding favorite " + recordid);
            favNew.setRecordIdFirst(recordid);

            try {
                MainFrame.db.addDataObject(favNew, tableName);
                // The on icon is set only after the add succeeds, so a failed add leaves the icon
                // as it was.
                if(pic != null){
                    pic.setSource("favorite_on.png");
                }
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the main map screen; the second menu entry sends the "poi" action with a localized
     * title.
     */
    public Screen middleRight() {
    	MapProvider provider = new MapProvider("/img/map/main", 1568, 868, 7, 4, 256, 256);
    
    	provider.setSecondMenuAction("poi");
    	provider.setSecondMenuTitle(Lang.getLangValue("titlePoi", "poi").toUpperCase());
    	
    	Screen screen = LayoutLoader.load("map.xml", provider);
    
    	// Relies on map.xml placing the MapWidget as the child of the screen's child; any other
    	// layout makes this cast throw ClassCastException.
    	MapWidget currentMapWidget = (MapWidget)screen.getChild().getChild();
    	System.out.println("widgetSet : "+currentMapWidget);
    	// The provider gets the widget only after the layout is loaded, since the widget exists
    	// only then.
    	provider.setMapWidget(currentMapWidget);
        return screen;
    }

    /**
     * Zooms the map on top of the screen stack by simulating a double click at its center; for a
     * 240 by 320 widget the click lands at (120, 160). The top screen must be a map screen or the
     * cast fails.
     */
    public void zoom(){
        Screen mapScreen = (Screen) MainFrame.screenStack.peek();
        MapWidget currentMapWidget = (MapWidget)mapScreen.getChild().getChild();
        int width = currentMapWidget.getWidth();
        width /= 2;
        int height = currentMapWidget.getHeight();
        height /= 2;
        currentMapWidget.doubleClick(width,height);
    }
    
    public Screen topRight() {
    	ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_schedule.png", "greenBar", "blackTitle", "normalContainerTitle", "artistsBottomBar");
    
        // Start of the first day in milliseconds; each pass adds 86400000 ms, one day.
        long previous = Settings.FIRST_DAY.getTime();
    
    	// Exactly two days are listed, with actions scheduleDay(1) and scheduleDay(2), numbered
    	// from 1.
    	for(int i=0;i<2;i++)
    	{
            String date = ParseUtils.formatDay(previous);
    
            previous+=86400000;
    
    		MenuItemProvider listItem = new MenuItemProvider("scheduleDay(" + (i+1) + ")" , "arrowBlack", date);
    		listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
    	}
    
    	Screen screen = LayoutLoader.load("list.xml", listProvider);
    
    	return screen;
        
    }

    /**
     * Adds a new schedule widget for the given day to the shared levelOneScreen and registers this
     * object for artist box clicks.
     */
    public void showSchedule(int day){
        System.out.println("day "+ day);
        ScheduleWidget schedule = new ScheduleWidget(day);
        schedule.setId("scheduleWidget");
        schedule.setArtistBoxClickedListener(this);
        MainFrame.instance.levelOneScreen.add(schedule);

        // Invalidating layout and the style cache makes the newly added widget get laid out and
        // styled before the next paint.
        MainFrame.instance.levelOneScreen.invalidate();
        MainFrame.instance.levelOneScreen.invalidateStylePropertiesCache(true);
    }

    /**
     * Routes a schedule click through MainFrame.onMessage as "artistObject", the same message list
     * items send, with the id as a String; the second argument is left null rather than naming a
     * source list.
     */
    public void onArtistBoxClicked(int artistRecordId) {
        //go to artist
        Object[] arguments = new Object[2];
        arguments[0] = String.valueOf(artistRecordId);
        MainFrame.instance.onMessage("artistObject", arguments);
        System.out.println("Clicked: "+ artistRecordId);
    }

    /**
     * Three fixed entries; each title comes from Lang with the given text as fallback.
     */
    public Screen bottomLeft() {
        ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_extra.png", "greenBar", "blackTitle", "normalContainerTitle", "artistsBottomBar");

        MenuItemProvider mp1 = new MenuItemProvider("extra", "arrowBlack", Lang.getLangValue("titleBarTitlePractical", "About Rock Werchter"));
        listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp1);
        MenuItemProvider mp2 = new MenuItemProvider("aboutAppli", "arrowBlack", Lang.getLangValue("titleBarTitleAboutApplication", "About Groezrock"));
        listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp2);
        MenuItemProvider mp3 = new MenuItemProvider("partners", "arrowBlack", Lang.getLangValue("partners", "Partners"));
        listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp3);

        Screen screen = LayoutLoader.load("list.xml", listProvider);

        return screen;
    }

    /**
     * Lists the pages table; actions are "showPractical(<recordId>)". On a database error the list
     * is empty.
     */
    public Screen extra(){
        ListProviderSorted listProvider = new ListProviderSorted("filledList", "titleBarTitlePractical", true, "", "greenBar", "yellowTitle", "normalContainerTitle", "artistsBottomBar");

        try {
            Vector objects = MainFrame.db.getAllDataObjects("pages");

            for(int i=0;i<objects.size();i++)
            {
                PageObject temp = (PageObject)objects.elementAt(i);
                MenuItemProvider mp = new MenuItemProvider("showPractical(" + temp.getRecordId() + ")", "arrowBlack", temp.getTitle());
                listProvider.addItem(ListProviderSorted.LIST_PROPERTY, mp);
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);

        return screen;
    }

    public Screen showPractical(int recordid) {
        PageObject page = null;
        try {
            // A database error yields an empty PageObject so the detail screen still loads.
            page = (PageObject)MainFrame.db.getDataObject(recordid,"pages");
        } catch (DatabaseException e) {
            e.printStackTrace();
            page = new PageObject();
        }
        PageObjectProvider pp = new PageObjectProvider(page,page.getTitle(),"" ,"greenBar", "yellowTitle", "normalContainerTitle");
        Screen screen = LayoutLoader.load("detail_page.xml", pp);
        return screen;
    }

    /**
     * Stage list, ordered by the priority comparator; each item opens that stage's artist list
     * with source specifikStand, the id back() checks.
     */
    public Screen middleMiddle(){
        ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, "title_stages.png", "greenBar", "blackTitle", "normalContainerTitle", "artistsBottomBar");

        Vector allDataObjects;
        try {
            allDataObjects = MainFrame.db.getAllDataObjects("stands");
            // The sorted vector returned by GenFunctions.sort replaces the loaded one.
            allDataObjects = GenFunctions.sort(allDataObjects, new DataObjectPriorityComparator(),true);
        } catch (DatabaseException e) {
            e.printStackTrace();
            allDataObjects = new Vector();
        }

        for(int i=0;i<allDataObjects.size();i++)
        {
            StandObject dataObject = (StandObject) allDataObjects.elementAt(i);
            MenuItemProvider listItem = new MenuItemProvider("stage(" + dataObject.getRecordId() + ",specifikStand)" , "arrowBlack", dataObject.getTitle(), dataObject.getRecordId());
            listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);

        return screen;
    }

    /**
     * All Poi's, stages should be listed here
     */
    public Screen showPoiList(){
        ListProviderSorted listProvider = new ListProviderSorted("filledList", "POINTS OF INTEREST", false, "", "greenBar", "yellowTitle", "normalContainerTitle", "artistsBottomBar");

        Vector allStands;
        try {
            allStands = MainFrame.db.getAllDataObjects("stands");
        } catch (DatabaseException e) {
            e.printStackTrace();
            allStands = new Vector();
        }

        for(int i=0;i<allStands.size();i++)
        {
            StandObject dataObject = (StandObject) allStands.elementAt(i);
            MenuItemProvider listItem = new MenuItemProvider("showStandOnMap(" + dataObject.getRecordId() + ")" , "arrowBlack", dataObject.getTitle(), dataObject.getRecordId(), "");
            listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
        }

        // added maps each name seen among POIs with coordinates to whether its single list entry
        // was already made; duplicates holds names seen again.
        Hashtable added = new Hashtable();
        Vector duplicates = new Vector();

        Vector allDataObjects;
        try {
            allDataObjects = MainFrame.db.getAllDataObjects("pois");
        } catch (DatabaseException e) {
            e.printStackTrace();
            allDataObjects = new Vector();
        }

        // First pass finds repeated names. For POIs A, B, A with coordinates and C without, added
        // becomes {A, B} and duplicates [A]; C is not checked here.
        for(int i=0;i<allDataObjects.size();i++)
        {
            PoiObject dataObject = (PoiObject) allDataObjects.elementAt(i);
            if(dataObject.isHasCoordinates()){
                if(!added.containsKey(dataObject.getName())){
                    System.out.println("contains " + dataObject.getName());
                    System.out.println(dataObject.getImageFilename());
                    added.put(dataObject.getName(), new Boolean(false));
                }else{
                    duplicates.addElement(dataObject.getName());
                }
            }
        }

        // Second pass builds items: A gets one "six(1)" entry and its second occurrence is
        // skipped, while B and C each get a "showPoiOnMap(<recordId>)" entry.
        for(int i=0;i<allDataObjects.size();i++)
        {
            PoiObject dataObject = (PoiObject) allDataObjects.elementAt(i);
            String name = dataObject.getName();
            MenuItemProvider listItem = null;
            if(duplicates.contains(name)){
                // a duplicated name is listed only once
                Boolean isAdded = (Boolean)added.get(name);
                if(!isAdded.booleanValue()){
                    added.put(name, new Boolean(true));
                    System.out.println("duplicate " + name);
                    listItem = new MenuItemProvider("six(1)" , "arrowBlack", dataObject.getName(), dataObject.getRecordId(), dataObject.getImageFilename(), true);                    
                }
            }else{
                System.out.println("new " + name);
                listItem = new MenuItemProvider("showPoiOnMap(" + dataObject.getRecordId() + ")" , "arrowBlack", dataObject.getName(), dataObject.getRecordId(), dataObject.getImageFilename(), true);
            }

            if(listItem != null){
                listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
            }
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);

        return screen;
    }


    /**
     * Lists the artists of one stage, grouped by day, with arrows leading to the neighbouring
     * stages in priority order. recordId must parse as an int.
     */
    public Screen showStageArtistList(String recordId){

        /*Get Artists from this Stage*/

        Vector stageArtists = new Vector();
        StandObject previousStage = null, stage = new StandObject(), nextStage = null;
        
        try {
            Vector allStages = MainFrame.db.getAllDataObjects("stands");

            GenFunctions.sort(allStages, new DataObjectPriorityComparator(),true);

            boolean notFound = true;
            // Stops at the matching stage. For stages S1, S2, S3 and S2's id, previous is S1 and
            // next is S3; for S1 there is no previous and no left arrow.
            for(int i=0;i<allStages.size() && notFound;i++){
                StandObject temp = (StandObject) allStages.elementAt(i);

                if(Integer.parseInt(recordId) == temp.getRecordId()){
                    notFound = false;
                    if(i>0){
                        previousStage = (StandObject) allStages.elementAt(i-1);
                    }
                    // If no stage matches, stage stays the empty StandObject created above and
                    // only artists whose stand id equals its id are listed.
                    stage = temp;
                    if(i<allStages.size()-1){
                        nextStage = (StandObject) allStages.elementAt(i+1);
                    }
                }
            }


            Vector artists = MainFrame.db.getAllDataObjects("exhibitors");
            for(int j=0;j<artists.size();j++){
                ExhibitorObject object = (ExhibitorObject)artists.elementAt(j);
                // Artists are matched by stand id against the stage's id, not its record id.
                if(object.getStandId().equals(stage.getId())){
                    stageArtists.addElement(object);
                }
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        // Sorting by the exhibitor comparator must keep each day's artists together for the
        // headers below.
        GenFunctions.sort(stageArtists, new DataObjectExhibitorComparator(), true);

        ListProviderSorted listProvider = new ListProviderSorted("filledList", stage.getTitle(), false, "", "greenBar", "yellowTitle", "normalContainerTitle", "artistsBottomBar");


        if(previousStage != null){
            // Neighbour actions name the stage list as source, like the stage list's own items.
            listProvider.setLeftAction("stage(" + previousStage.getRecordId() + ",specifikStand)");
            listProvider.setLeftClass("leftArrow");
            System.out.println("Previous:" + previousStage.getTitle());
        }
        if(nextStage != null){
            listProvider.setRightAction("stage(" + nextStage.getRecordId() + ",specifikStand)");
            listProvider.setRightClass("rightArrow");
            System.out.println("Next:" + nextStage.getTitle());
        }

        // Starts at -1 so the first artist always produces a header.
        int previous = -1;
        for(int i=0;i<stageArtists.size();i++){
            ExhibitorObject object = (ExhibitorObject)stageArtists.elementAt(i);

            // A new header, dated from the day value, is added each time the day value changes.
            // For example, days 1,1,2 give headers for FIRST_DAY and FIRST_DAY plus one day. Each
            // day's artists must stay contiguous after the sort.
            if(object.getDay() != previous){
                previous = object.getDay();

                // Day 1 maps to FIRST_DAY and day 3 to FIRST_DAY plus 2 × 86400000 ms. The long
                // literal keeps the product in long; in int, 25 days (2,160,000,000 ms) would
                // already overflow.
                String date = ParseUtils.formatDay(Settings.FIRST_DAY.getTime() + (previous - 1) * 86400000L);

                MenuItemProvider listItem = new MenuItemProvider("none", "indexItem", date);
                listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
            }

            // Source stageList tells the detail screen it was opened from a stage.
            MenuItemProvider listItem = new MenuItemProvider("artistObject("+ object.getRecordId() +",stageList)" , "arrowBlack", object.getName(), object.getRecordId());
            listItem.initFavorite("exhibitors_fav");
            listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);

        return screen;
    }

    /**
     * Favorites list: each link in exhibitors_fav is resolved through its first record id to the
     * exhibitor it points to, in link table order.
     */
    public Screen middleLeft(){
        
        ListProviderSorted listProvider = new ListProviderSorted("filledList", "", false, 
        		"title_favorites.png", "greenBar", "blackTitle",
                "normalContainerTitle", "artistsBottomBar", Lang.getLangValue("favorite", "favorite").toUpperCase(),
                "toggleFavorite(#myList.focusedWidget, null, exhibitors_fav)");

        Vector allFavorites = new Vector();

        try {
            Vector allFavoriteLinks = MainFrame.db.getAllDataObjects("exhibitors_fav");
            System.out.println("Nr of favorites: " + allFavoriteLinks.size());

            for(int i=0;i<allFavoriteLinks.size();i++){
                LinkObject favoriteObject = (LinkObject)allFavoriteLinks.elementAt(i);
                // One lookup per favorite; a failure on any of them discards all entries resolved
                // so far.
                ExhibitorObject object = (ExhibitorObject)MainFrame.db.getDataObject(favoriteObject.getRecordIdFirst(), "exhibitors");
                allFavorites.addElement(object);
            }
        } catch (DatabaseException e) {
            allFavorites = new Vector();
            e.printStackTrace();
        }

        for(int i = 0; i < allFavorites.size() ;i++)
        {
            ExhibitorObject dataObject = (ExhibitorObject) allFavorites.elementAt(i);
            MenuItemProvider listItem = new MenuItemProvider("artistObject(" + dataObject.getRecordId() + ",favoriteList)", "arrowBlack", dataObject.getName(), dataObject.getRecordId());
            // The bottom action toggles the focused entry; the list shows the change only when
            // rebuilt, as back() does.
            listItem.initFavorite("exhibitors_fav");
            listProvider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
        }

        Screen screen = LayoutLoader.load("list.xml", listProvider);
        return screen;
    }

    /**
     * Credits screen with a fixed top image.
     */
    public Screen credits(){
        CreditsProvider cp = new CreditsProvider("titleBarTitleExhibitors", "title_about_icon.png", "greenBar", "yellowTitle", "/img/credits_top.png");
        Screen creditsScreen = LayoutLoader.load("credits.xml", cp);
        return creditsScreen;
    }

    /**
     * Two fixed entries, credits and manual.
     */
    public Screen aboutApplication(){
         ListProviderSorted provider = new ListProviderSorted("filledList", "titleBarTitleAboutApplication", true, "", "greenBar", "yellowTitle", "normalContainerTitle", "artistsBottomBar");

        MenuItemProvider mp1 = new MenuItemProvider("credits", "arrowBlack", Lang.getLangValue("titleCredits", "credits"));
        provider.addItem(ListProviderSorted.LIST_PROPERTY, mp1);
        MenuItemProvider mp3 = new MenuItemProvider("manual", "arrowBlack", Lang.getLangValue("titleManual", "Help/Manual"));
        provider.addItem(ListProviderSorted.LIST_PROPERTY, mp3);

        Screen screen = LayoutLoader.load("list.xml", provider);
        return screen;
    }

    /**
     * Uses the unsorted ListProvider with reload and sync entries.
     */
    public Screen settings(){
       ListProvider provider = new ListProvider("filledList", "titleSettings", "title_practical_icon.png", "orangeBar", null, null);

        MenuItemProvider mp1 = new MenuItemProvider("reload", "arrowBlack", Lang.getLangValue("titleReload", "Reload"));
        provider.addItem(ListProvider.LIST_PROPERTY, mp1);
        MenuItemProvider mp2 = new MenuItemProvider("sync", "arrowBlack", Lang.getLangValue("titleSync", "Sync"));
        provider.addItem(ListProvider.LIST_PROPERTY, mp2);

        Screen screen = LayoutLoader.load("list.xml", provider);
        return screen;
    }

    /**
     * Shows the given manual page; the page number is passed through to ManualProvider.
     */
    public Screen showManualScreen(int pageNumber) {
		ManualProvider provider = new ManualProvider(pageNumber, Lang.getLangValue("titleManual", "Manual").toUpperCase(),
				"title_about_icon.png", "greenBar", "yellowTitle");

        Screen screen = LayoutLoader.load("manual.xml", provider);

        return screen;
    }

    /**
     * Builds a new map screen and, once its widget is focused, centers it on the POI's polygon. A
     * database error yields an empty PoiObject, whose focus only logs an error.
     */
    public Screen showPoiOnMap(int poiRecordId) {
        Screen mapScreen = middleRight();
        currentMapWidget = (MapWidget)mapScreen.getChild().getChild();
        PoiObject poi = null;
        try {
            poi = (PoiObject)MainFrame.db.getDataObject(poiRecordId, "pois");
        } catch (DatabaseException e) {
            e.printStackTrace();
            poi = new PoiObject();
        }
        // A final copy is needed because the anonymous listener may only capture final locals.
        final PoiObject finalPoi = poi;
        currentMapWidget.setOnFocusListener(new OnFocusListener() {
            // Runs later, when the widget gains focus, not during this call; the polygon's cx, cy
            // is its center point.
            public void focused() {
                Object[] overlay = new Object[2];
                int recordId = finalPoi.getRecordId();
                overlay[0] = new Integer(recordId);
                if(finalPoi.hasCoordinates()){
                    overlay[1] = new Polygon(finalPoi.getxCoords(), finalPoi.getyCoords());
                    //zoom
                    currentMapWidget.centerOn(((Polygon)overlay[1]).cx, ((Polygon)overlay[1]).cy, 1);
                    MainFrame.instance.forceRepaint();
                }else{
                    System.out.println("error showing poi");
                }
            }
        });
        return mapScreen;
    }

    /**
     * Same as showPoiOnMap but for a stand from the stands table.
     */
    public Screen showStandOnMap(int standRecordId) {
        System.out.println(standRecordId);
        Screen mapScreen = middleRight();
        currentMapWidget = (MapWidget)mapScreen.getChild().getChild();
        StandObject stand = null;
        try {
            stand = (StandObject)MainFrame.db.getDataObject(standRecordId, "stands");
            System.out.println((stand.getCoords()));
        } catch (DatabaseException e) {
            e.printStackTrace();
            stand = new StandObject();
        }
        final StandObject finalStand = stand;
        // Reads currentMapWidget at focus time, so a later showPoiOnMap or showStandOnMap call
        // before focus changes which widget gets centered.
        currentMapWidget.setOnFocusListener(new OnFocusListener() {
            public void focused() {
                Object[] overlay = new Object[2];
                int recordId = finalStand.getRecordId();
                overlay[0] = new Integer(recordId);
                if(finalStand.isHasCoordinates()){
                    overlay[1] = new Polygon(finalStand.getxCoords(), finalStand.getyCoords());
                    //zoom
                    currentMapWidget.centerOn(((Polygon)overlay[1]).cx, ((Polygon)overlay[1]).cy, 1);
                    MainFrame.instance.forceRepaint();
                }else{
                    System.out.println("error showing stand");
                }
            }
        });

        return mapScreen;
    }

    /**
     * Lists only POIs flagged to show in extra; actions are "partner(<recordId>)".
     */
    public Screen showPartners(){
        ListProviderSorted provider = new ListProviderSorted("filledList", "partners", true, "", "greenBar", "yellowTitle", "normalContainerTitle", "artistsBottomBar");

        Vector allDataObjects;
        try {
            allDataObjects = MainFrame.db.getAllDataObjects("pois");
        } catch (DatabaseException e) {
            e.printStackTrace();
            allDataObjects = new Vector();
        }

        for(int i=0;i<allDataObjects.size();i++)
        {
            PoiObject dataObject = (PoiObject) allDataObjects.elementAt(i);

            System.out.println(dataObject.getName() + "   " + dataObject.isShowInExtra());
            if(dataObject.isShowInExtra()){
                MenuItemProvider listItem = new MenuItemProvider("partner(" + dataObject.getRecordId() + ")", "arrowBlack", dataObject.getName(), dataObject.getRecordId());
                provider.addItem(ListProviderSorted.LIST_PROPERTY, listItem);
            }
        }

        Screen screen = LayoutLoader.load("list.xml", provider);
        return screen;
    }

    /**
     * Partner detail shown with the image_body layout; a database error yields an empty PoiObject.
     */
    public Screen showPartner(int recordid){
        PoiObject object = null;
        try {
            object = (PoiObject)MainFrame.db.getDataObject(recordid,"pois");
        } catch (DatabaseException e) {
            e.printStackTrace();
            object = new PoiObject();
        }
        PartnerProvider pp = new PartnerProvider(object);

        Screen screen = LayoutLoader.load("image_body.xml", pp);

        return screen;
    }
}
