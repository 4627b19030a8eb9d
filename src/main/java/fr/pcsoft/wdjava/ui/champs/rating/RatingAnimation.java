/*
 * Animates a rating change by moving the notes' temporary values from a start value to a target
 * value. onStart saves the owner's two mode bits and forces precise mode so fractional steps show;
 * onStep interpolates; onEnd restores the mode and passes the final target to the view.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.ui.animation.AnimationBase;

final class RatingAnimation extends AnimationBase {
	private float			origine	= 0;
	private float			nextNote	= -1;
	private int          mode      = 0;
	final WDChampRating owner;

	public final void reset() {
		if( isRunning() ) {
			stop();
		}
		origine = 0;
		nextNote = -1;
	}

	public final void setTarget( float taget ) {
		 // Arrondi selon le mode de calcul (0 : entier, 1 : demi, 2 : precis)
		 switch ( mode ) {
		 	// Half mode rounds up to a half: 3.2 gives ceil(6.4)/2 = 3.5.
		 	case 1: nextNote = (float) (Math.ceil( taget * 2 ) / 2); break;
		 	case 2: nextNote = taget; break;
		 	case 0: nextNote = (float)Math.ceil( taget ); break;
		 }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sauvegarde du mode et passage en mode precis pendant l'animation
		mode = owner.flags & 0x03;
		owner.flags = ( owner.flags & ~0x03 ) | 0x02;

		origine = ( nextNote == -1 ? owner.model.sumNotes( false ) : nextNote );
		setTarget( owner.model.sumNotes( true ) );
	}

	@Override
	protected void onEnd() {
		super.onEnd();
		// Restauration du mode
		owner.flags = ( owner.flags & ~0x03 ) | mode;
		owner.view.updateValue( nextNote );
	}

	@Override
	protected boolean onStep( float buffer ) {
		// Linear blend: with origin 2 and target 4, a buffer of 0.25 gives 2.5.
		float valeur = nextNote * buffer + (1f - buffer) * origine;
		owner.model.updateNotes( valeur, true );
		return( true );
	}

	public RatingAnimation( WDChampRating owner ) {
		super();
		this.owner = owner;
	}

}
