/*
 * Builds and shows a scrollable timetable for one day: init loads stands and exhibitors from the
 * database, keeps only exhibitors whose day matches, and turns each stand into a StageLine of
 * ArtistBoxes placed by time at 180 pixels per hour. paint draws the stand titles, the stage
 * lines, a cursor and an hour timeline, each under its own translation derived from the scroll
 * offsets topLeftX and topLeftY. Key events move the cursor or scroll, pointer drags scroll, and
 * clicks map a widget point into schedule coordinates, hit-test every box and pass the exhibitor's
 * record id to the listener.
 */
package be.obravia.widgets;

import be.obravia.MainFrame;
import be.obravia.Settings;
import be.obravia.comparator.DataObjectExhibitorComparator;
import be.obravia.comparator.DataObjectPriorityComparator;
import be.obravia.database.DatabaseException;
import be.obravia.model.ExhibitorObject;
import be.obravia.model.StandObject;
import be.obravia.util.GenFunctions;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.FocusableWidget;
import org.kalmeo.kuix.widget.Widget;

public class ScheduleWidget extends FocusableWidget {

	/**
	 * One StageLine per stand, in the order the priority sort returned; stageLineCount caches its
	 * size for the paint and click loops.
	 */
	private Vector stageLines;
	private int stageLineCount;
	/**
	 * Zero marks "not yet set" during init's min/max scan; if the day has no exhibitors both stay
	 * 0.
	 */
	private long beginTime = 0;
	private long endTime = 0;
	private int numHours;
	private int beginHours;
	/**
	 * Scroll offset of the view in schedule pixels; the move and drag methods keep it between 0
	 * and the schedule size minus the widget size.
	 */
	private int topLeftX;
	private int topLeftY;
	private int scheduleWidth;
	private int scheduleHeight;
	/**
	 * Drag distance not yet applied to the scroll offset; drag applies it and resets it to 0 on
	 * any movement.
	 */
	private int totalDraggedX;
	private int totalDraggedY;
	private int lastDraggedX;
	private int lastDraggedY;
	/**
	 * Cursor position in widget coordinates; it is drawn only on devices without pointer events
	 * and is the point the fire key clicks.
	 */
	private int cursorY;
	private int cursorX;
	
	private final int day;
	
	private ArtistBoxClickedListener listener;

	public void setArtistBoxClickedListener(ArtistBoxClickedListener l) {
		listener = l;
	}
	
	/**
	 * day must be assigned before init runs, because init filters exhibitors by it.
	 */
	public ScheduleWidget(int day) {
		
		this.day = day;
		stageLines = new Vector();
		init();
	}
	
	protected void onFocus(Widget previousFocusableWidget) {
		// set cursor on center of widget and stage line
		cursorX = getWidth()/2;
		cursorY = getHeight()/2+Settings.TIMELINE_HEIGHT_PIXELS;	
	}
		
	private void init() {
		Vector stages = new Vector();
		// If loading stands fails, stages stays an empty vector and no stage lines are built.
		try {
			stages = MainFrame.db.getAllDataObjects("stands");
			stages = GenFunctions.sort(stages, new DataObjectPriorityComparator(), true);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		
		Vector allArtists = new Vector();
    	try {
    		Vector temp = MainFrame.db.getAllDataObjects("exhibitors");
    		for(int i = 0; i<temp.size(); i++){
    			if(((ExhibitorObject)temp.elementAt(i)).getDay()==day){
    				allArtists.addElement(temp.elementAt(i));
    			}
    		}

    	} catch (DatabaseException e) {
    		allArtists = new Vector();
    		e.printStackTrace();
    	}	
    	
    	for (int i = 0; i < allArtists.size(); i++) {
			ExhibitorObject artist = (ExhibitorObject) allArtists.elementAt(i);
			if (beginTime ==0 || artist.getBegin() < beginTime) {
				beginTime = artist.getBegin();
			}
			if (endTime == 0 || artist.getEnd() > endTime) {
				endTime = artist.getEnd();
			}
		}
    	
    	// snap to whole hours
    	beginTime = beginTime - beginTime % 3600000;
    	endTime = endTime - endTime % 3600000;
    	
    	long diff = endTime - beginTime;
    	// endTime was also truncated, so the +1 keeps the last partial hour: begin 14:00 and end
    	// 22:30 give 22:00 - 14:00 = 8 hours, so numHours is 9.
    	numHours = (int) (diff / 3600000) + 1;
    	//set start hour for timeline
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(new Date(beginTime));
    	// Hour in the default time zone, used only for the timeline labels.
    	beginHours = cal.get(Calendar.HOUR_OF_DAY);
    	
    	// 180 pixels per hour; getXOffsetByDate and paintTimeline rely on the same value.
    	scheduleWidth = 180 * numHours;
    	scheduleHeight = Settings.STAGE_LINE_HEIGHT_PIXELS * stages.size() + Settings.TIMELINE_HEIGHT_PIXELS + 1;
    	    	
    	for (int i=0; i<stages.size(); i++) {
			StandObject stage = (StandObject) stages.elementAt(i);
			
			Vector artists = new Vector();
			// Exhibitors are matched to a stand by stand id; one whose id matches no stand gets no
			// box.
			for(int j=0; j<allArtists.size(); j++){
				ExhibitorObject temp = (ExhibitorObject)allArtists.elementAt(j);
				if(temp.getStandId().equals(stage.getId())){
					artists.addElement(temp);
				}
			}
			
	    	artists = GenFunctions.sort(artists, new DataObjectExhibitorComparator(), true);
	    	
			Vector artistBoxes = new Vector();
			for (int k =0; k < artists.size(); k++) {
				ExhibitorObject artist = (ExhibitorObject)artists.elementAt(k);
				
				long versch = artist.getEnd() - artist.getBegin();
				System.out.println(artist.getName() + "    " + versch);
				// Box positions depend on beginTime, so this must come after the begin time is
				// snapped above.
				artistBoxes.addElement(new ArtistBox(artist, getXOffsetByDate(artist.getBegin()), getXOffsetByDate(artist.getEnd())));
			}
			
			StageLine stageLine = new StageLine(stage, artistBoxes, scheduleWidth);
			stageLines.addElement(stageLine);
		}
    	stageLineCount= stageLines.size();
	}
	
	/**
	 * Each section first resets the translation to the widget origin. Titles scroll only
	 * vertically, stage lines scroll both ways, the cursor stays fixed, and the timeline, drawn
	 * last, scrolls only horizontally, so it stays on top and at the top edge.
	 */
	public void paint(Graphics g) {
		long now = System.currentTimeMillis();
		
		// draw background color first
		g.setColor(0xF1EECB);
		g.fillRect(0, 0,  getWidth(), getHeight());
		
		// left list
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		g.translate(0, -topLeftY );
		paintStagelineTitles(g);
		
		// stage lines
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		g.translate(-topLeftX,-topLeftY );
		paintStagelines(g);
		
		// cursor
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		paintCursor(g);
	
		// over everything - 0,0 left top of screen 
		// timeline
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		g.translate(-topLeftX,0 );
		paintTimeline(g);
		
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
		
		// debug paint
		System.err.println("Paint method duration = " + (System.currentTimeMillis() - now) + " ms");	
	}

	private void paintCursor(Graphics g) {
		if (Kuix.getCanvas().hasPointerEvents()) {
			return;
		}
		g.drawImage(Settings.CURSOR_SCHEDULE_IMAGE, cursorX, cursorY, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	private void paintStagelineTitles(Graphics g) {
		int yOffset = Settings.TIMELINE_HEIGHT_PIXELS;
		
		for (int i=0; i<stageLineCount; i++) {
			((StageLine) stageLines.elementAt(i)).paintTitle(g, yOffset);
			yOffset+=Settings.STAGE_LINE_HEIGHT_PIXELS;
		}
	}
	
	private void paintStagelines(Graphics g) {
		// Lines start below the timeline plus one large-font height and 5 pixels, leaving room for
		// each title painted at the same step.
		int yOffset = Settings.TIMELINE_HEIGHT_PIXELS + Settings.FONT_LARGE_PIXELS + 5;
		
		for (int i=0; i<stageLineCount; i++) {
			((StageLine) stageLines.elementAt(i)).paint(g, yOffset);
			yOffset+=Settings.STAGE_LINE_HEIGHT_PIXELS;
		}
	}
	
	private void paintTimeline(Graphics g) {
		g.setColor(0xD7D1A1);
		g.fillRect(0, 0,  scheduleWidth, Settings.TIMELINE_HEIGHT_PIXELS);
		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setStrokeStyle(Graphics.SOLID);
		
		for (int i=0; i<numHours; i++) {
			// Hours wrap past midnight: with beginHours 22, i = 3 gives "1:00".
			String text = ((i + beginHours) % 24) + ":00";
			g.drawLine(0,0, 0, Settings.TIMELINE_HEIGHT_PIXELS - 1);
			g.drawString(" " + text, 0, 0, 0);
			g.translate(180, 0);
		}
		
		// Undoes the 180-pixel steps from the loop so the current-time line is placed from the
		// schedule origin.
		g.translate(- numHours*180, 0);
		
		//paint current time line
		long now = System.currentTimeMillis();
		g.setColor(0x000000);
		// If the current time lies outside the day's span, the offset falls outside the drawn
		// width.
		int xOffset = getXOffsetByDate(now);
		g.setStrokeStyle(Graphics.DOTTED);
		g.drawLine(xOffset, 0, xOffset, getHeight());
	}
	
	public int getXOffsetByDate(long timestamp) {
		// Converts milliseconds to pixels at 180 per hour. For example, 90 minutes gives 1.5 h × 180
		// = 270 px. The product is taken in long, so a timestamp days or years from beginTime fits.
		return (int) ((timestamp - beginTime) * 180 / 3600000);
	}

	public boolean processKeyEvent(byte eventType, int kuixKeyCode) {
		// Events of type 11 are refused; direction keys act on every other event type, while fire
		// clicks only on type 10.
		if (eventType == 11) {
			return false;
		}
		
		// 4 = left, 8 = right, 1 = up, 2 = down, 16 = fire
		if (kuixKeyCode == 4) {
			moveLeft();
			return true;
		} else if (kuixKeyCode == 8) {
			moveRight();
			return true;
		} else if (kuixKeyCode == 1) {
			moveUp();
			return true;
		} else if (kuixKeyCode == 2) {
			moveDown();
			return true;
		} else if (kuixKeyCode == 16 && eventType == 10) {
			click(cursorX, cursorY);
			return true;
		}
			return super.processKeyEvent(eventType, kuixKeyCode); 
	}

	public void click(int pressedX, int pressedY) {
		// Adds the scroll offsets to turn widget coordinates into schedule coordinates, e.g. a
		// press at x = 50 with topLeftX 360 hits x = 410, about 2.3 hours after beginTime.
		int clickX = pressedX + Math.abs(topLeftX);
		int clickY = pressedY + Math.abs(topLeftY);

		for (int i = 0; i<stageLineCount; i++) {
			Vector artistBoxes = ((StageLine) stageLines.elementAt(i)).artistBoxes;
			// No early exit: every box containing the point notifies the listener, so overlapping
			// boxes each report.
			for (int j = 0; j < artistBoxes.size(); j++) {
				if (onArtistBox((ArtistBox) artistBoxes.elementAt(j), clickX, clickY)) {
					if(listener != null) {
						listener.onArtistBoxClicked(((ArtistBox) artistBoxes.elementAt(j)).artist.getRecordId());	
					}
				}
			}
		}
	}
	
	private boolean onArtistBox(ArtistBox box, int pressedX, int pressedY) {
		// The right edge is exclusive while the bottom edge is inclusive.
		if (pressedX >= box.xOffsetBegin && pressedX < (box.xOffsetBegin + box.width) && pressedY >= box.yOffset && pressedY <= (box.yOffset + Settings.ARTIST_BOX_HEIGHT_PIXELS)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The cursor first moves toward the middle line below the timeline; once there, the view
	 * scrolls in 20-pixel steps until topLeftY reaches 0, and only then does the cursor move
	 * toward the top, stopping at 0.
	 */
	private void moveUp() {
		int middle = getHeight() / 2 + Settings.TIMELINE_HEIGHT_PIXELS;
		if (cursorY > middle) {
			if (cursorY - 20 < middle) {
				cursorY = middle;
			} else {
				cursorY -= 20;
			}
		} else if (topLeftY <= 0) {
			if (cursorY < 20) {
				cursorY = 0;
			} else {
				cursorY -= 20;
			}
		} else if (topLeftY < 20) {
			topLeftY = 0;
		} else {
			topLeftY -= 20;
		}
		invalidateAppearance();
	}
	
	/**
	 * Mirrors moveUp: the cursor moves to the middle, then the view scrolls up to scheduleHeight
	 * minus the widget height, then the cursor moves down to the widget height.
	 */
	private void moveDown() {
		int middle = getHeight() / 2 + Settings.TIMELINE_HEIGHT_PIXELS;
		if (cursorY < middle) {
			if (cursorY + 20 > middle) {
				cursorY = middle;
			} else {
				cursorY += 20;
			}
		} else if (topLeftY >= scheduleHeight - getHeight()) {
			if (cursorY + 20 > getHeight()) {
				cursorY = getHeight();
			} else {
				cursorY += 20;
			}
		} else if (topLeftY + 20 + getHeight() >= scheduleHeight) {
			topLeftY = scheduleHeight - getHeight();
		} else {
			topLeftY += 20;
		}
		invalidateAppearance();
	}
	
	/**
	 * Same three phases as moveUp, using the horizontal centre, which has no timeline offset.
	 */
	private void moveLeft() {
		if (cursorX > getWidth() / 2) {
			if (cursorX - 20 < getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX -= 20;
			}
		} else if (topLeftX <= 0) {
			if (cursorX < 20) {
				cursorX = 0;
			} else {
				cursorX -= 20;
			}
		} else if (topLeftX < 20) {
			topLeftX = 0;
		} else {
			topLeftX -= 20;
		}
		invalidateAppearance();
	}
	
	private void moveRight() {
		if (cursorX < getWidth() / 2) {
			if (cursorX + 20 > getWidth() / 2) {
				cursorX = getWidth() / 2;
			} else {
				cursorX += 20;
			}
		} else if (topLeftX + getWidth() >= scheduleWidth) {
			if (cursorX + 20 > getWidth()) {
				cursorX = getWidth();
			} else {
				cursorX += 20;
			}
		} else if (topLeftX + 20 + getWidth() >= scheduleWidth) {
			topLeftX = scheduleWidth - getWidth();
		} else {
			topLeftX += 20;
		}
		invalidateAppearance();
	}
	
	public boolean processPointerEvent(byte type, int pressedX, int pressedY) {
		switch (type) {
		case 20:
			// remember the starting point of a possible drag
			lastDraggedX = pressedX;
			lastDraggedY = pressedY;
			return true;
		case 21:
			click(pressedX, pressedY);
			return true;
		case 22:
			drag(pressedX, pressedY);
			invalidate();
			return true;
		case 23:
			totalDraggedX = 0;
			totalDraggedY = 0;
			return true;
		}
		return super.processPointerEvent(type, pressedX, pressedY);
	}
	
	private void drag(int pressedX, int pressedY) {
		// The delta is the last point minus the current one, so the content follows the finger:
		// moving from x = 100 to 80 adds 20 to topLeftX.
		totalDraggedX += lastDraggedX - pressedX;
		totalDraggedY += lastDraggedY - pressedY;
		lastDraggedX = pressedX;
		lastDraggedY = pressedY;
		
		if (Math.abs(totalDraggedX) >= 1 || Math.abs(totalDraggedY) >= 1) {
			if (topLeftX + totalDraggedX < 0) {
				topLeftX = 0;
			} else if (topLeftX + totalDraggedX + getWidth() >= scheduleWidth) {
				// When the schedule is narrower than the widget, the offset stays 0 instead of
				// going negative.
				if (scheduleWidth > getWidth()) {
					topLeftX = scheduleWidth - getWidth();
				} else {
					topLeftX = 0;
				}
				
			} else {
				topLeftX += totalDraggedX;
			}
			
			if (topLeftY + totalDraggedY < 0) {
				topLeftY = 0;
			} else if (topLeftY + totalDraggedY + getHeight() >= scheduleHeight) {
				if (scheduleHeight > getHeight()) {
					topLeftY = scheduleHeight - getHeight();
				} else {
					topLeftY = 0;
				}
			} else {
				topLeftY += totalDraggedY;
			}
			totalDraggedX = 0;
			totalDraggedY = 0;
		}
	}
	
	/**
	 * Clears each line's boxes and then the vector; the widget must not be painted or clicked
	 * afterwards, because those loops still run to stageLineCount.
	 */
	public void destroy(){
		for (int i = 0; i < stageLineCount; ++i) {
			((StageLine) stageLines.elementAt(i)).destroy();
		}
		stageLines = null;
		super.onRemoved(parent);
	}
	
}
