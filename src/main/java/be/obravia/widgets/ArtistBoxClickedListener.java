package be.obravia.widgets;

/**
 * Notified when an artist box of the schedule is clicked.
 */
public interface ArtistBoxClickedListener {

	public void onArtistBoxClicked(int artistRecordId);

}
