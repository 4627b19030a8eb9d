package fr.pcsoft.wdjava.ui.champs.rating;

import static fr.pcsoft.wdjava.ui.champs.rating.RatingNote.NOTE_GRISEE;
import static fr.pcsoft.wdjava.ui.champs.rating.RatingNote.NOTE_INVISIBLE;
import static fr.pcsoft.wdjava.ui.champs.rating.RatingNote.NOTE_MODIFIEE;
import static fr.pcsoft.wdjava.ui.champs.rating.RatingNote.NOTE_PLEINE;
import static fr.pcsoft.wdjava.ui.champs.rating.RatingNote.NOTE_VIDE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.drawable.resources.ResourceDrawables;
import fr.pcsoft.wdjava.ui.drawable.resources.ScalableDrawable;
import fr.pcsoft.wdjava.ui.drawable.states.StateDrawableBuilder;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;

final class RatingView extends View {

	private static final String[] lookupKeys = new String[] { decodeString( encodeChars("") ), decodeString( encodeChars("") ), decodeString( encodeChars("") ) };

	final WDChampRating owner;

	private Drawable[]            stateDrawables = null;
	private ScalableDrawable            sourceDrawable = null;

	private boolean         touching = false;


	public RatingView( WDChampRating owner, Context context ) {
		super( context );
		this.owner = owner;
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {

		super.onSizeChanged( w, h, oldw, oldh );

		if( stateDrawables == null ) {
			loadDrawables( true );
		}
		else if( sourceDrawable != null && ( w!= oldw || h != oldh ) ) {
			// Redimmensionne les images
			loadDrawables( false );
		}
	}

	/**
	 * Charge les images en prenant compte tous les parametres passes a setParamImage et setParamRating
	 * utilise en cas de redimensionnement ou changement d'image
	 * @param source <code>true</code> pour recharger l'image source
	 */
	void  loadDrawables( final boolean source ) {
		// Nettoie le tableau de drawable
		if( stateDrawables != null ) {
			stateDrawables = null;
		}

		Drawable image = null;
		if( source || sourceDrawable == null ) {
			// Vide la precedente image source
			sourceDrawable = null;
			// Charge l'image
			if( !StringUtils.isEmpty(owner.image) ) {
				image = ImageLoader.loadDrawable( owner.image );
			}
			else {
				// Recherche de l'image par defaut dans les ressources
				int idRes = ApplicationRuntime2.getInstance().getResources().getIdentifier( lookupKeys[2], lookupKeys[1], ApplicationRuntime2.getInstance().getContext().getPackageName() );
				DebugLog.checkNotEquals(idRes, 0L, lookupKeys[0]);
				if( idRes > 0 ) {
					image = ResourceDrawables.getDrawable( idRes );
				}
			}
		}

		if( image != null ) {
			// Si l'affichage doit etre s'etirer
			if( ( owner.flags & 0x04 ) > 0 ) {
				int count = owner.model.size();
				// Multiplie le nombre d etat par le nombre d'items
				stateDrawables = new Drawable[count];
				// Calcul
				double w = image.getIntrinsicWidth();
				double h = image.getIntrinsicHeight();
				if( image instanceof ScalableDrawable ) {
					double f = Math.min( ( getWidth() / ( w / ( owner.imageState * owner.model.size() ) ) ), getHeight() / h ) ;
					w *= f;
					h *= f;
				}
				Bitmap bmp = ComposantLayout.toBitmap( image, (int)Math.floor(w), (int)Math.floor(h) );
				int ibWidth= (int)( bmp.getWidth() / count );
				// Cree le tableau d'image a tailles definitvie
				for( int i = 0; i < count; i++ ) {
					stateDrawables[i] = new BitmapDrawable( ApplicationRuntime2.getInstance().getResources(), Bitmap.createBitmap( bmp, i * ibWidth , 0, ibWidth, bmp.getHeight() ) );
				}
			}
			else {
				// Cree
				stateDrawables = new Drawable[]{ image };
			}

			// Si l'image a redimenssionner si necessaire
			if( owner.imageState > 1 ) {
				// charge le redimensionneur d'image
				StateDrawableBuilder ze = new StateDrawableBuilder( owner.imageState );
				for( int i = 0, l = stateDrawables.length; i < l; i++ ) {
					Drawable cur = stateDrawables[i];
					// Ne traiter l'image que si ce n'est pas un drawable normal
					if( !( cur instanceof StateListDrawable ) ) {
						double w = cur.getIntrinsicWidth();
						double h = cur.getIntrinsicHeight();
						if( cur instanceof ScalableDrawable ) {
							double f = Math.min( ( getWidth() / ( w / owner.imageState * owner.model.size() ) ), getHeight() / h ) ;
							w *= f;
							h *= f;
						}
						// Recharge l'image a redimensionner du champs ( recharge car le redemensionnement est destructif  [ la source perrdus ] )
						Bitmap bmp = ComposantLayout.toBitmap( cur, (int)Math.floor(w), (int)Math.floor(h) );
						// Change l'image du champs a redimensionner
						stateDrawables[i] = ( bmp != null ? ze.build( bmp ) : null );
					}
				}
			}
		}
		else {
			// Pas de drawable pour le champs
			stateDrawables = new Drawable[0];
		}
	}

	public void release() {
		stateDrawables = null;
		sourceDrawable = null;
		if( owner.animation != null ) {
			owner.animation.release();
			owner.animation = null;
		}
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw(canvas);

		// si la vue n'a pas ou n'a plus de drawable
		if( stateDrawables == null || stateDrawables.length == 0 ) {
			return;
		}

		// Recupere la taille des lement
		int eltHeight = getNoteHeight();
		int eltWidth = getNoteWidth();
		int elementCount = owner.model.size();

		Drawable drawable, cur;
		int currentX = 0 ;

		RatingState elt;
		for( int i = 0 ; i < elementCount; i++ ) {

			elt = owner.model.getNote( i );

			cur = stateDrawables[ ( i >= stateDrawables.length ? stateDrawables.length - 1 : i ) ];
			drawable = cur;

			// Change les nouvelles dimensions du drawable
			layoutDrawable( drawable, currentX, 0, eltWidth, eltHeight );

			// Calcul de la valeur actuel du drawable
			float val = ( elt.hasChanged() ? elt.getCommittedValue() : elt.getValue() );

			boolean isChanging = elt.hasChanged();
			if( val == 0 ) {
				// Element vide
				if( owner.isFlagFocus() ) {
					if( owner.model.isNoteAt( elt, owner.model.sumNotes( false ) ) ) {
						// L'element est vide et l'item est actuellement selectionne
						if( applyNoteState( drawable, NOTE_PLEINE ) ) {
							// si l'etate pleine exist et qu'elle a modifie l'image
							drawable.draw( canvas );
						}
					}
					// L'element est vide et l'item n'est pas actuellement selectionne
					else if( applyNoteState( drawable, NOTE_VIDE ) ) {
						// si l'etate vide exist et qu'elle a modifie l'image
						drawable.draw( canvas );
					}
				}
				else {
					// Element vide
					if( applyNoteState( drawable, ( isChanging ? NOTE_MODIFIEE : NOTE_VIDE ) ) ) {
						drawable.draw( canvas );
					}
				}
			}
			// Element partiellement rempli
			else if( val < 1.0f ) {

				if( isChanging ) {
					if( elt.getValue() > 0 && elt.getCommittedValue() > 0 && applyNoteState( drawable, NOTE_PLEINE ) ) {
						// Debut de l'image
						int sav = canvas.save();
						canvas.clipRect( currentX, 0, currentX + eltWidth * Math.min( elt.getValue(), elt.getCommittedValue() ), eltHeight , Region.Op.INTERSECT );
						drawable.draw( canvas );
						canvas.restoreToCount( sav );
					}
					if( applyNoteState( drawable, NOTE_MODIFIEE ) ) {
						// Partie des valeur modifie
						int sav = canvas.save();
						canvas.clipRect( currentX + eltWidth * Math.min( elt.getValue(), elt.getCommittedValue() ), 0, currentX + eltWidth * Math.max( elt.getValue(), elt.getCommittedValue() ), eltHeight, Region.Op.INTERSECT );
						drawable.draw( canvas );
						canvas.restoreToCount( sav );
					}
					if( elt.getValue() < 1 && elt.getCommittedValue() < 1 && applyNoteState( drawable, NOTE_VIDE ) ) {
						// Partie vide de l'image
						int sav = canvas.save();
						canvas.clipRect( currentX + eltWidth * Math.max( elt.getValue(), elt.getCommittedValue() ), 0, currentX + eltWidth, 0 + eltHeight, Region.Op.INTERSECT );
						drawable.draw( canvas );
						canvas.restoreToCount( sav );
					}

				}
				else {
					// Partiellement remplit
					if( applyNoteState( drawable, NOTE_PLEINE ) ) {
						// Debut de l'image
						int sav = canvas.save();
						canvas.clipRect( currentX, 0, currentX + eltWidth * elt.getValue(), 0 + eltHeight, Region.Op.INTERSECT );
						drawable.draw( canvas );
						canvas.restoreToCount( sav );
					}
					if( applyNoteState( drawable, NOTE_VIDE ) ) {
						// Partie vide de l'image
						int sav = canvas.save();
						canvas.clipRect( currentX + eltWidth * elt.getValue(), 0, currentX + eltWidth, 0 + eltHeight, Region.Op.INTERSECT );
						drawable.draw( canvas );
						canvas.restoreToCount( sav );
					}
				}
			}
			// Element pleins ( cas ou la gestion d'affichage est demandee )
			else if( owner.isFlagFocus() ) {
				if( owner.model.isNoteAt( elt, owner.model.sumNotes( touching ) ) ) {
					// L'element est plein et l'item est actuellement selectionne
					// si l'on fait une glissade, l'element plein et selectionne prend les valeurs temporaire
					if( applyNoteState( drawable, ( touching ? NOTE_MODIFIEE : NOTE_PLEINE) ) ) {
						// si l'etate pleine exist et qu'elle a modifie l'image
						drawable.draw( canvas );
					}
				}
				// L'element correspond a la valeur en cours
				else if( owner.model.isNoteAt( elt, owner.model.sumNotes( false  ) ) ) {
					if( applyNoteState( drawable, NOTE_PLEINE) ) {
						// si l'etate pleine exist et qu'elle a modifie l'image
						drawable.draw( canvas );
					}
				}
				else if( applyNoteState( drawable, NOTE_VIDE ) ) {
					// si l'etate vide exist et qu'elle a modifie l'image
					drawable.draw( canvas );
				}
			}
			else if( isChanging && elt.getValue() > 0  ) {
				// L'element a on une valeur mais la valeur a ete modifie
				if( applyNoteState( drawable, NOTE_PLEINE ) ) {
					// Premiere partie des partielement plein
					int sav = canvas.save();
					canvas.clipRect( currentX , 0, currentX + eltWidth * elt.getValue(), 0 + eltHeight, Region.Op.INTERSECT );
					drawable.draw( canvas );
					canvas.restoreToCount( sav );
				}
				if( applyNoteState( drawable, NOTE_MODIFIEE ) ) {
					// si l'etat modifie exists
					int sav = canvas.save();
					canvas.clipRect( currentX + eltWidth * elt.getValue(), 0, currentX + eltWidth, 0 + eltHeight, Region.Op.INTERSECT );
					drawable.draw( canvas );
					canvas.restoreToCount( sav );
				}
			}
			else if( applyNoteState( drawable, ( isChanging ? NOTE_MODIFIEE : NOTE_PLEINE ) ) ) {
				// L'element est plein mais la valeur n'a pas ete modifiee on dessine l'etat plein
				drawable.draw( canvas );
			}

			// prends en compte la largeur de la cible
			currentX += eltWidth;
		}
	}

	public void updateValue( float rawValue ) {
		if( !touching ) {
			// Utilisation d'un valeur simple
			if( owner.animation != null && owner.animation.isRunning() ) {
				owner.animation.setTarget( rawValue );
				return;
			}
			if( owner.model.updateNotes( rawValue, false )  ) {
				owner.notifyChange();
			}
			if( owner.isFlagFocus() ) {
				invalidate();
			}
		}
		else if( owner.animation != null && owner.animation.isEnabled() ) {
			// Note a modifier et une animation est demande
			if( owner.animation.isRunning() ) {
				// Une animation est en cours ==> on considere que l'remplacement de la cible de l'animation
				owner.animation.setTarget( rawValue );
			}
			else {
				// demarre l'animation
				owner.animation.start( 0 );
			}
		}
		else {
			// Utilise la valeur temporaire
			owner.model.updateNotes( rawValue, true );
		}

	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// N'accepte les evenement tactile si le champ est en saisie
		if( owner._getEtat() != 0 ) {
			return( super.onTouchEvent(event) );
		}

		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		touching = ( action == MotionEvent.ACTION_DOWN ) || ( action == MotionEvent.ACTION_MOVE );

		if( action == MotionEvent.ACTION_DOWN ) {
			if( owner.animation != null ) {
				owner.animation.reset();
			}
		}

		// Recupere la largeur d'un element
		float targetWidth = getNoteWidth();
		// Met a jour la note rates
		updateValue( ( targetWidth > 0  ? event.getX() / targetWidth : 0f ) );
		return true;
	}


	final void  invalidateNote( RatingState event ) {
		// Recher l'element a modifier dans la pile
		int pos = owner.model.indexOf( event );
		if( pos >= 0 ) {
			// applique los limit
			int targetWidth = getNoteWidth();
			int p = pos * targetWidth;
			invalidate( p , 0, p + targetWidth, getNoteHeight() );
		}
	}

	/**
	 * Permet d'appliquer une etat particulier a l'image si cette etat existe
	 * @param drawable drawable dont l'image doit changer d'etat
	 * @param note la note a appliquer au drawable
	 * @return <code>true</code> si une etat specifique a ete trouve et appliquer, <code>false</code> sinon
	 */
	private final boolean  applyNoteState( Drawable drawable, RatingNote note ) {
		// si le champ est desactive
		if( note == NOTE_PLEINE && !isEnabled() ) {
			// L'etat plein ne peut pas etre affiche un drawable grise doit etre utilise
			note = NOTE_GRISEE;
		}

		int[] state = null;
		switch ( note ) {
			case NOTE_PLEINE:
				state = note.getDrawableState();
				break;
			case NOTE_VIDE:
				if ( owner.imageState >= 2 ) {
					state = note.getDrawableState();
				}
				else {
					// L'image n'a pas assez d'etats
					state = NOTE_INVISIBLE.getDrawableState();
				}
				break;
			case NOTE_GRISEE:
				if ( owner.imageState >= 3 ) {
					state = note.getDrawableState();
				}
				else {
					// L'image n'a pas assez d'etats
					state = NOTE_PLEINE.getDrawableState();
				}
				break;
			case NOTE_MODIFIEE:
				if ( owner.imageState >= 4 ) {
					state = note.getDrawableState();
				}
				else {
					// L'image n'a pas assez d'etats
					state = NOTE_PLEINE.getDrawableState();
				}
				break;
			case NOTE_INVISIBLE:
				state = note.getDrawableState();
				break;
			default:
				state = note.getDrawableState();
				break;
		}


		if( state != null ) {
			drawable.setState( state );
			return( true );
		}
		return( false );
	}

	/**
	 * Permet de positionner le drawable aux dimentions appropries.
	 * par defaut il centre le drawable dans la zone passe en parametre
	 * @param drawable le drawable manipule
	 * @param x coordonnee en x de la destination du drawable
	 * @param y coordonnee en y de la destination du drawable
	 * @param targetWidth longueur de la destination du drawable
	 * @param targetHeight hauteur de la destination du drawable
	 */
	private final void layoutDrawable( Drawable drawable, int x, int y, int targetWidth, int targetHeight ) {

		// Calcul de la taille reelle a donner au image et applique les dimenssion pour le drawable
		final int drawWidth = drawable.getIntrinsicWidth();
		final int drawHeight = drawable.getIntrinsicHeight();
		final double f = Math.min(  ( (double) targetWidth / drawWidth ), ( (double) targetHeight / drawHeight ) );
		final int w = (int)Math.floor( drawWidth  * f );
		final int h = (int)Math.floor( drawHeight * f );

		// si l'image doit etres centree dans la zone de definie
		x += ( targetWidth - w ) / 2;
		y += ( targetHeight- h )/ 2;
		drawable.setBounds( x, y, x + w, y + h );
	}

	public final int  getNoteWidth() {
		return( (int) Math.floor((getWidth() / (double) owner.model.size() )) );
	}

	public final int  getNoteHeight() {
			return( getHeight() );
	}

	// cette partie du code correspond a la gestion de chaine de caracteres cryptees
	private static final char[] encodeChars( final String strToEncode ) {
		char    vl_Tab[] = strToEncode.toCharArray();
		if( vl_Tab.length == 1 ) {
			vl_Tab[0] = (char)( vl_Tab[0] ^ 91 );
		}
		return vl_Tab;
	}

	private static final String decodeString( final char[] encodedChars ) {
		int len = encodedChars.length;

		for(int i=0;len>i;i++) {
			encodedChars[i] = (char) ( encodedChars[i] ^ ( i % 5 == 0 ? 66 : ( ( i % 5 == 1 ) ? 101 : ( ( i % 5 == 2 ? 12 : ( ( i % 5 == 3 ? 35 : 91 ) ) ) ) ) ) );
		}

		return new String(encodedChars).intern();
	}
	// (fin correspondance gestion de chaine cryptee)

}
