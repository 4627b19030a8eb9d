package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDApi;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.types.database.SourceDonneesBase;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.sql.ChampFormatter;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@WDApi(classe = WDAPIHF.class)
public class HFRequest extends SourceDonneesBase
	implements IFichierHF, IRequeteHF, IDescriptionHF {
	private static final String[] messages;
	private static WDHF_Connexion connexionDefaut;
	protected String connectionName = "";
	protected LinkedHashMap<String, Rubrique> rubriques = new LinkedHashMap<String, Rubrique>();
	protected Rubrique rubriquePrincipale = null;
	protected int positionCourante = 0;
	protected boolean found = false;
	protected boolean actif = true;
	protected Object[] cachedValues = null;
	protected Object[] currentValues = null;
	protected Borne borne = null;
	protected boolean bornesActives = false;
	protected HashMap cache = null;
	protected Boolean courantValide = null;
	protected boolean estOuvert = false;
	protected boolean forceCreate = false;
	protected byte etat = 0;
	protected long handle;

	private ArrayList requetes;
	private boolean fermee;

	/**
	 * Builds one statement: sf1 gets a fixed prefix, the table name and one fragment per
	 * non-composite item, then sf2 (the condition part) and a closing ")". Type-30 items that hold
	 * a WDChaine are sent as separate parameters in chaines, in item order.
	 */
	public boolean executeSql(boolean tempo)
	{
		StringBuffer sf1 = new StringBuffer(messages[65] + getNomTable() + messages[66]);
		StringBuffer sf2 = new StringBuffer(messages[42]);
		LinkedList chaines = new LinkedList();
		Rubrique champ;
		Object val;
		int nbParam = 0;
		int apresParametres = 0;
		Iterator itInsertion = this.rubriques.values().iterator();
		while (itInsertion.hasNext())
		{
		    champ = (Rubrique) itInsertion.next();
			if (champ.estComposee())
				continue;
			if (champ.estIdAuto())
			{
				long id = 0;
				if (this.currentValues[champ.getIndice()] instanceof Number)
					id = ((Number) this.currentValues[champ.getIndice()]).longValue();
				else
					id = new WDEntier4(this.currentValues[champ.getIndice()].toString()).getInt();
				// In tempo mode a negative auto-id rejects the whole statement before anything is
				// sent. Otherwise the auto-id only resets sf2 to a condition on its cached value
				// and is left out of the column list.
				if (tempo && id < 0)
				{
					signalerErreur(MessageFormatter.format(messages[64], String.valueOf(id), getNom()));
					return false;
				} else if (!tempo)
				{
					sf2 = new StringBuffer(messages[42]);
					sf2.append(this.describeItem(champ, this.cachedValues[champ.getIndice()], 1, true, true, true));
					apresParametres = 1;
					continue;
				}
			}
			// nbParam counts only written fragments, so skipped composite items and auto-ids never
			// produce a leading separator.
			if (nbParam > 0)
				sf1.append(messages[25]);
			if (champ.getType() == 30)
			{
				val = this.currentValues[champ.getIndice()];
				if (val == null || !(val instanceof WDChaine))
				{
					sf1.append(champ.getNomComplet(true, null));
					sf1.append(messages[67]);
				} else
				{
					chaines.add(val);
					sf1.append(champ.getNomComplet(true, null));
					sf1.append(messages[63]);
				}
			} else
				sf1.append(this.describeItem(champ, this.currentValues[champ.getIndice()], 1, true, false, true));
			// An auto-id or unique-key item discards the condition built so far, so the last such
			// item alone identifies the row. Setting apresParametres to 1 stops later items from
			// extending sf2.
			if (champ.estIdAuto() || champ.estCleUnique())
			{
				sf2 = new StringBuffer(messages[42]);
				sf2.append(this.describeItem(champ, this.cachedValues[champ.getIndice()], 1, true, true, true));
				apresParametres = 1;
			} else if (apresParametres == 0 && champ.getType() != 30)
				sf2.append((nbParam > 0 ? messages[5] : "") + this.describeItem(champ, this.cachedValues[champ.getIndice()], 1, true, true, true));
			nbParam++;
		}
		sf1.append(sf2.toString()).append(")");
		WDHF_Connexion conn = getConnexion2("", true, true);
		if (conn == null)
			return false;
		// This check runs after the table is opened and the connection obtained, but before
		// anything reaches the engine.
		if (tempo && conn.getTypeAcces() == 3)
		{
			signalerErreur(MessageFormatter.format(messages[68], new String[0]));
			return false;
		}
		if (!conn.getMoteur().executer(sf1.toString(), 1, chaines.toArray()))
		{
			handleError(conn, "");
			return false;
		}
		return true;
	}

	/**
	 * When not connected, or when the native call throws, the error is recorded in the context
	 * with code 73001 and false is returned.
	 */
	public boolean executeOption(long p1)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				return requestDyn.h(this.handle, p1);
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new InfoErreurHF(73001, MessageFormatter.format(messages[11], MessageFormatter.getMessage(messages[37])), getNom()));
		return false;
	}

	/**
	 * The array has one slot per item. Composite items leave null at their index, so getIndice
	 * must stay within 0..size-1.
	 */
	public Object[] getValues()
	{
		Object[] _values = new Object[this.rubriques.size()];
		Iterator itClauseFrom = this.rubriques.values().iterator();
		Rubrique champ;
		while (itClauseFrom.hasNext())
		{
		    champ = (Rubrique) itClauseFrom.next();
			if (!champ.estComposee())
				_values[champ.getIndice()] = champ.getValeur();
		}
		return _values;
	}

	public final boolean isCurrentValid(WDHF_Connexion p1)
	{
		// The engine check runs at most once while courantValide stays set. Without a primary item
		// the result is false.
		if (this.courantValide == null)
		{
			this.courantValide = hasPrimaryItem() ? new Boolean(p1.getMoteur().verifierCle(this, this.rubriquePrincipale)) : Boolean.FALSE;
		}
		return courantValide.booleanValue();
	}

	/**
	 * Bits of position: 2 skips the per-item update and keeps the cache entry, 8 copies bounds
	 * from the event. Positioning events only move the cursor. When bit 2 is clear, cache must not
	 * be null.
	 */
	public boolean ajouterEvenement(Integer ID, QueryResult evt, int position)
	{
		boolean _bValid = true;
		boolean _bSkipUpdate = (position & 2) == 2;
		boolean _bOnBornes = (position & 8) == 8;
		if (evt.estPositionnement())
		{
			_bValid = setPosition(ID.intValue(), position);
		} else
		{
			actif = evt.isActif();
			found = evt.isFound();
			setValeurs(evt.getValeurs(), true);
			if (_bOnBornes)
			{
				borne = evt.getBorne();
				bornesActives = evt.isBornesActives();
			}
			Iterator itChamp = this.rubriques.values().iterator();
			Rubrique champ;
			while (itChamp.hasNext())
			{
				champ = (Rubrique) itChamp.next();
				champ.ajouterEvenement(ID, this.positionCourante, _bSkipUpdate);
				if (_bOnBornes && borne != null)
					champ.setEstBorne(champ.getNom().equals(borne.getNom()));
			}
		}
		if (!_bSkipUpdate)
			this.cache.remove(ID);
		return _bValid;
	}


	/**
	 * The connectionName field picks the connection. The parameter of the same name, when
	 * non-empty, is only passed to connecter. An unknown named connection raises an error but
	 * still returns the default one.
	 */
	public WDHF_Connexion getConnexion2(String connectionName, boolean modification, boolean ouvrirTable)
	{
		if (ouvrirTable && !this.estOuvert && !openOrCreate((String) null, 3))
			return null;

		if (!this.connectionName.equals(""))
		{
			WDHF_Connexion connexion = WDHF_Contexte.getContexteCourantPrincipal().getConnexion(this.connectionName);
			if (connexion == null)
			{
				WDErreurManager.declencherErreur(MessageFormatter.format(messages[10], this.connectionName));
				return connexionDefaut;
			}
			// Read-only callers get the connection without any connect attempt.
			if (!modification)
				return connexion;
			if (connectionName.equals(""))
			{
				if (!connexion.estConnectee())
				{
					if (connexion.connecter(true, null))
						return connexion;
					else
						return null;
				}
				return connexion;
			}
			if (!connexion.connecter(true, connectionName))
				return null;
			return connexion;
		}
		return connexionDefaut;
	}

	public boolean reportLock(int type, String errEnFrancais, String errDansLaLangueDeLutilisateur)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				boolean locked= requestDyn.a(this.handle, type, errEnFrancais, errDansLaLangueDeLutilisateur);
				if (!locked)
					WDHF_Manager.reportHandleError(requestDyn);
				return locked;
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new InfoErreurHF(73001, MessageFormatter.format(messages[11], MessageFormatter.getMessage(messages[40])), getNom()));
		return false;
	}

	/**
	 * param 1 writes an equality on the value. 2 or 64 write the string form. Any other value
	 * writes an ordering comparison, and the operator depends on whether sens matches the item's
	 * sort direction. A null value with testerNull returns early with the null form.
	 */
	public String describeItem(Rubrique fd, Object valeur, int param, boolean sens, boolean testerNull, boolean avecNomTable)
	{
		StringBuffer sf = new StringBuffer();
		String nomChamp = avecNomTable ? fd.getNomComplet(true, null) : fd.getNom();
		sf.append(nomChamp);
		if (valeur == null && testerNull)
		{
			if (param == 1)
				sf.append(messages[16]);
			else
				sf.append(messages[20]);
			return sf.toString();
		}
		if (param == 1)
			sf.append(messages[22]);
		else if (param == 2 || param == 64)
		{
			if (!fd.estChaine())
				sf.append(messages[22]);
			else if (valeur != null)
			{
				if (fd.necessiteFormatage() && getConnection().getTypeAcces() == 3)
				{
					// This replaces the whole buffer, dropping the name appended above, with the
					// formatted name.
					sf = new StringBuffer(ChampFormatter.formatChamp(nomChamp, fd.getType()));
				}
				sf.append(messages[19]);
				sf.append(getFormateur().formater(fd, valeur.toString(), param));
				return sf.toString();
			} else
			{
				sf.append(messages[16]);
				return sf.toString();
			}
		} else
		{
			sf.append(sens == fd.isCroissant() ? messages[61] : messages[60]);
			if (param != 32 && param != 16)
				sf.append(" ");
			else
			{
				sf.append(messages[62]);
			}
		}
		sf.append(getFormateur().formater(fd, valeur, param));
		return sf.toString();
	}

	@Override
	public String getMessageLecturePropieteInterdite(String libelle) {
		return MessageFormatter.format(messages[75], libelle, getNom());
	}

	public int reportProgress(WDJaugeJNI p1)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				return requestDyn.a(this.handle, p1);
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new InfoErreurHF(73001, MessageFormatter.format(messages[11],
				WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return 0;
	}

	public final boolean lockRecord(long ID, int typeVerrouillage)
	{
		if (estConnecte())
		{
			WDHF requestDyn = getHfSession();
			try
			{
				boolean locked= requestDyn.c(this.handle, ID, typeVerrouillage);
				if (!locked)
					WDHF_Manager.reportHandleError(requestDyn);
				return locked;
			} catch (WDJNIException _jniEx)
			{
				WDHF_Manager.handleException(_jniEx, requestDyn);
			}
		}
		WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(new InfoErreurHF(73001, MessageFormatter.format(messages[11],
				WDAppelContexte.getContexte().getNomFonction()), getNom()));
		return false;
	}

	/**
	 * After the first criterion, each new criterion is preceded by an equality on the previous
	 * one, which adds 2 to the pending parentheses. The final loop closes these, plus one more for
	 * the opening fragment. Example: three criteria give nbParenthese 4, so five ")" in all.
	 * valeurs must cover every getIndice.
	 */
	public String joinConditions(Object[] criteres, boolean sep, Object[] valeurs)
	{
		StringBuffer sf = new StringBuffer();
		sf.append(messages[42]);
		Rubrique critPrec = null;
		int nbParenthese = 0;
		for (int i = 0; i < criteres.length; i++) {
            @SuppressWarnings({ "rawtypes" })
			HashMap _map;
            String _champFD;
            Rubrique fd;
            boolean b;
            Rubrique crit = (Rubrique) criteres[i];
			if (crit.estComposee())
			{
				// each component is chained to the previous criterion
				_map = crit.getComposantes();
				Iterator itAlias = _map.keySet().iterator();
				while (itAlias.hasNext())
				{
					_champFD = itAlias.next().toString();
					fd = (Rubrique) this.getField(_champFD);
					b = fd.isCroissant();
					// Each component temporarily takes its direction from the map; the original is
					// restored after its fragment.
					fd.setCroissant((Boolean) _map.get(_champFD));
					if (critPrec != null)
					{
						sf.append(messages[46]);
						sf.append(describeItem(critPrec, valeurs[critPrec.getIndice()], 1, sep, true, false));
						sf.append(messages[4]);
						nbParenthese += 2;
					}
					sf.append(describeItem(fd, valeurs[fd.getIndice()], 0, sep, true, false));
					fd.setCroissant(b);
					critPrec = fd;
				}
			} else
			{
				if (crit.getType() == 100)
					continue;
				// Type 6 counts only at the first position; type 100 never counts.
				if (i > 0 && crit.getType() == 6)
					continue;
				if (critPrec != null)
				{
					sf.append(messages[46]);
					sf.append(describeItem(critPrec, valeurs[critPrec.getIndice()], 1, sep, true, false));
					sf.append(messages[4]);
					nbParenthese += 2;
				}
				sf.append(describeItem(crit, valeurs[crit.getIndice()], 0, sep, true, false));
				critPrec = crit;
			}
		}
		while (nbParenthese-- > 0)
			sf.append(")");
		sf.append(")");
		return sf.toString();
	}

	public boolean openTable() {
		if (estConnecte() && !valider())
			return false;
		WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
		// An open request drops its context and succeeds. A closed one records error 70405 with
		// the connection name and source.
		if (!fermee)
		{
			contexte.supprimerContexte(getNom());
			return true;
		} else
		{
			WDHF_Connexion connexion = getConnection();
			contexte.setContexteInfo(new InfoErreurHF(70405, MessageFormatter.format(
					messages[45], getNom()), 0, "", getNom(), "", connexion.getNom(), connexion.getSource()));
		}
		return false;
	}

	private void enregistrerRequete(HFRequest request)
	{
		if (this.requetes == null)
			this.requetes = new ArrayList();
		// Names are stored lowercased and passed through StringUtils.normaliser.
		this.requetes.add(StringUtils.normaliser(request.getNom().toLowerCase()));
		if (request.isRequete())
			WDHF_Contexte.getContexteCourantPrincipal().ajouterRequete((RequeteDataSource) request);
		else
			WDHF_Contexte.getContexteCourantPrincipal().ajouterContexte(request);
	}

	public boolean setLookupValue(WDObjet _source) {
		// A null source is treated the same as an empty string.
		String _strSQLNRS = _source != null ? _source.getString() : "";
		boolean bVide = _strSQLNRS.equals("");
		boolean bOk = true;
		boolean bResultat = false;
		if (!bVide)
		{
			byte initEtat = this.etat;
			try
			{
					WDHF request = null;
					try
					{
						boolean estConnecte = estConnecte();
						try
						{
							request = getHfSession();
						} catch (Throwable _throwEx)
						{
							// Failing to get a session while not connected is treated as success.
							if (estConnecte)
								throw new RuntimeException(_throwEx);
							bResultat = true;
						}
						if (request != null)
							bResultat = request.v(getIdentifiant(), _strSQLNRS);
					} catch (WDJNIException _jniEx)
					{
						WDHF_Manager.handleException(_jniEx, getHfSession());
					}
			} finally
			{
				// etat is restored even when the native call throws.
				this.etat = initEtat;
			}
			if (!bResultat)
			{
				WDHF_Manager.reportHandleError(getHfSession());
				return bResultat;
			}
		}
		if (_strSQLNRS.equals(""))
		{
			bOk = initialiser(true, "");
		} else
		{
			HFRequest req = creerSource(_strSQLNRS);
			if (req != null)
			{
				if (_source instanceof WDSourceDonnees)
					((WDSourceDonnees) _source).setValeur(req);
			} else
				bOk = bResultat;
		}
		return bOk;
	}


	public boolean setPosition(int ID, int operation) {
		WDHF request = getHfSession();
		boolean resultat = false;
		try
		{
			resultat = request.d(this.handle, ID, operation);
			// found and actif are refreshed right after the move, even when the move failed.
			this.found = request.l(this.handle);
			this.actif = request.N(this.handle);
			if (!resultat)
				WDHF_Manager.reportHandleError(request);
		} catch (WDJNIException _jniEx)
		{
			WDHF_Manager.handleException(_jniEx, request);
		}
		return resultat;
	}

	private boolean unlockRecord(int ID, boolean b)
	{
		WDHF requestDyn = getHfSession();
		boolean unlocked=false;
		try
		{
			unlocked = requestDyn.x(this.handle, ID);
			if (!unlocked)
				WDHF_Manager.reportHandleError(requestDyn);
		} catch (WDJNIException _jniEx)
		{
			WDHF_Manager.handleException(_jniEx, requestDyn);
		}
		return unlocked;
	}


	public boolean executeRequete(long p1, long p2)
	{
		// Bits 0x100 or 0x400 select tempo mode; bit 0x40 is passed on to markChanged.
		boolean bRechercheAilleurs = (p2 & 0x100L) == 256L || (p2 & 0x400L) == 1024L;
		boolean bEcrase = (p2 & 0x40L) == 64L;
		if (estConnecte())
		{
			// The cast keeps only the low 32 bits of p2.
			return positionAt(p1, (int) p2);
		}
		if (this.currentValues == null)
			this.currentValues = getValues();
		if (this.cachedValues == null)
		{
			WDErreurManager.declencherErreur(MessageFormatter.format(messages[8], getNom()));
			return false;
		}
		if (p1 != 0)
			if (p1 < 0)
			{
				signalerErreurHf(70500, MessageFormatter.format(messages[28], String.valueOf(p1)), "");
			} else
			{
				signalerErreur(MessageFormatter.format(messages[9], String.valueOf(p1)));
			}
		if (forceCreate)
			signalerErreur(MessageFormatter.format(messages[7], getNom()));
		boolean bRet = executeSql(bRechercheAilleurs);
		if (bRet)
		{
			// Only a successful statement copies the current values back into the items.
			this.setValeurs(copierValeurs(currentValues), false);
			markChanged(bEcrase);
		}
		return bRet;
	}
}
