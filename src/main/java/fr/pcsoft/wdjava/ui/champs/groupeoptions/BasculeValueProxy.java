/*
 * Exposes one side of a WDInterrupteurABascule as a child object: the on side when secondary is
 * true, the off side otherwise. The returned value reads and writes the owner's valeurOn or
 * valeurOff, and the label reads and writes the on or off text of the owner's switchView. Reading
 * or assigning the value itself is refused by raising an error built from two formatted messages.
 * The project element is always taken from the owner.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ObjetFils;

class BasculeValueProxy extends ObjetFils
{

	/**
	 * True selects the on side (valeurOn and the on text), false the off side; it is set once,
	 * from the constructor's pPrincipal argument.
	 */
	boolean secondary;

	final WDInterrupteurABascule owner;

	@Override
	public ElementProjet getElementProjet()
	{
		return owner.getElementProjet();
	}

	public BasculeValueProxy(WDInterrupteurABascule pHost, boolean pPrincipal)
	{
		owner = pHost;
		secondary = pPrincipal;
	}

	@Override
	public WDObjet getValeurRenvoyee()
	{
		return secondary ? owner.valeurOn : owner.valeurOff;
	}

	@Override
	public void setValeurRenvoyee(WDObjet pValeur)
	{
		// Stores a clone so that later changes to the caller's object do not alter the value held
		// by the owner.
		pValeur = pValeur.getClone();
		if (secondary)
			owner.valeurOn = pValeur;
		else
			owner.valeurOff = pValeur;
	}

	@Override
	public WDObjet getValeur()
	{
		// A side has no value of its own, so both reading and assigning raise an error holding two
		// messages, each formatted with the type name.
		String[] tabMsgErreurs = { MessageFormatter.getMessage(encodedMessages[3], getNomType()),
						MessageFormatter.getMessage(encodedMessages[4], getNomType()) };
		WDErreurManager.declencherErreur(tabMsgErreurs);
		return null;
	}

	@Override
	public void setValeur(WDObjet wdObjet)
	{
		String[] tabMsgErreurs = { MessageFormatter.getMessage(encodedMessages[2], getNomType()),
						MessageFormatter.getMessage(encodedMessages[1], getName(), getNomType()) + " " + MessageFormatter.getMessage(encodedMessages[0]) };
		WDErreurManager.declencherErreur(tabMsgErreurs);
	}

	@Override
	public WDChaine getLibelle()
	{
		// Reads the text straight from the owner's switch view, so it reflects any text set
		// through setLibelle; toString turns the view's CharSequence into the WDChaine content.
		CharSequence libelle = secondary ? owner.switchView.getOnText() : owner.switchView.getOffText();
		return new WDChaine(libelle.toString());
	}

	@Override
	public void setLibelle(String pLibelle)
	{
		if (secondary)
			owner.switchView.setOnText(pLibelle);
		else
			owner.switchView.setOffText(pLibelle);
	}

	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public String getNomType()
	{
		return "";
	}

	// Decode functions
	private static String decodeChars(char[] chrs)
	{
		int i = 0, j = 0, mask = 0;
		for (i = 0, j = chrs.length; j > i; i++)
		{
			char c = chrs[i];
			switch (i % 5)
			{
				default:
					mask = 0x16;
					break;
				case 0:
					mask = 0x62;
					break;
				case 1:
					mask = 0x50;
					break;
				case 2:
					mask = 0x5c;
					break;
				case 3:
					mask = 0x20;
					break;
			}
			chrs[i] = (char) (c ^ mask);
		}
		return (new String(chrs)).intern();
	}

	private static final String[] encodedMessages = {
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars("")) };

	private static char[] xorChars(String s)
	{
		char[] arr = s.toCharArray();
		if (arr.length == 1)
			arr[0] ^= 0x16;
		return arr;
	}

}
