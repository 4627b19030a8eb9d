/*
 * Holds one note's fill level, clamped to 0..1, beside a committed level; while the two differ,
 * the note counts as changed.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

final class RatingState {

	private float  value;
	private float  committedValue;

	RatingState() {
		value  = 0;
		committedValue = 0;
	}

	public final float getValue() {
		return value;
	}

	public final boolean setValue( final float value ) {
		try {
			if( this.value != value ) {
				this.value = ( value < 0 ? 0 : ( value > 1 ? 1 : value ) );
				return( true );
			}
		}
		finally {
			// Runs on both paths, so every setValue call copies the stored level into
			// committedValue and hasChanged turns false.
			committedValue = this.value;
		}
		return( false );
	}

	public final float getCommittedValue() {
		return committedValue;
	}

	public final boolean setCommittedValue( float value ) {
		if( committedValue != value ) {
			committedValue = ( value < 0 ? 0 : ( value > 1 ? 1 : value ) );
			return( true );
		}
		return( false );
	}

	public final boolean hasChanged() {
		return( value != committedValue );
	}

}
