package fr.pcsoft.wdjava.ui.champs.libelle;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * A label without a view of its own (the home-screen widget's label draws into the widget's views): the text it
 * shows, its animation, ellipsis and alignments.
 */
public abstract class ChampLibelle extends ChampBase
{
	/** The text the label shows. */
	protected String texteAffiche = "";
	private boolean animation = false;
	private boolean animationInitiale = false;
	private int ellipse = 0;
	private int cadrageHorizontal = 0;
	private int cadrageVertical = 0;

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		texteAffiche = libelle;
	}

	public String getTexteAffiche()
	{
		return texteAffiche;
	}

	public void setAnimation(boolean oui)
	{
		animation = oui;
	}

	public WDBooleen getAnimation()
	{
		return new WDBooleen(animation);
	}

	public void setAnimationInitiale(boolean oui)
	{
		animationInitiale = oui;
	}

	public WDBooleen getAnimationInitiale()
	{
		return new WDBooleen(animationInitiale);
	}

	public void setEllipse(int ellipse)
	{
		this.ellipse = ellipse;
	}

	public WDEntier4 getEllipse()
	{
		return new WDEntier4(ellipse);
	}

	public void setCadrageHorizontal(int cadrage)
	{
		cadrageHorizontal = cadrage;
	}

	public WDEntier4 getCadrageHorizontal()
	{
		return new WDEntier4(cadrageHorizontal);
	}

	@Override
	public void setCadrageVertical(int cadrage)
	{
		cadrageVertical = cadrage;
	}

	public WDEntier4 getCadrageVertical()
	{
		return new WDEntier4(cadrageVertical);
	}
}
