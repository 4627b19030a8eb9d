/*
 * Wraps a LibelleTextView that is added to the control's container at construction. The caption is
 * kept both in the base class and as the view's text, and setValeur and getValeur go through it as
 * a string. Horizontal and vertical alignment codes become Gravity flags that are kept apart and
 * recombined on each change. The font is held so its size can be read and set in points while the
 * view works in pixels.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * Label: shows its caption, which is also its value, with its style's colour and font and its alignments.
 */
public class WDLibelle extends ChampBase2
{
	static int paddingOffset = 0;
	BorderSnapshot cadre = null;
	LibelleTextView flipView;
	boolean textVisible = true;
	private FontImpl police = FontImpl.getDefault();
	private int cadrageHorizontal = Gravity.LEFT;
	private int cadrageVertical = Gravity.TOP;

	public WDLibelle()
	{
		super();
		flipView = new LibelleTextView(this, ActivityProvider.getCurrentActivity());
		// Both alignments are OR-ed together because setGravity replaces the whole gravity.
		flipView.setGravity(cadrageHorizontal | cadrageVertical);
		flipView.setPadding(0, 0, 0, 0);
		((android.view.ViewGroup) getCompConteneur()).addView(flipView);
	}

	@Override
	public View getCompPrincipal()
	{
		return flipView;
	}

	@Override
	public String getNomType()
	{
		return "Libellé";
	}

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		flipView.setText(libelle);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Any value is stored in its string form.
		setLibelle(valeur.getString());
	}

	@Override
	public WDObjet getValeur()
	{
		// Reads the caption field of the base class, which super.setLibelle sets.
		return new WDChaine(libelle);
	}

	@Override
	public WDObjet getValeurAffichee()
	{
		return getValeur();
	}

	/**
	 * @param couleur text colour (WL)
	 * @param couleurFond background colour (WL, -1 none)
	 */
	public void setStyleLibelle(int couleur, int couleurFond, FontImpl police, int cadrage, int reserve, int couleurOmbre)
	{
		if (police != null)
		{
			this.police = police;
			police.applyToTextView(flipView);
		}
		setCouleur(couleur);
		// A colour that ColorUtils2 treats as default leaves the background as it is.
		if (!ColorUtils2.isDefault(couleurFond))
		{
			setCouleurFond(couleurFond);
		}
	}

	/**
	 * @return the size of the text's font, in points
	 */
	@Override
	public WDObjet getPoliceTaille()
	{
		return new WDEntier4(FontFactory.pixelsToPoints(police.getSize(), this));
	}

	@Override
	public void setPoliceTaille(int taille)
	{
		// The size is held in pixels; converting through the control lets getPoliceTaille give the
		// points back.
		police = police.withSize(FontFactory.pointsToPixels(taille, this));
		police.applyToTextView(flipView);
	}

	/**
	 * @param cadrage 0 left, 1 centre, 2 right, 3 justified
	 */
	public void setCadrageHorizontal(int cadrage)
	{
		// Any code other than 1 or 2, justified (3) included, falls back to left.
		cadrageHorizontal = cadrage == 1 ? Gravity.CENTER_HORIZONTAL : cadrage == 2 ? Gravity.RIGHT : Gravity.LEFT;
		flipView.setGravity(cadrageHorizontal | cadrageVertical);
	}

	/**
	 * @param cadrage 0 top, 1 centre, 2 bottom
	 */
	public void setCadrageVertical(int cadrage)
	{
		// Any code other than 1 or 2 falls back to top.
		cadrageVertical = cadrage == 1 ? Gravity.CENTER_VERTICAL : cadrage == 2 ? Gravity.BOTTOM : Gravity.TOP;
		flipView.setGravity(cadrageHorizontal | cadrageVertical);
	}

	/**
	 * @param ellipse 0 none, otherwise the text is cut at its end
	 */
	public void setEllipse(int ellipse)
	{
		flipView.setEllipsize(ellipse != 0 ? TextUtils.TruncateAt.END : null);
	}

	public void setMasqueSaisie(WDObjet masque)
	{
	}

	public void setTypeSaisie(int type)
	{
	}

	@Override
	protected void appliquerCadreInterne(BorderSnapshot cadre)
	{
		this.cadre = cadre;
		// The redraw lets the view pick up the new frame.
		flipView.invalidate();
	}

	void onHalfTurn()
	{
	}

	@Override
	public void release()
	{
		super.release();
		flipView = null;
		cadre = null;
	}
}
