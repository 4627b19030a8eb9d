/*
 * Button control backed by a single BoutonView, which this class configures and keeps in step with
 * the caption, the icon, the frames and the alignment. In normal mode the control's value is its
 * caption. In on/off mode the value is a boolean state, and the view is asked to refresh its
 * drawable state whenever that state changes. The icon is loaded by name and sized as a square
 * that fits the control. When the image holds several states side by side, the icon is wrapped so
 * that only the slice for the current state shows. release drops every view and frame reference,
 * so nothing may touch the control after it.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.image.DrawableUtils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Button: a caption and an icon over a frame that changes when it is pressed (setCadreRepos/Survol/Enfonce);
 * a tap runs its click event. An on/off button keeps its state between taps.
 */
public class WDBouton extends ChampBase implements OnOffButton
{
	static final int ESPACEMENT_HORIZONTAL = 3;
	static final int ESPACEMENT_VERTICAL = 3;

	BoutonView vueBouton;
	Drawable icone = null;
	Cadre cadre = null;
	Cadre cadreSurvol = null;
	Cadre cadreEnfonce = null;
	Path cheminFond = null;
	int etatInterne = 0;
	int positionImage = 0;
	boolean enfonce = false;
	boolean garderEtatEnfonce = false;
	boolean imageAvecTexte = false;
	boolean afficheLibelle = true;
	boolean relachementTouche = false;
	boolean takeFocusOnClick = false;
	boolean onOffMode = false;
	boolean onOffState = false;
	boolean asyncClick = false;
	boolean keepFocus = true;
	ChampBase parentContainer = null;
	private String image = "";
	/** the number of images side by side in the icon's image, in the byte at 32 */
	long imageFlags = 0;
	private int cadrageHorizontal = Gravity.CENTER_HORIZONTAL;
	private int cadrageVertical = Gravity.CENTER_VERTICAL;

	public WDBouton()
	{
		super();
		// The constructor clears the view's default background, padding and minimum sizes. This
		// lets the control's own frame and size decide the button's look instead of the platform's
		// button style.
		vueBouton = new BoutonView(this, ActivityProvider.getCurrentActivity());
		vueBouton.setBackground(null);
		vueBouton.setAllCaps(false);
		vueBouton.setPadding(0, 0, 0, 0);
		vueBouton.setMinWidth(0);
		vueBouton.setMinHeight(0);
		vueBouton.setMinimumWidth(0);
		vueBouton.setMinimumHeight(0);
		vueBouton.setGravity(cadrageHorizontal | cadrageVertical);
	}

	@Override
	public View getCompPrincipal()
	{
		return vueBouton;
	}

	@Override
	public String getNomType()
	{
		return "Bouton";
	}

	@Override
	public void setPere(WDObjet pere)
	{
		super.setPere(pere);
		// Keeps the parent typed as a control only when it is one; any other kind of parent leaves
		// this null.
		parentContainer = pere instanceof ChampBase ? (ChampBase) pere : null;
	}

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		// The caption is stored even when it is hidden, so setPresenceLibelle can show it again
		// later without being given the text.
		vueBouton.setText(afficheLibelle ? libelle : "");
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// In on/off mode the value only sets the state, and refreshDrawableState redraws the
		// pressed look. Otherwise the value's string becomes the caption.
		if (onOffMode)
		{
			onOffState = valeur.getBoolean();
			vueBouton.refreshDrawableState();
		}
		else
		{
			setLibelle(valeur.getString());
		}
	}

	@Override
	public WDObjet getValeur()
	{
		// Each call builds a new value object from the current state or caption, so changing the
		// returned object does not change the button.
		return onOffMode ? new WDBooleen(onOffState) : new WDChaine(libelle);
	}

	public void setPresenceLibelle(boolean presence)
	{
		afficheLibelle = presence;
		vueBouton.setText(afficheLibelle ? libelle : "");
	}

	public void setTypeBouton(int type)
	{
	}

	public void setTypeActionPredefinie(int action)
	{
	}

	public void setBoutonOnOff(boolean onOff)
	{
		onOffMode = onOff;
	}

	@Override
	public boolean isOnOff()
	{
		return onOffMode;
	}

	@Override
	public void setDelai(int delai)
	{
	}

	public void setImageFondEtat(int etat)
	{
	}

	@Override
	public void setImageEtat(int etat)
	{
	}

	/**
	 * @param image the icon (a name that ImageLoader resolves)
	 * @param position where the icon stands against the caption
	 */
	public void setImage(String image, int position, int mode, int nbEtats, Object animation, Object animationSurvol, Object animationEnfonce)
	{
		positionImage = position;
		// Stores the state count in the byte at 32, with a floor of 1. A count of 0 therefore
		// becomes 1 and the image is not split into states.
		imageFlags = DrawableUtils.setOctet(imageFlags, 32, (byte) Math.max(1, nbEtats));
		setImage(image);
	}

	@Override
	public void setImage(String image)
	{
		this.image = image != null ? image : "";
		icone = ImageLoader.loadDrawable(vueBouton.getContext(), this.image);
		// Only a bitmap can be split into states, so any other kind of drawable is used whole even
		// when the state count is above 1.
		if (icone instanceof android.graphics.drawable.BitmapDrawable && DrawableUtils.getImageCount(imageFlags, 32) > 1)
		{
			// the image holds the button's states side by side: the one of its state shows
			icone = new ButtonStateDrawable(this, ((android.graphics.drawable.BitmapDrawable) icone).getBitmap());
		}
		if (icone != null)
		{
			// The callback lets the icon, and any animation it has, ask the button to redraw.
			icone.setCallback(new BoutonDrawableCallback(this));
			// The icon is a square 8 pixels smaller than the shorter side of the control, never
			// less than 1. For example, 120 x 40 gives 32 x 32.
			int cote = Math.max(1, Math.min(largeur, hauteur) - 8);
			icone.setBounds(0, 0, cote, cote);
		}
		// This flag is worked out only here, so a caption set later does not change it until an
		// image is set again.
		imageAvecTexte = icone != null && libelle.length() > 0;
		vueBouton.invalidate();
	}

	@Override
	public WDObjet getImage()
	{
		return new WDChaine(image);
	}

	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int origine)
	{
		boolean change = super.setTailleChamp(largeur, hauteur, origine);
		// The icon is resized only when the size really changed, using the same rule as setImage
		// but with the new dimensions.
		if (change && icone != null)
		{
			int cote = Math.max(1, Math.min(largeur, hauteur) - 8);
			icone.setBounds(0, 0, cote, cote);
		}
		return change;
	}

	public void setImageFond(String image, int mode, int alignement, int fond, int options)
	{
	}

	public void setImageFond9Images(int[] modes, int margeGauche, int margeDroite, int margeHaut, int margeBas)
	{
	}

	public void setCadreRepos(BorderSnapshot cadre)
	{
		this.cadre = cadre;
		vueBouton.invalidate();
	}

	public void setCadreSurvol(BorderSnapshot cadre)
	{
		cadreSurvol = cadre;
	}

	public void setCadreEnfonce(BorderSnapshot cadre)
	{
		cadreEnfonce = cadre;
	}

	public void setStyleLibelleRepos(int couleur, FontImpl police, int couleurOmbre, int couleurFond)
	{
		if (police != null)
		{
			police.applyToTextView(vueBouton);
		}
		setCouleur(couleur);
	}

	public void setStyleLibelleSurvol(int couleur, FontImpl police, int couleurOmbre, int couleurFond)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, FontImpl police, int couleurOmbre, int couleurFond)
	{
	}

	/**
	 * @param cadrage 0 top, 1 centre, 2 bottom
	 */
	public void setLibelleVAlign(int cadrage)
	{
		// Any value other than 0 or 2 centres the caption vertically.
		cadrageVertical = cadrage == 0 ? Gravity.TOP : cadrage == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		vueBouton.setGravity(cadrageHorizontal | cadrageVertical);
	}

	/**
	 * @param cadrage 3 left, 4 right, otherwise centred
	 */
	public void setLibelleHAlign(int cadrage)
	{
		// The vertical and horizontal gravities are kept apart so that each setter can change its
		// own axis and combine it with the other.
		cadrageHorizontal = cadrage == 3 ? Gravity.LEFT : cadrage == 4 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		vueBouton.setGravity(cadrageHorizontal | cadrageVertical);
	}

	/**
	 * @return the drawing state of the icon for the control's state (0 normal, 1 greyed)
	 */
	int calculerEtatInterne(int etat)
	{
		// Only the control state 4 gives the greyed icon state; every other state draws the icon
		// normally.
		return etat == 4 ? 1 : 0;
	}

	boolean isFormePersonnalisee()
	{
		return false;
	}

	void majForme()
	{
	}

	boolean isMaterialDesign()
	{
		return false;
	}

	@Override
	protected void appliquerCouleur(int couleur)
	{
		// The colour is converted to the Android format before being given to the view's text.
		vueBouton.setTextColor(ColorUtils2.convertColor(couleur));
	}

	@Override
	public void activerEcouteurClic()
	{
		// The press listener is added to the same view after the click listener, so the button
		// reports both taps and presses.
		vueBouton.setOnClickListener(new ButtonClickListener(this));
		activerEcouteurAppui(vueBouton);
	}

	@Override
	public void release()
	{
		// The parent is released first, then the references are dropped. Any later call that uses
		// vueBouton will fail with a null reference.
		super.release();
		vueBouton = null;
		icone = null;
		cadre = null;
		cadreSurvol = null;
		cadreEnfonce = null;
		parentContainer = null;
	}
}
