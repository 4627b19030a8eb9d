/*
 * Exposes appointment and calendar operations as static entry points. Each public method opens a
 * context named from agendaStrings, resolves its WDObjet arguments through resolveAgenda or
 * resolveRendezVous, performs the action, and releases the context in a finally block. A
 * RendezVousException becomes either a boolean taken from the exception or a reported error
 * followed by a Faux result. The shorter rendezVousListe overloads fill in defaults and delegate
 * to the five-argument version, which calls AgendaManager. The agendaStrings table is built once,
 * when the class is initialised, by decodeString and toDecodeChars.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.agenda.AgendaManager;
import fr.pcsoft.wdjava.agenda.CalendarDescriptor;
import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.rdv.RendezVousDescriptor;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

public class WDAPIAgenda
{
	/**
	 * Tableau générique de chaine permettant d'accéder aux textes du bundle liés aux Agenda.
	 */
	private static final String[]	agendaStrings	= { decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")) };

	/**
	 * Returns pObj as a WDAgenda through checkType. If pObj is null or not an agenda, it raises an
	 * error naming the 1-based parameter index and the actual type, with an empty type name for
	 * null.
	 */
	private static final WDAgenda resolveAgenda(WDObjet pObj, int pIndexParamètre) {
		WDAgenda theAgenda = null;

		if (pObj != null) {
			theAgenda = pObj.checkType(WDAgenda.class);
		}

		if (theAgenda == null) {
			// Both messages are raised together: first the one locating the bad parameter
			// (pIndexParamètre, e.g. "1"), then the one comparing the received type with the
			// expected label.
			WDErreurManager.raiseErrors(new String[] { MessageFormatter.getMessage(agendaStrings[7], String.valueOf(pIndexParamètre)),
					MessageFormatter.getMessage(agendaStrings[5], (pObj != null) ? pObj.getNomType() : "", //$NON-NLS-1$
							MessageFormatter.getLabel(agendaStrings[11]))
					});
		}

		return theAgenda;
	}

	/**
	 * Résoud le rendez-vous donné en paramètre.
	 * 
	 * @param pContexte
	 * @param pIndexParametre
	 * @return le rendez-vous.
	 */
	private static final WDRendezVous resolveRendezVous(WDObjet pContexte, int pIndexParametre) {
		WDRendezVous result = null;

		if (pContexte != null) {
			result = pContexte.checkType(WDRendezVous.class);
		}

		// Same check as resolveAgenda, but the expected-type label comes from agendaStrings[6]
		// instead of agendaStrings[11].
		if (result == null) {
			WDErreurManager.raiseErrors(new String[] { MessageFormatter.getMessage(agendaStrings[7], String.valueOf(pIndexParametre)),
					MessageFormatter.getMessage(agendaStrings[5], (pContexte != null) ? pContexte.getNomType() : "", //$NON-NLS-1$
							MessageFormatter.getLabel(agendaStrings[6]))
					});
		}

		return result;
	}

	public static final WDBooleen RendezVousAjoute(WDObjet pRefAgenda, final WDObjet pRendezVous)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[4], 0x1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			// The agenda is resolved before the appointment, so with two bad arguments the error
			// is reported against parameter 1 first.
			WDAgenda refAgenda = resolveAgenda(pRefAgenda, 1);
			WDRendezVous rdvObj = resolveRendezVous(pRendezVous, 2);
			rdvObj.insert2(refAgenda);

			return new WDBooleen(true);
		}
		catch (RendezVousException ex) {
			// handleException receives the open context before it is released in finally. The
			// return value then comes from the exception, so a failure does not necessarily yield
			// Faux.
			WDErreurManager.handleException(contexte, ex);
			return new WDBooleen(ex.getReturnValue());
		}
		finally {
			contexte.release();
		}
	}

	public static final WDBooleen RendezVousModifie(WDObjet pRendezVous)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[0], 0x1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			WDRendezVous rdvObj = resolveRendezVous(pRendezVous, 1);
			rdvObj.update();

			return new WDBooleen(true);
		}
		catch (RendezVousException ex) {
			WDErreurManager.handleException(contexte, ex);
			return new WDBooleen(ex.getReturnValue());
		}
		finally {
			contexte.release();
		}
	}

	public static final WDBooleen RendezVousSupprime(WDObjet pRendezVous)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[10], 0x1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			WDRendezVous rdvObj = resolveRendezVous(pRendezVous, 1);
			rdvObj.delete2();
			return new WDBooleen(true);
		}
		catch (RendezVousException ex) {
			WDErreurManager.handleException(contexte, ex);
			return new WDBooleen(ex.getReturnValue());
		}
		finally {
			contexte.release();
		}
	}

	public static final WDBooleen RendezVousAffiche(WDObjet pRendezVous)
	{
		// This context is opened with the boolean form instead of the 0x1 flag mask. The failures
		// in this method are reported through reportError rather than handleException.
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[9], true, false, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			WDRendezVous rdvObj = resolveRendezVous(pRendezVous, 1);
			rdvObj.show();
			return new WDBooleen(true);
		}
		catch (RendezVousException ex) {
			// After reportError the catch block does not return. Control passes through finally to
			// the Faux result below.
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetail());
		}
		finally {
			contexte.release();
		}
		return new WDBooleen(false);
	}

	public static final WDBooleen RendezVousCree(WDObjet pRendezVous)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[3], true, false, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			WDRendezVous rdvObj = resolveRendezVous(pRendezVous, 1);
			// The result reflects pickEvent, so a selection that ends without an exception can
			// still give Faux.
			return new WDBooleen(rdvObj.pickEvent());
		}
		catch (RendezVousException ex) {
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetail());
		}
		finally {
			contexte.release();
		}
		return new WDBooleen(false);
	}

	public static final void rendezVousRAZ(WDObjet pRendezVous)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[8], true, false, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			WDRendezVous rdvObj = resolveRendezVous(pRendezVous, 2);
			rdvObj.razVariable();
		}
		finally {
			contexte.release();
		}
	}

	public static final WDObjet rendezVousListe()
	{
		// Defaults for all listing overloads: no start date, no end date, no calendar id, a
		// maximum of 0 items and an empty query. Each shorter overload supplies only the missing
		// trailing values.
		return rendezVousListe(null, null, null, 0, ""); //$NON-NLS-1$
	}

	public static final WDObjet rendezVousListe(WDObjet pDateDébut)
	{
		return rendezVousListe(pDateDébut, null, null, 0, ""); //$NON-NLS-1$
	}

	public static final WDObjet rendezVousListe(WDObjet pDateDébut, WDObjet pDateFin)
	{
		return rendezVousListe(pDateDébut, pDateFin, null, 0, ""); //$NON-NLS-1$
	}

	public static final WDObjet rendezVousListe(WDObjet pDateDébut, WDObjet pDateFin, WDObjet pCalendarId)
	{
		return rendezVousListe(pDateDébut, pDateFin, pCalendarId, 0, ""); //$NON-NLS-1$
	}

	public static final WDObjet rendezVousListe(WDObjet pDateDébut, WDObjet pDateFin, WDObjet pCalendarId, int pMaxItems)
	{
		return rendezVousListe(pDateDébut, pDateFin, pCalendarId, pMaxItems, ""); //$NON-NLS-1$
	}

	public static final WDObjet RendezVousListeCalendrier()
	{
		return RendezVousListeCalendrier(0, null);
	}

	public static final WDObjet RendezVousListeCalendrier(int pMaxItems, String pStringQuery)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[2], 0x1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			return AgendaManager.listCalendars(pMaxItems, pStringQuery);
		}
		catch (RendezVousException ex) {
			WDErreurManager.handleException(contexte, ex);
		}
		finally {
			contexte.release();
		}

		// Reached only when listCalendars threw and handleException did not leave the method. The
		// caller then gets a one-dimension array of size 0 whose element type is
		// CalendarDescriptor, instead of null.
		return new WDTableauSimple(1, new int[] { 0 }, 0, new CalendarDescriptor());
	}

	public static final WDObjet rendezVousListe(WDObjet pDateDébut, WDObjet pDateFin, WDObjet pCalendarId, int pMaxItems, final String pStringQuery)
	{
		WDContexte contexte = WDContexteManager.openContexte(agendaStrings[1], 0x1,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			return AgendaManager.listRendezVous(pDateDébut, pDateFin, pCalendarId, pMaxItems, pStringQuery);
		}
		catch (RendezVousException ex) {
			WDErreurManager.handleException(contexte, ex);
		}
		finally {
			contexte.release();
		}

		// The same empty-array fallback as for calendars, typed with RendezVousDescriptor.
		return new WDTableauSimple(1, new int[] { 0 }, 0, new RendezVousDescriptor());
	}

	/**
	 * Décode une chaine.
	 * 
	 * @param pChar
	 *            Les données chiffrées.
	 * @return La valeur d'origine de la chaine.
	 */
	private static String decodeString(char[] pChar)
	{
		// The array is decoded in place: each char is XORed with one of five keys chosen by its
		// index modulo 5. For example, index 7 gives 7 % 5 = 2, so that char is XORed with 0x8.
		// The result is interned, so equal table entries share one String instance.
		int i = 0;
		int longueur = pChar.length;
		char c;
		while (longueur > i) {
			c = pChar[i];
			switch (i++ % 5) {
				case 0:
					c ^= 0x35;
					break;
				case 1:
					c ^= 0x40;
					break;
				case 2:
					c ^= 0x8;
					break;
				case 3:
					c ^= 0x36;
					break;
				default:
					c ^= 0x5F;
					break;
			}
			pChar[i - 1] = c;
		}
		return new String(pChar).intern();
	}

	/**
	 * Transforme une chaine en Char[]
	 * 
	 * @param pString
	 *            Les données en clair.
	 * @return Le tableau de char correspondant.
	 */
	private static char[] toDecodeChars(String pString)
	{
		// For an array of exactly one char, that char is XORed with 0x5F here and again with 0x35
		// at index 0 in decodeString, a net XOR of 0x6A. Arrays of any other length are returned
		// unchanged.
		char[] cc = pString.toCharArray();
		if (cc.length == 1) {
			cc[0] ^= 0x5F;
		}
		return cc;
	}
}
