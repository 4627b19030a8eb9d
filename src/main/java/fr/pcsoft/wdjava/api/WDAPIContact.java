/*
 * WL contact functions, each run inside a call context opened under the WL function's name.
 * Functions on the device's current contact go through ContactProvider, which fills the
 * WDStructContact structure; reads succeed only when the structure's EnDehors flag is false
 * afterwards. Functions on Contact and ContactSource values go through ContactHelper. A
 * ContactException is reported through WDErreurManager, the function then returns false or an
 * empty array, and the context is released in a finally block.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.contact.ContactException;
import fr.pcsoft.wdjava.contact.ContactHelper;
import fr.pcsoft.wdjava.contact.ContactProvider;
import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.contact.WDContactSource;
import fr.pcsoft.wdjava.contact.WDStructContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * The contact functions: the Contact structure of the device's current contact (ContactLit..., ContactAjoute,
 * ContactModifie, ContactSupprime, ContactRecherche, ContactSélectionne, ContactAffiche), and the Contact and
 * ContactSource types (ContactListe, ContactListeSource, ContactCharge, ContactSauve, ContactSupprime...).
 */
public class WDAPIContact
{
	/**
	 * One contact action; its boolean becomes the result of the WL function.
	 */
	private interface Operation
	{
		boolean executer() throws ContactException;
	}

	/** Runs a contact function in its call context; an error is reported and the function returns false. */
	private static WDBooleen executer(String fonction, Operation operation)
	{
		// The context is opened under the WL function's name and passed to the error report on
		// failure.
		WDContexte contexte = WDContexteManager.openContexte(fonction);
		try
		{
			return new WDBooleen(operation.executer());
		}
		catch (ContactException e)
		{
			// Only ContactException is caught; any other exception leaves the function after the
			// context is released.
			WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * sens is one of ContactProvider's FIRST, NEXT, PREVIOUS and LAST, as the four callers below
	 * pass them.
	 */
	private static WDBooleen lire(String fonction, final int sens)
	{
		return executer(fonction, new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				ContactProvider.navigate(sens, null, 0);
				// True only when the structure's EnDehors flag is false after the move.
				return !WDStructContact.EnDehors.getBoolean();
			}
		});
	}

	public static WDBooleen contactLitPremier()
	{
		return lire("ContactLitPremier", ContactProvider.FIRST);
	}

	public static WDBooleen contactLitSuivant()
	{
		return lire("ContactLitSuivant", ContactProvider.NEXT);
	}

	public static WDBooleen contactLitPrecedent()
	{
		return lire("ContactLitPrécédent", ContactProvider.PREVIOUS);
	}

	public static WDBooleen contactLitDernier()
	{
		return lire("ContactLitDernier", ContactProvider.LAST);
	}

	public static WDBooleen contactLit(final long id)
	{
		return executer("ContactLit", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// The result follows the EnDehors flag, as for the sequential reads.
				ContactProvider.loadContact(id);
				return !WDStructContact.EnDehors.getBoolean();
			}
		});
	}

	/** Reads the first contact whose fields match the given values (then ContactLitSuivant for the next ones). */
	public static WDBooleen contactRecherche(final WDObjet... valeurs)
	{
		return executer("ContactRecherche", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// The values are passed as given, with false as the second argument; the result
				// again follows EnDehors.
				ContactProvider.findContacts(valeurs, false);
				return !WDStructContact.EnDehors.getBoolean();
			}
		});
	}

	/** The structure's fields become a new contact. */
	public static WDBooleen contactAjoute()
	{
		return executer("ContactAjoute", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				ContactProvider.createContact();
				// True whenever createContact does not throw; a failure shows only as the reported
				// error and false.
				return true;
			}
		});
	}

	/** The structure's fields are saved in the current contact. */
	public static WDBooleen contactModifie()
	{
		return executer("ContactModifie", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				ContactProvider.saveContact();
				// As for ContactAjoute, true unless saveContact throws.
				return true;
			}
		});
	}

	public static WDBooleen contactSupprime()
	{
		return executer("ContactSupprime", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				ContactProvider.deleteCurrentContact();
				// True unless the deletion throws.
				return true;
			}
		});
	}

	/** The contacts application edits a contact (the current one for 0). */
	public static WDBooleen contactSelectionne(final long id)
	{
		return executer("ContactSélectionne", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// Returns selectContact's own answer, so false can also come without any reported
				// error.
				return ContactProvider.selectContact(id);
			}
		});
	}

	public static WDBooleen contactAffiche(final long id)
	{
		return executer("ContactAffiche", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				ContactProvider.displayContact(id);
				// True unless displayContact throws.
				return true;
			}
		});
	}

	// ---------------------------------------------------------------- the Contact and ContactSource types

	/** The contacts of the device (of one source when one is given). */
	public static WDObjet contactListe(WDObjet source)
	{
		WDContexte contexte = WDContexteManager.openContexte("ContactListe");
		try
		{
			// Without a source, null is passed to queryContacts; the last three arguments are
			// fixed at 0, null and null.
			return ContactHelper.queryContacts(source != null ? source.checkType(WDContactSource.class) : null, 0, null, null);
		}
		catch (ContactException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
			// On failure an empty array is returned, not null.
			return new WDTableauSimple();
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDObjet contactListe()
	{
		// The WL form without a source argument.
		return contactListe(null);
	}

	public static WDObjet contactListeSource()
	{
		WDContexte contexte = WDContexteManager.openContexte("ContactListeSource");
		try
		{
			return ContactHelper.getContactSources();
		}
		catch (ContactException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
			return new WDTableauSimple();
		}
		finally
		{
			contexte.release();
		}
	}

	private static WDContact contact(WDObjet objet)
	{
		WDContact contact = objet != null ? objet.checkType(WDContact.class) : null;
		if (contact == null)
		{
			// A null object, or one that checkType does not give as a WDContact, raises this WL
			// error.
			WDErreurManager.raiseError("A Contact variable is expected.");
		}
		return contact;
	}

	/** Reads a Contact again from the device. */
	public static WDBooleen contactCharge(final WDObjet objet)
	{
		return executer("ContactCharge", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// The contact is read again in place, and true is returned unless the refresh
				// throws.
				ContactHelper.refreshContact(contact(objet));
				return true;
			}
		});
	}

	/** Saves a Contact (in a source for a new one). */
	public static WDBooleen contactSauve(final WDObjet objet, final WDObjet source)
	{
		return executer("ContactSauve", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				WDContact c = contact(objet);
				if (source != null)
				{
					// A given source is set on the contact before the commit; without one, the
					// contact's source is left as it is.
					ContactHelper.setContactSource(c, source.checkType(WDContactSource.class));
				}
				ContactHelper.commitContact(c);
				return true;
			}
		});
	}

	public static WDBooleen contactSauve(WDObjet objet)
	{
		// Saves without setting a source.
		return contactSauve(objet, null);
	}

	public static WDBooleen contactSupprime(final WDObjet objet)
	{
		return executer("ContactSupprime", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// True unless the deletion throws.
				ContactHelper.deleteContact(contact(objet));
				return true;
			}
		});
	}

	public static WDBooleen contactExiste(final WDObjet objet)
	{
		return executer("ContactExiste", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// Returns existsContact's answer, so false can mean the contact is absent or that
				// an error was reported.
				return ContactHelper.existsContact(contact(objet));
			}
		});
	}

	/** The user picks a contact of the device: it fills the Contact. */
	public static WDBooleen contactSelectionne(final WDObjet objet)
	{
		return executer("ContactSélectionne", new Operation() {
			@Override
			public boolean executer() throws ContactException
			{
				// true is passed as attachContact's second argument, and its result is the WL
				// result.
				return ContactHelper.attachContact(contact(objet), true);
			}
		});
	}
}
