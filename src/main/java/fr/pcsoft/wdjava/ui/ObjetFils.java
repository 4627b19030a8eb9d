/*
 * Base of every object in a window's tree that carries code. Each object links up to its parent
 * (pere) and its window (fenetreMere); those links give its dotted full name and let it look up
 * the nearest ancestor of a type. appelPCode runs one of its events inside the call context, then
 * runs the procedures that event registered. getProp and setProp route each known property to its
 * own accessor, and every accessor here throws through nonDisponible until a subclass overrides
 * it; release cuts the links and stops any further events.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.context.CallbackManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

/**
 * An object of a window that carries code: a control, a pane, a column... It knows its name, its parent
 * and its window, and runs its events (appelPCode) in the call context.
 */
public abstract class ObjetFils extends WDObjet implements ElementUI, UiHost
{
	/**
	 * Starts as "" rather than null, so getNomComplet and nonDisponible always have a string to
	 * join.
	 */
	protected String nom = "";
	/**
	 * The link that getNomComplet and getParentOfType walk upward; release sets it to null.
	 */
	protected WDObjet pere = null;
	public WindowInfo fenetreMere = null;
	/**
	 * Once true, appelPCode returns null without running anything; no method of this class sets it
	 * back to false.
	 */
	private boolean released = false;

	public String getName()
	{
		return nom;
	}

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	/**
	 * Builds the name recursively up through ObjetFils parents. For example, "BTN" under an
	 * ObjetFils "WIN" whose own parent is not an ObjetFils gives "WIN.BTN". With no parent, or a
	 * parent whose full name is empty, no leading dot is added.
	 */
	public WDChaine getNomComplet()
	{
		String nomPere = pere instanceof ObjetFils ? ((ObjetFils) pere).getNomComplet().getString() : "";
		return new WDChaine(nomPere.length() > 0 ? nomPere + "." + getName() : getName());
	}

	public WDObjet getPere()
	{
		return pere;
	}

	/**
	 * @return the parent as an object that holds children (a window, a container control), or null
	 */
	public fr.pcsoft.wdjava.ui.champs.ObjetParent getObjetParent()
	{
		// Null both when there is no parent and when the parent holds no children.
		return pere instanceof fr.pcsoft.wdjava.ui.champs.ObjetParent ? (fr.pcsoft.wdjava.ui.champs.ObjetParent) pere : null;
	}

	public void setPere(WDObjet pere)
	{
		this.pere = pere;
	}

	public WindowInfo getFenetreMere()
	{
		return fenetreMere;
	}

	public void setFenetre(WindowInfo fenetre)
	{
		fenetreMere = fenetre;
	}

	/**
	 * @return the nearest parent (this object excluded) of the given type, or null
	 */
	public <T> T getParentOfType(Class<T> type)
	{
		// The walk starts at the parent, so this object itself is never tested. It stops after
		// testing the first ancestor that is not an ObjetFils, because that ancestor has no parent
		// link to follow.
		WDObjet courant = pere;
		while (courant != null)
		{
			if (type.isInstance(courant))
			{
				return type.cast(courant);
			}
			courant = courant instanceof ObjetFils ? ((ObjetFils) courant).getPere() : null;
		}
		return null;
	}

	public <T> T getObjOrParentOfType(Class<T> type)
	{
		// Same search as getParentOfType, except that this object is tested first.
		return type.isInstance(this) ? type.cast(this) : getParentOfType(type);
	}

	/**
	 * @return the project element (window) this object belongs to
	 */
	public ElementProjet getElementProjet()
	{
		// Null when no window is set or when the window is not a project element.
		return fenetreMere instanceof ElementProjet ? (ElementProjet) fenetreMere : null;
	}

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isSuperChamp()
	{
		return false;
	}

	public boolean isColonne()
	{
		return false;
	}

	/**
	 * Runs the event of the given number (a click, a change...) in the call context.
	 *
	 * @return the value the event's code returns, or null
	 */
	public WDObjet appelPCode(int traitement)
	{
		// An empty argument array is passed, so any registered procedure is called with no values.
		return appelPCode(traitement, new WDObjet[0]);
	}

	/**
	 * Runs an event that receives values (the link a tap on an HTML page follows...): the event's code runs, then the
	 * procedure that it registered in the call context's CallbackManager runs with the values.
	 *
	 * @return the value that procedure returns, else the value the event's code returns, or null
	 */
	public WDObjet appelPCode(int traitement, WDObjet... parametres)
	{
		// After release nothing runs: no context entry is pushed and no procedure is called.
		if (released)
		{
			return null;
		}
		CallbackManager procedures = WDAppelContexte.getContexte().getCallbackManager();
		// This count is taken before the event's code runs; it is the mark that separates the
		// procedures registered by this event from those already in the manager.
		int dejaEnregistrees = procedures.getCount();
		// The push comes before the try, so the finally pops only an entry that really was pushed.
		WDAppelContexte.getContexte().empilerTraitement(traitement, this);
		try
		{
			// Each subclass runs the code of the given event number here; the base version gives
			// null.
			WDObjet resultat = executerTraitement(traitement);
			for (WDCallback procedure : procedures.retirerDepuis(dejaEnregistrees))
			{
				// Each procedure gets the same values, and each result replaces the one before.
				// The value returned is therefore that of the last procedure; when no procedure
				// was registered, it is the event's own result.
				resultat = procedure.execute(parametres);
			}
			return resultat;
		}
		finally
		{
			// The same mark is used here, so retirerDepuis also runs on the exception path, where
			// the loop above was never reached.
			procedures.retirerDepuis(dejaEnregistrees);
			WDAppelContexte.getContexte().depilerTraitement();
		}
	}

	/**
	 * The default for objects whose events have no code; it returns null.
	 */
	protected WDObjet executerTraitement(int traitement)
	{
		return null;
	}

	public void prendreFocus()
	{
	}

	/**
	 * Destroying an object does no more than release it.
	 */
	public void destroy()
	{
		release();
	}

	@Override
	public boolean isReleased()
	{
		return released;
	}

	@Override
	public void release()
	{
		// The flag is set first; after this, getNomComplet gives only the object's own name, and
		// getParentOfType and getElementProjet give null.
		released = true;
		pere = null;
		fenetreMere = null;
	}

	/**
	 * Reads a property through the accessor of that property, which the controls override.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// Each case calls the accessor of that property, so a subclass changes a property by
		// overriding only its getter. For properties this object lacks, the getter throws through
		// nonDisponible. Properties with no case go to WDObjet.
		switch (propriete)
		{
			case PROP_X:
				return getX();
			case PROP_Y:
				return getY();
			case PROP_LARGEUR:
				return getLargeur();
			case PROP_HAUTEUR:
				return getHauteur();
			case PROP_XINITIAL:
				return getXInitial();
			case PROP_YINITIAL:
				return getYInitial();
			case PROP_LARGEURINITIALE:
				return getLargeurInitiale();
			case PROP_HAUTEURINITIALE:
				return getHauteurInitiale();
			case PROP_VISIBLE:
				return getVisible();
			case PROP_ETAT:
				return getEtat();
			case PROP_ETATINITIAL:
				return getEtatInitial();
			case PROP_COULEUR:
				return getCouleur();
			case PROP_COULEURFOND:
				return getCouleurFond();
			case PROP_LIBELLE:
				return getLibelle();
			case PROP_TITRE:
				return getTitre();
			case PROP_IMAGE:
				return getImage();
			case PROP_IMAGEFOND:
				return getImageFond();
			case PROP_VALEUR:
				return getValeur();
			case PROP_VALEURAFFICHEE:
				return getValeurAffichee();
			case PROP_VALEURINITIALE:
				return getValeurInitiale();
			case PROP_OCCURRENCE:
				return getOccurrence();
			case PROP_BORNEMAX:
				return getBorneMax();
			case PROP_OPTION:
				return getOption();
			case PROP_ZOOM:
				return getZoom();
			case PROP_NOM:
				return getNomProp();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// The value is converted to the type of the setter. Positions, sizes, colours, states,
		// option and zoom use getInt; visible uses getBoolean; texts and images use getString;
		// value, initial value and maximum bound pass the WDObjet itself. Displayed value,
		// occurrence and name have no case here, so writing them goes to WDObjet.
		switch (propriete)
		{
			case PROP_X:
				setX(valeur.getInt());
				return;
			case PROP_Y:
				setY(valeur.getInt());
				return;
			case PROP_LARGEUR:
				setLargeur(valeur.getInt());
				return;
			case PROP_HAUTEUR:
				setHauteur(valeur.getInt());
				return;
			case PROP_XINITIAL:
				setXInitial(valeur.getInt());
				return;
			case PROP_YINITIAL:
				setYInitial(valeur.getInt());
				return;
			case PROP_LARGEURINITIALE:
				setLargeurInitiale(valeur.getInt());
				return;
			case PROP_HAUTEURINITIALE:
				setHauteurInitiale(valeur.getInt());
				return;
			case PROP_VISIBLE:
				setVisible(valeur.getBoolean());
				return;
			case PROP_ETAT:
				setEtat(valeur.getInt());
				return;
			// The initial state goes through its own setter, which FocusableChamp uses to set the
			// current state as well.
			case PROP_ETATINITIAL:
				setEtatInitial(valeur.getInt());
				return;
			case PROP_COULEUR:
				setCouleur(valeur.getInt());
				return;
			case PROP_COULEURFOND:
				setCouleurFond(valeur.getInt());
				return;
			case PROP_LIBELLE:
				setLibelle(valeur.getString());
				return;
			case PROP_TITRE:
				setTitre(valeur.getString());
				return;
			case PROP_IMAGE:
				setImage(valeur.getString());
				return;
			case PROP_IMAGEFOND:
				setImageFond(valeur.getString());
				return;
			case PROP_VALEUR:
				setValeur(valeur);
				return;
			case PROP_VALEURINITIALE:
				setValeurInitiale(valeur);
				return;
			case PROP_BORNEMAX:
				setBorneMax(valeur);
				return;
			case PROP_OPTION:
				setOption(valeur.getInt());
				return;
			case PROP_ZOOM:
				setZoom(valeur.getInt());
				return;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/**
	 * Unlike the other accessors, the name is answered by every object, because it comes from nom.
	 */
	private WDObjet getNomProp()
	{
		return new WDChaine(getName());
	}

	/**
	 * Reports that this kind of object has no such property.
	 */
	protected final WDObjet nonDisponible(String propriete)
	{
		// Always throws. Its WDObjet return type only lets getters write "return
		// nonDisponible(...)"; the message names the property, the object and its type.
		throw new WDException("La propriété " + propriete + " n'est pas disponible pour " + getName() + " (" + getNomType() + ")");
	}

	/**
	 * The accessors from here on are the defaults for an object that lacks the property; a control
	 * overrides only those it supports.
	 */
	public WDObjet getX()
	{
		return nonDisponible("X");
	}

	public void setX(int valeur)
	{
		nonDisponible("X");
	}

	public WDObjet getY()
	{
		return nonDisponible("Y");
	}

	public void setY(int valeur)
	{
		nonDisponible("Y");
	}

	public WDObjet getLargeur()
	{
		return nonDisponible("LARGEUR");
	}

	public void setLargeur(int valeur)
	{
		nonDisponible("LARGEUR");
	}

	public WDObjet getHauteur()
	{
		return nonDisponible("HAUTEUR");
	}

	public void setHauteur(int valeur)
	{
		nonDisponible("HAUTEUR");
	}

	public WDObjet getXInitial()
	{
		return nonDisponible("XINITIAL");
	}

	public void setXInitial(int valeur)
	{
		nonDisponible("XINITIAL");
	}

	public WDObjet getYInitial()
	{
		return nonDisponible("YINITIAL");
	}

	public void setYInitial(int valeur)
	{
		nonDisponible("YINITIAL");
	}

	public WDObjet getLargeurInitiale()
	{
		return nonDisponible("LARGEURINITIALE");
	}

	public void setLargeurInitiale(int valeur)
	{
		nonDisponible("LARGEURINITIALE");
	}

	public WDObjet getHauteurInitiale()
	{
		return nonDisponible("HAUTEURINITIALE");
	}

	public void setHauteurInitiale(int valeur)
	{
		nonDisponible("HAUTEURINITIALE");
	}

	public WDObjet getVisible()
	{
		return nonDisponible("VISIBLE");
	}

	public void setVisible(boolean valeur)
	{
		nonDisponible("VISIBLE");
	}

	public WDObjet getEtat()
	{
		return nonDisponible("ETAT");
	}

	public void setEtat(int valeur)
	{
		nonDisponible("ETAT");
	}

	public WDObjet getEtatInitial()
	{
		return nonDisponible("ETATINITIAL");
	}

	public void setEtatInitial(int valeur)
	{
		nonDisponible("ETATINITIAL");
	}

	public WDObjet getCouleur()
	{
		return nonDisponible("COULEUR");
	}

	public void setCouleur(int valeur)
	{
		nonDisponible("COULEUR");
	}

	public WDObjet getCouleurFond()
	{
		return nonDisponible("COULEURFOND");
	}

	public void setCouleurFond(int valeur)
	{
		nonDisponible("COULEURFOND");
	}

	public WDObjet getLibelle()
	{
		return nonDisponible("LIBELLE");
	}

	public void setLibelle(String valeur)
	{
		nonDisponible("LIBELLE");
	}

	public WDObjet getTitre()
	{
		return nonDisponible("TITRE");
	}

	public void setTitre(String valeur)
	{
		nonDisponible("TITRE");
	}

	public WDObjet getImage()
	{
		return nonDisponible("IMAGE");
	}

	public void setImage(String valeur)
	{
		nonDisponible("IMAGE");
	}

	public WDObjet getImageFond()
	{
		return nonDisponible("IMAGEFOND");
	}

	public void setImageFond(String valeur)
	{
		nonDisponible("IMAGEFOND");
	}

	public WDObjet getValeurInitiale()
	{
		return nonDisponible("VALEURINITIALE");
	}

	public void setValeurInitiale(WDObjet valeur)
	{
		nonDisponible("VALEURINITIALE");
	}

	public WDObjet getBorneMax()
	{
		return nonDisponible("BORNEMAX");
	}

	public void setBorneMax(WDObjet valeur)
	{
		nonDisponible("BORNEMAX");
	}

	/**
	 * The switches in getProp and setProp do not route to these accessors, so they are reached
	 * only by calling them directly.
	 */
	public WDObjet getVisibleInitial()
	{
		return nonDisponible("VisibleInitial");
	}

	public WDObjet getLargeurUtile()
	{
		return nonDisponible("LargeurUtile");
	}

	public WDObjet getHauteurUtile()
	{
		return nonDisponible("HauteurUtile");
	}

	public WDObjet getImageEtat()
	{
		return nonDisponible("ImageEtat");
	}

	public WDObjet getCouleurJauge()
	{
		return nonDisponible("CouleurJauge");
	}

	public WDObjet getBorneMin()
	{
		return nonDisponible("BorneMin");
	}

	public WDObjet getAvecZoom()
	{
		return nonDisponible("AvecZoom");
	}

	public WDObjet getScrollAuDoigt()
	{
		return nonDisponible("ScrollAuDoigt");
	}

	public WDObjet getVertical()
	{
		return nonDisponible("Vertical");
	}

	public WDObjet getSecuriteHTML()
	{
		return nonDisponible("SecuriteHTML");
	}

	public WDObjet getFocusAuClic()
	{
		return nonDisponible("FocusAuClic");
	}

	public WDObjet getValeurRenvoyee()
	{
		return nonDisponible("ValeurRenvoyee");
	}

	public WDObjet getLargeurMin()
	{
		return nonDisponible("LargeurMin");
	}

	public WDObjet getLargeurMax()
	{
		return nonDisponible("LargeurMax");
	}

	public WDObjet getHauteurMin()
	{
		return nonDisponible("HauteurMin");
	}

	public WDObjet getHauteurMax()
	{
		return nonDisponible("HauteurMax");
	}

	public WDObjet getNote()
	{
		return nonDisponible("Note");
	}

	public WDObjet getBulle()
	{
		return nonDisponible("Bulle");
	}

	public void setLargeurUtile(int valeur)
	{
		nonDisponible("LargeurUtile");
	}

	public void setHauteurUtile(int valeur)
	{
		nonDisponible("HauteurUtile");
	}

	public void setImageEtat(int valeur)
	{
		nonDisponible("ImageEtat");
	}

	public void setCouleurJauge(int valeur)
	{
		nonDisponible("CouleurJauge");
	}

	public void setBorneMin(WDObjet valeur)
	{
		nonDisponible("BorneMin");
	}

	public void setAvecZoom(boolean valeur)
	{
		nonDisponible("AvecZoom");
	}

	public void setScrollAuDoigt(boolean valeur)
	{
		nonDisponible("ScrollAuDoigt");
	}

	public void setSecuriteHTML(boolean valeur)
	{
		nonDisponible("SecuriteHTML");
	}

	public void setFocusAuClic(boolean valeur)
	{
		nonDisponible("FocusAuClic");
	}

	public void setValeurRenvoyee(WDObjet valeur)
	{
		nonDisponible("ValeurRenvoyee");
	}

	public void setLargeurMin(int valeur)
	{
		nonDisponible("LargeurMin");
	}

	public void setLargeurMax(int valeur)
	{
		nonDisponible("LargeurMax");
	}

	public void setHauteurMin(int valeur)
	{
		nonDisponible("HauteurMin");
	}

	public void setHauteurMax(int valeur)
	{
		nonDisponible("HauteurMax");
	}

	public void setVisibleInitial(boolean valeur)
	{
		nonDisponible("VisibleInitial");
	}

	public void setBulle(String valeur)
	{
		nonDisponible("Bulle");
	}

	/** The state that the groupware gives to the control (as ..Etat). */
	public void setGPWState(int etat)
	{
		// Delegates to setEtat, so the state is handled as the object's override handles it; the
		// base version throws.
		setEtat(etat);
	}

	public WDObjet getZoom()
	{
		return nonDisponible("ZOOM");
	}

	public void setZoom(int valeur)
	{
		nonDisponible("ZOOM");
	}

	public WDObjet getModeCarte()
	{
		return nonDisponible("MODECARTE");
	}

	public void setModeCarte(int valeur)
	{
		nonDisponible("MODECARTE");
	}

	public WDObjet getInfoTraficRoutier()
	{
		return nonDisponible("INFOTRAFICROUTIER");
	}

	public void setInfoTraficRoutier(boolean valeur)
	{
		nonDisponible("INFOTRAFICROUTIER");
	}

	// ---- what the WL control functions (WDAPIDivers) ask of any child object ----

	/** bit 4: the object was created by the code (ChampClone), so ChampSupprime may delete it */
	public static final int FLAG_CREE_PAR_CODE = 4;

	/**
	 * A raw bit field: setFlags replaces every bit. Adding one bit means writing
	 * setFlags(getFlags() | FLAG_CREE_PAR_CODE).
	 */
	private int flags = 0;
	/**
	 * Only set and read here; nothing in this class sets it when a value changes.
	 */
	private boolean modifie = false;
	/**
	 * Bit mask of the disabled automatic features, where a set bit means disabled.
	 */
	private int faaDesactivees = 0;
	/**
	 * Static, so one mask is shared by every object, kept apart from each object's own mask.
	 */
	private static int faaDesactiveesTousChamps = 0;

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public boolean isChampFenetreInterne()
	{
		return false;
	}

	/**
	 * @param modifie the control's value counts as changed by the user (..Modifié)
	 */
	public void setModifie(boolean modifie)
	{
		this.modifie = modifie;
	}

	public boolean isModifie()
	{
		return modifie;
	}

	/**
	 * The last touch position in the object (pixels), or -1 when none is known.
	 */
	public int getSourisPosX()
	{
		// -1 means no position is known; an object that follows touches overrides this.
		return -1;
	}

	public int getSourisPosY()
	{
		return -1;
	}

	/**
	 * Animates a property of the object towards a value (AnimationJoueSurPropriétéChamp).
	 * An object that has no such property ignores it.
	 */
	public void jouerAnimation(String propriete, int valeurFinale, int typeAnimation, int dureeMs)
	{
	}

	/**
	 * Automatic features (FAA) of this object: re-enables those given (bits), see desactiveFAA.
	 */
	public void activeFAA(int faa)
	{
		// Clears only the given bits; for example, a mask of 6 after activeFAA(2) becomes 4, and
		// bits not given stay disabled.
		faaDesactivees &= ~faa;
	}

	public void desactiveFAA(int faa)
	{
		faaDesactivees |= faa;
	}

	public static void activeFAATousChamps(int faa)
	{
		// Same bit clearing as activeFAA, but on the mask shared by every object.
		faaDesactiveesTousChamps &= ~faa;
	}

	public static void desactiveFAATousChamps(int faa)
	{
		faaDesactiveesTousChamps |= faa;
	}

	public WDObjet getSource()
	{
		return nonDisponible("SOURCE");
	}

	public void setSource(String valeur)
	{
		nonDisponible("SOURCE");
	}

	/** The control belongs to an internal window (its generated code gives it). */
	public void setFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetre)
	{
		// The internal window is stored as the object's window, the same field that setFenetre
		// writes.
		setFenetre(fenetre);
	}

	public WDObjet getOption()
	{
		return nonDisponible("OPTION");
	}

	public void setOption(int option)
	{
		nonDisponible("OPTION");
	}

	/**
	 * Like the accessors above, these throw unless a control that has cell margins overrides them.
	 */
	public WDObjet getMargeInterCellules()
	{
		return nonDisponible("MARGEINTERCELLULE");
	}

	public void setMargeInterCellules(int marge)
	{
		nonDisponible("MARGEINTERCELLULE");
	}

	/** The object's option flags (the properties it answers). */
	protected int iFlag = 0;

	/** Called once the generated code set the object up. */
	public void terminerInitialisation()
	{
	}
}
