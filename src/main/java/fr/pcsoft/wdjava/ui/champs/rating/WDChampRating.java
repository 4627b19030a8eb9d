package fr.pcsoft.wdjava.ui.champs.rating;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * <b> <i>Rating</i></b>
 */
public class WDChampRating extends ChampBase2 {

	private float                initialValue    = 0.0F;
	String                       image           = "";
	int                          imageState      = 1;
	RatingView                   view            = null;
	NoteArray                    model           = null;
	int flags           = 0;

	private static final int     MODE_MASK       = 0x03;
	private static final int     MODE_ENTIER     = 0x00;
	private static final int     MODE_DEMI       = 0x01;
	private static final int     MODE_PRECIS     = 0x02;
	private static final int     FLAG_STRETCH    = 0x04;
	private static final int     FLAG_FOCUS      = 0x08;

	RatingAnimation      animation       = null;

	@Override
	protected void setParamAnimationChamp( int nPropriete, int nTypeEffet, int nDuree ) {
		if( nPropriete == 20 ) {
			// Animation sur la propriete Valeur
			if( animation != null ) {
				animation.release();
				animation = null;
			}

			if( nTypeEffet != 0 ) {
				// Il y a une animation
				if( nDuree == 0 ) {
					nDuree = 300;
				}
				animation = new RatingAnimation( this );
				animation.setDuration( nDuree );
			}
		}
	}

	@Override
	public View getScrollableView() {
		return view;
	}

	final void notifyChange() {
		// Traitement de la modification
		onModifChamp();

		// Appel des traitements du champ puis de son parent
		appelPCode_TLM( 17, 14 );
		if( colonneTable != null ) {
			((ObjetFils) colonneTable).appelPCode( 17 );
		}
	}

	final void  refreshView() {
		if( isFenetreCree() ) {
			// En mode etirement, les images doivent etre recalculees
			if( ( flags & FLAG_STRETCH ) > 0 ) {
				view.loadDrawables( true );
			}
			view.invalidate();
		}
	}

	final boolean isFlagFocus() {
		return ( flags & FLAG_FOCUS ) > 0;
	}


	final void  onStateChanged( RatingState event ) {
		if( isFenetreCree() ) {
			if( isFlagFocus() ) {
				// Si la gestion du focus est active, tous les champs sont impactes
				view.invalidate();
			}
			else {
				// seul le champ en changement est impacte
				view.invalidateNote( event );
			}
		}
	}

	private void initViews() {
		// le modele des notes
		model = new NoteArray( this );
		// creation de la vue
		view = new RatingView( this, ActivityProvider.getCurrentActivity() );

		if( colonneTable == null ) {
			// ajout dans le champs dans le conteneur
			((ViewGroup)getCompConteneur()).addView( view );
		}

	}

	public WDChampRating() {
		initViews();
	}

	public WDChampRating( ColumnApi column ) {
		super( column );
		initViews();
	}

	@Override
	public EWDPropriete getProprietePourAttributAuto() {
		// Propriete par defaut (Valeur)
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public void release() {
		// Liberation de l'image
		super.release();
		image = null;

		// Liberation du modele
		if( model != null ) {
			model.reset();
			model = null;
		}
		// Liberation de la vue si necessaire
		if( view != null ) {
			view.release();
			view = null;
		}
	}

	/**
	 * Permet de charger l'image
	 * @param sImage nom d'image a charger (FICHIER, RES, BASE)
	 */
	@Override
	public void setImage( String sImage ) {
		if( !image.equals( sImage ) ) {
			// Mise a jour des parametres
			setParamImage( sImage, imageState, (flags & FLAG_STRETCH) > 0, isFlagFocus() );
			// Recharge toute les images du champs
			view.loadDrawables( true );
		}
	}

	/**
	 * Permet de changer le nombre d'etats representes dans l'image
	 * @param nImageEtat nombre d'etats differents que represente l'image
	 */
	@Override
	public void setImageEtat( int nImageEtat ) {
		if( imageState != nImageEtat ) {
			// Mise a jour des parametres
			setParamImage( image, nImageEtat, (flags & FLAG_STRETCH) > 0, isFlagFocus() );
			// Recharge les images si necessaire
			view.loadDrawables( false );
		}
	}

	@Override
	public WDEntier4 getImageEtat() {
		return new WDEntier4( imageState );
	}
	@Override
	public WDChaine getImage() {
		return new WDChaine( image );
	}

	@Override
	public boolean isChampEditableDansZR() {
		return true;
	}

	@Override
	public WDObjet getBorneMin() {
		return new WDEntier4(0);
	}

	@Override
	public WDObjet getBorneMax() {
		return new WDEntier4( model.size() );
	}

	@Override
	public void setBorneMax( WDObjet objet ) {
		model.setSize( objet.getInt() );
	}

	@Override
	public void setBorneMin( WDObjet objet ) {
		// Ne fait rien
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDEntier4( initialValue );
	}
	@Override
	public void setValeurInitiale( WDObjet wdobjet ) {
		setValeurInitiale( wdobjet.getInt() );
	}
	@Override
	public void setValeurInitiale( int valeur ) {
		if( isFenetreCree() ) {
			// Si la fenetre est creee on affiche une erreur
			WDErreurManager.reportError(MessageFormatter.formatMessage(lookupKeys[0], EWDPropriete.PROP_VALEURINITIALE.getNom()));
		}
		initialValue = valeur;
	}

	/**
	 *@return la valeur en cours
	 */
	@Override
	public WDObjet getValeur() {
		float valeur = model.sumNotes( false );
		switch ( flags & WDChampRating.MODE_MASK ) {
			case MODE_PRECIS:
			case MODE_DEMI:
				// valeur reelle
				return new WDReel( valeur );
			default:
				// Valeur entiere
				return new WDEntier4( valeur );
		}
	}

	@Override
	public void setValeur( WDObjet object ) {
		setValeur( object.getDouble() );
	}

	@Override
	public void setValeur( int valeur ) {
		setValeur( (double)valeur);
	}

	@Override
	public void setValeur( double valeur ) {
		if( animation != null && animation.isRunning() ) {
			animation.stop();
		}
		// Applique la valeur
		model.updateNotes( (float) valeur, false );
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Applique la valeur initale
		setValeur( initialValue );
	}

	@Override
	public void raz( boolean forDsp ) {
		// Applique la valeur initale
		setValeur( initialValue );
	}

	@Override
	protected View findViewInterceptMoveMotionEvent() {
		return( _getEtat() == 0 ? getCompPrincipal() : null );
	}

	@Override
	protected boolean isInterceptTouchEventForScroll() {
		return( super.isInterceptTouchEventForScroll() || _getEtat() == 0 );
	}

	@Override
	protected boolean canScroll( int dx, int dy ) {
		return( Math.abs( dx ) > Math.abs( dy ) && dx != 0 );
	}

	/**
	 * Permet de definir tous les parametres du champ Rating en une seule fois.
	 * @param count nombre de notes du champ
	 * @param mode methode de calcul de la note
	 */
	public final void setParamRating( int count, int mode ) {
		switch ( mode ) {
			case MODE_DEMI: {
				flags |= MODE_DEMI;
				break;
			}
			case MODE_PRECIS: {
				flags |= MODE_PRECIS;
				break;
			}
			default: {
				flags |= MODE_ENTIER;
				break;
			}
		}
		model.setSize( count );
	}

	/**
	 * Permet de definir les parametres d'image du champ Rating en une seule fois.
	 * @param image nom d'image, a charger
	 * @param count nombre d'etat differents que represente l'image
	 * @param stretch <code>true</code> si l'etirement des images est autorise <code>false</code> sinon
	 * @param focus <code>true</code> si la gestion du focus est active <code>false</code> sinon
	 */
	public final void  setParamImage( String image, int count, boolean stretch, boolean focus ) {
		this.image = image;
		imageState = Math.max( 1, count );
		// Si l'image est inconnu forcer le mode image Rating de base
		if( StringUtils.isEmpty( image ) ) {
			imageState = 4;
		}
		if( stretch ) {
			flags |= FLAG_STRETCH;
		}
		else {
			flags &= ~FLAG_STRETCH;
		}

		if( focus ) {
			flags |= FLAG_FOCUS;
		}
		else {
			flags &= ~FLAG_FOCUS;
		}
	}

	@Override
	public boolean isChampFocusable() {
		return( false );
	}

	@Override
	public View getCompPrincipal() {
		return view;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(lookupKeys[1], new String[0]);
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR() {
		return( _getEtat() == 0 );
	}

	@Override
	protected void  appliquerCouleur( int color ) {
	}

	@Override
	protected void appliquerTransparent() {
	}

	private final static String[] lookupKeys = new String[] { decodeString( encodeChars("") ), decodeString( encodeChars("") ) };

	private static final String  lookupKey = decodeString( encodeChars("") );

	private static char[] encodeChars( String strToEncode ) {
		char[] chars = strToEncode.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ '0');
		}
		return chars;
	}

	private static String decodeString( char[] chars ) {
		int len = chars.length;

		for (int i = 0; len > i; i++) {
			chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 5 : ((i % 5) == 1 ? 59 : ((i % 5) == 2 ? 'v' : '0'))));
		}

		return new String(chars).intern();
	}
}
