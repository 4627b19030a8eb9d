package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base of the runtime's objects that have properties (a marker, a notification, a Bluetooth characteristic...):
 * each gives its type code and the list of its properties under the name it uses (one chain of delegates, the first
 * name overridden wins), and reads or writes its properties in getProp/setProp.
 */
public abstract class WDObjectBase extends WDObjet implements TypeDescriptor {

	// ---------------------------------------------------------------- type code (one value, the names its subclasses use)

	protected int getTypeId() {
		return getTypeCode();
	}

	protected int getTypeCode() {
		return getIdType();
	}

	protected int getIdType() {
		return getClassId();
	}

	protected int getClassId() {
		return getCodeType();
	}

	protected int getCodeType() {
		return getTypeWL();
	}

	protected int getTypeWL() {
		return 0;
	}

	@Override
	public int getTypeVar() {
		return getTypeId();
	}

	// ---------------------------------------------------------------- properties (one list, the names its subclasses use)

	public EWDPropriete[] getSupportedProperties() {
		return getProperties();
	}

	public EWDPropriete[] getProperties() {
		return getProprietes();
	}

	public EWDPropriete[] getProprietes() {
		return getPropertyList();
	}

	public EWDPropriete[] getPropertyList() {
		return getListeProprietes();
	}

	public EWDPropriete[] getListeProprietes() {
		return getProprietesSupportees();
	}

	public EWDPropriete[] getProprietesSupportees() {
		return getTabProp();
	}

	public EWDPropriete[] getTabProp() {
		return getProps();
	}

	public EWDPropriete[] getProps() {
		return new EWDPropriete[0];
	}

	/** The object itself is its value. */
	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	/** ..Image of the object, for the objects that have one. */
	public void setImage(String image) {
		throw new WDException(messageProp(EWDPropriete.PROP_IMAGE));
	}

	public WDChaine getImage() {
		throw new WDException(messageProp(EWDPropriete.PROP_IMAGE));
	}

	/** ..Groupe and ..Titre of the object, for the objects that have them (a notification). */
	public void setGroupe(WDObjet groupe) {
		throw new WDException(messageProp(EWDPropriete.PROP_GROUPE));
	}

	public WDObjet getGroupe() {
		throw new WDException(messageProp(EWDPropriete.PROP_GROUPE));
	}

	public WDObjet getTitre() {
		throw new WDException(messageProp(EWDPropriete.PROP_TITRE));
	}

	public void setTitre(String titre) {
		throw new WDException(messageProp(EWDPropriete.PROP_TITRE));
	}

	public WDObjet getUtilisateur() {
		throw new WDException(messageProp(EWDPropriete.PROP_UTILISATEUR));
	}

	public void setUtilisateur(String utilisateur) {
		throw new WDException(messageProp(EWDPropriete.PROP_UTILISATEUR));
	}

	public WDObjet getMotDePasse() {
		throw new WDException(messageProp(EWDPropriete.PROP_MOTDEPASSE));
	}

	public void setMotDePasse(WDObjet motDePasse) {
		throw new WDException(messageProp(EWDPropriete.PROP_MOTDEPASSE));
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_IMAGE:
				return getImage();
			case PROP_UTILISATEUR:
				return getUtilisateur();
			case PROP_MOTDEPASSE:
				return getMotDePasse();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_IMAGE:
				setImage(valeur.getString());
				break;
			case PROP_UTILISATEUR:
				setUtilisateur(valeur.getString());
				break;
			case PROP_MOTDEPASSE:
				setMotDePasse(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/** ..Contenu of the object, for the objects that have one. */
	public void setContenu(WDObjet contenu) {
		throw new WDException(messageProp(EWDPropriete.PROP_CONTENU));
	}

	public WDObjet getContenu() {
		throw new WDException(messageProp(EWDPropriete.PROP_CONTENU));
	}

	/** ..DateDébut, ..DateFin and ..Note of the objects that have them (an appointment...). */
	public WDObjet getDateDebut() {
		throw new WDException(messageProp(EWDPropriete.PROP_DATEDEBUT));
	}

	public void setDateDebut(String date) {
		throw new WDException(messageProp(EWDPropriete.PROP_DATEDEBUT));
	}

	public WDObjet getDateFin() {
		throw new WDException(messageProp(EWDPropriete.PROP_DATEFIN));
	}

	public void setDateFin(String date) {
		throw new WDException(messageProp(EWDPropriete.PROP_DATEFIN));
	}

	public WDObjet getNote() {
		throw new WDException(messageProp(EWDPropriete.PROP_NOTE));
	}

	public void setNote(String note) {
		throw new WDException(messageProp(EWDPropriete.PROP_NOTE));
	}

	/** ..CouleurFond and the font properties of the object, for the objects that have them (a planning's resource). */
	public WDObjet getCouleurFond() {
		throw new WDException(messageProp(EWDPropriete.PROP_COULEURFOND));
	}

	public void setCouleurFond(int valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_COULEURFOND));
	}

	public WDObjet getCouleurFondTitre() {
		throw new WDException(messageProp(EWDPropriete.PROP_COULEURFONDTITRE));
	}

	public void setCouleurFondTitre(int valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_COULEURFONDTITRE));
	}

	public WDObjet getPoliceBarree() {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICEBARREE));
	}

	public void setPoliceBarree(boolean valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICEBARREE));
	}

	public WDObjet getPoliceGras() {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICEGRAS));
	}

	public void setPoliceGras(boolean valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICEGRAS));
	}

	public WDObjet getPoliceItalique() {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICEITALIQUE));
	}

	public void setPoliceItalique(boolean valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICEITALIQUE));
	}

	public WDObjet getPoliceSoulignee() {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICESOULIGNEE));
	}

	public void setPoliceSoulignee(boolean valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICESOULIGNEE));
	}

	public WDObjet getPoliceNom() {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICENOM));
	}

	public void setPoliceNom(String valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICENOM));
	}

	public WDObjet getPoliceTaille() {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICETAILLE));
	}

	public void setPoliceTaille(int valeur) {
		throw new WDException(messageProp(EWDPropriete.PROP_POLICETAILLE));
	}
}
