package be.obravia.widgets;

import be.obravia.Settings;
import be.obravia.model.ExhibitorObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One artist's box on a stage line, from its begin to its end x offset. paint keeps the y offset it was
 * drawn at, in schedule coordinates, for ScheduleWidget's click.
 */
public class ArtistBox {

	public final ExhibitorObject artist;
	public final int xOffsetBegin;
	public final int width;
	public int yOffset;

	public ArtistBox(ExhibitorObject artist, int xBegin, int xEnd) {
		this.artist = artist;
		this.xOffsetBegin = xBegin;
		this.width = xEnd - xBegin;
	}

	public void paint(Graphics g, int yOffset, int color) {
		this.yOffset = yOffset;
		g.setColor(color);
		g.fillRect(xOffsetBegin, yOffset, width, Settings.ARTIST_BOX_HEIGHT_PIXELS);
		g.setColor(0xFFFFFF);
		g.drawRect(xOffsetBegin, yOffset, width, Settings.ARTIST_BOX_HEIGHT_PIXELS);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString(artist.getName(), xOffsetBegin + 2, yOffset + 2, Graphics.TOP | Graphics.LEFT);
	}
}
