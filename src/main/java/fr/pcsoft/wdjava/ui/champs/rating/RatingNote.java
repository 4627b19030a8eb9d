package fr.pcsoft.wdjava.ui.champs.rating;

/**
 * How a star of the rating control shows: each state picks its picture in a star image of several states
 * (see StateDrawableBuilder: 1st picture full, 2nd empty, 3rd greyed, 4th being changed); an invisible star draws nothing.
 */
enum RatingNote {
	NOTE_PLEINE(new int[] {android.R.attr.state_enabled}),
	NOTE_VIDE(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}),
	NOTE_GRISEE(new int[0]),
	NOTE_MODIFIEE(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}),
	NOTE_INVISIBLE(null);

	private final int[] drawableState;

	RatingNote(int[] drawableState) {
		this.drawableState = drawableState;
	}

	/** The drawable state that shows this note, or null when nothing is drawn. */
	int[] getDrawableState() {
		return drawableState;
	}
}
