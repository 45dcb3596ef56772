/*
 * Holds one stand's row: paint draws a light band across the whole schedule width with that
 * stand's ArtistBoxes on it, and paintTitle draws the stand name separately so it can stay at the
 * left edge while the rows scroll. All colours come from palettes indexed by the stand's priority.
 */
package be.obravia.widgets;

import be.obravia.Settings;
import be.obravia.model.StandObject;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StageLine {
	
	public final StandObject stage;
	public Vector artistBoxes;
	private int width;
	
	public StageLine(StandObject stage, Vector artistBoxes, int width) {
		this.stage = stage;
		this.artistBoxes = artistBoxes;
		this.width = width;
	}
	
	public void paint(Graphics g, int yOffset) {
		// background color of a line
		g.setColor(Settings.STAGE_COLORS_LIGHT[stage.getPriority() % Settings.STAGE_COLORS_LIGHT.length]);
		g.fillRect(0, yOffset, width, Settings.ARTIST_BOX_HEIGHT_PIXELS);
		
		int size = artistBoxes.size();
		for (int i = 0; i < size; ++i) {
			ArtistBox artistBox = (ArtistBox) artistBoxes.elementAt(i);
			artistBox.paint(g, yOffset,Settings.STAGE_COLORS[stage.getPriority() % Settings.STAGE_COLORS.length]);
		}
	}
	
	public void paintTitle(Graphics g, int yOffset) {
		// The translation is undone at the end so the caller's offset is unchanged.
		g.translate(0, yOffset);
		g.setColor(Settings.STAGE_TITLE_COLORS[stage.getPriority() % Settings.STAGE_TITLE_COLORS.length]);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString(" " + stage.getTitle().toUpperCase(), 0, 0, 0);
		g.translate(0, -yOffset);
	}
	
	public void destroy(){
		artistBoxes = null;
	}
}
