package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.APIAssociee;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

@APIAssociee(api = WDAPIHF.class)
public class HFRequest extends WDSourceDonnees implements HFDatabase, HFWritable, ConnexionListener
{
	private final static String[] messages;
	/** Nom du fichier */
	private String				nom					= null;

	/**
	 * Liste des rubriques, indexées par nom.
	 */
	protected LinkedHashMap<String, HFField> rubs			 = new LinkedHashMap<String, HFField>();

	/** Rubrique primaire */
	protected HFField						 primaryItem		 = null;

	/** Position courante */
	protected int							 position			 = 0;

	/** Indique si le dernier accès a donné un résultat */
	protected boolean						 found				 = false;

	/** Contient si la requête possède un curseur actif (lu via JNI) */
	protected boolean						 actif				 = true;

	protected Object[]						 cache				 = null;

	/** Bornes en cours ou null si aucune */
	protected Filtre						 borne				 = null;

	/** Rubrique sélectionnée pour la lecture ou la recherche */
	protected HFField						 rubCurrent			 = null;

	/** Indique si le fichier a été ouvert */
	protected boolean						 estOuvert			 = false;

	/** Indique si l'ouverture a été demandée avec le mode 1 */
	protected boolean						 byForce			 = false;

	protected long handle;

  /**
   * Indique si des rubriques de type 1 ont été liées
   * (calculé par getLinkedItems)
   */
	protected boolean estDefini;

  private boolean executeOperation(final HFField hfField, final WDObjet wdObjet2, final boolean locked, final boolean secondVariant, final int mode) {
    boolean result = false;
    final WDHF h = getHfSession();
    try {
      final long address = hfField.getHandle();
      if (secondVariant) {
        // secondVariant selects the alternative search call. Both calls take the same arguments.
        result = h.rechercherAlternatif(locked, handle, address, wdObjet2, mode);
      } else {
        result = h.rechercher(locked, handle, address, wdObjet2, mode);
      }
      found = h.isTrouve(handle);
      actif = h.isActif(handle);
      if (!result) {
        WDHF_Manager.traiterErreur(h);
      }
    } catch (WDJNIException e) {
      WDHF_Manager.traiterException(e, h);
    }
    // Success requires both a completed native search and a found record. The found and active
    // flags are refreshed after any completed call, but they keep their old values if the call
    // throws.
    return result && found;
  }

  public final boolean hasPrimaryItem() {
    return this.primaryItem != null;
  }

  @Override
  public WDChaine getConnexion() {
    return new WDChaine(this.getName2());
  }

  public boolean applyItemOption(final HFField _colum, int _option) {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      boolean bResult;
      try {
        bResult = h.activerRubrique(handle, _colum.getHandle(), _option);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
        bResult = false;
      }
      if (bResult == false)
        WDHF_Manager.traiterErreur(h);
      return bResult;
    } else {
      // When not connected, the option is applied locally by saving the current position on the
      // field. Option 16384 marks the field as filtered, but only while a bound is set.
      if (_colum.getCurseur() != null)
        _colum.getCurseur().setPosition(position);
      final PositionRubrique memo = new PositionRubrique(_colum,
          position);
      _colum.setPositionRubrique(memo);
      memo.setValide(true);
      if (_option == 16384 && borne != null)
        _colum.setFiltree(true);
      return true;
    }
  }

  public boolean reportProgress(long _size, WDJaugeJNI _progress) {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      try {
        boolean bResult = h.traiterAvecJauge( handle , _size , _progress );
        if (bResult == false)
          WDHF_Manager.traiterErreur(h);
        return bResult;
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
    }

    // This is reached both when not connected and when the native call threw. Either way error
    // 73001 is recorded and false is returned.
    WDHF_Contexte.getInstance()
        .ajouterErreur(new ErreurHF(
            73001,
            MessageFormatter.formater(messages[11], WDAppelContexte.getContexte().getNomTraitement()), getNomLogique()));
    return false;
  }

  public final boolean setAutoFlush(final boolean b) {
    boolean resultat = true;
    if (estConnecte()) {
      final WDHF h = getHfSession();
      try {
        resultat = h.setOption(handle, b);
        if (!resultat) {
          WDHF_Manager.traiterErreur(h);
        }
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
    }
    // When not connected, nothing is applied and the result is true.
    return resultat;
  }

  public final String getFileName() {
    // This never returns null.
    return (this.nom == null)?"":this.nom;
  }

  /***
   * Retourne les rubriques liées à une rubrique.
   *
   * @param _variable
   *          Rubrique à partir de laquelle on cherche les autres
   * @return les rubriques liées, la rubrique passée en premier
   */
  public Object[] getLinkedItems(HFField _variable) {
    // A null field gives an empty array. Without a primary item, the list is built from the
    // registered fields. Otherwise the result is the field alone, or the field followed by the
    // primary item.
    if (_variable == null)
      return new HFField[0];
    else if (primaryItem == null) {
    	boolean variablePrimaireTrouvee = false;
      ArrayList<HFField> alRubs = new ArrayList<HFField>();
      ArrayList<String> alNoms = new ArrayList<String>();
      alRubs.add(_variable);
      alNoms.add(_variable.getNom());
      estDefini = true;

      // position d'insertion des rubriques de type 2 (avant la première rubrique de type 0 retenue)
      int posVarIndex = -1;
      for (HFField col : rubs.values()) {
        if (col.getNom().equals(_variable.getNom()))
          continue;

        // The first unique field ends the scan and is returned paired with the passed field.
        // Everything gathered so far is dropped.
        if (col.estUnique()) {
          if (col.getNom().equals(_variable.getNom()))
            return new HFField[] { _variable };
          return new HFField[] { _variable, col };
        }

        if (col.getTypeIndex() == 1) {
          // A composite field is skipped if any of its component names is already taken. If it is
          // kept, all of its component names are recorded.
          if (col.estCompose()) {
            boolean bTrouve = false;
            Iterator<?> itVarComposantes = col.getComposantes();
            while (itVarComposantes.hasNext())
              if (alNoms.contains(itVarComposantes.next().toString())) {
                bTrouve = true;
                break;
              }

            if (!bTrouve) {
              // Each type-1 field goes in at index 1, so several of them end up in reverse order
              // of registration, right after the passed field.
              alRubs.add(1, col);
              Iterator<?> itVarInd = col.getComposantes();
              while (itVarInd.hasNext())
                alNoms.add(itVarInd.next().toString());
            }
          } else if (!alNoms.contains(col.getNom())) {
            alRubs.add(1, col);
            alNoms.add(col.getNom());
          }
          variablePrimaireTrouvee = true;
        } else if (col.getTypeIndex() == 2) {
          if (col.estCompose()) {
            boolean bTrouve = false;
            Iterator<?> itVarComposantes = col.getComposantes();
            while (itVarComposantes.hasNext())
              if (alNoms.contains(itVarComposantes.next().toString())) {
                bTrouve = true;
                break;
              }

            if (!bTrouve) {
              // Type-2 fields go before the first type-0 field that was kept. For example, fields
              // A (type 0) then B (type 2) give [field, B, A].
              if (posVarIndex == -1)
                alRubs.add(col);
              else
                alRubs.add(posVarIndex, col);
              Iterator<?> itVarInd = col.getComposantes();
              while (itVarInd.hasNext())
                alNoms.add(itVarInd.next().toString());
            }
          } else if (!alNoms.contains(col.getNom())) {
            if (posVarIndex == -1)
              alRubs.add(col);
            else
              alRubs.add(posVarIndex, col);
            alNoms.add(col.getNom());
          }
        } else if (col.getTypeIndex() == 0) {
          // Memo fields and names already present are never added.
          if ( !col.estMemo( ) && !alNoms.contains(col.getNom())) {
            if (posVarIndex == -1)
              posVarIndex = alRubs.size();
            alRubs.add(col);
            alNoms.add(col.getNom());
          }
        }
      }
      // This ends true only if at least one type-1 field was seen.
      estDefini = variablePrimaireTrouvee;
      // ArrayList.toArray() returns an Object[], not an HFField[], so callers cannot cast this
      // result to HFField[].
      return alRubs.toArray();

    } else if (primaryItem .getNom().equals(_variable.getNom()))
      return new HFField[] { _variable };
    else
      return new HFField[] { _variable, primaryItem  };
  }

  public boolean performAction(int _order, WDJaugeJNI _progress, int _orderTotal) {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      try {
        boolean bReturn = getHfSession ().executerAvecJauge(handle, _order, _progress, _orderTotal);
        if (bReturn == false)
          WDHF_Manager.traiterErreur(h);
        return bReturn;
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
    }

    // This is reached both when not connected and when the native call threw. Either way error
    // 73001 is recorded and false is returned.
    WDHF_Contexte.getInstance().ajouterErreur(new ErreurHF(73001, MessageFormatter.formater(messages[11], WDAppelContexte.getContexte().getNomTraitement()), getNomLogique()));
    return false;
  }

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// correspondance entre l'ordinal de la propriété et les cas traités
		switch(HFRequestProprietes.correspondance[propriete.ordinal()])
		{
			case 1 :
				return new WDBooleen(testerEtat());
			case 2 :
				return new WDEntier4(lireEntier(16));
			case 3 :
				return new WDEntier4(lireEntier(18));
			case 4 :
				return new WDEntier4(lireEntier(17));
			case 5 :
				return new WDChaine(lireChaineHf(2));
			case 6 :
				return new WDChaine(getNomLogique());
			case 7 :
				return new WDEntier4(72);
			default :
				return super.getProp(propriete);
		}
	}

  public void registerItem(HFField pColonne)
  {
    // les rubriques sont identifiées par leur nom normalisé
    String name = StringUtils.normaliserNom(pColonne.getNom());
    String upper = StringUtils.toCle( name );
    // The index is the map size before insertion, so fields get 0, 1, 2 in registration order. A
    // later primary field replaces an earlier one as primaryItem.
    pColonne.setIndice( rubs.size() );
    rubs.put(upper, pColonne);

    if ( pColonne.estPrimaire() )
      primaryItem = pColonne;

    pColonne.setRequete( this );
  }

  public boolean openOrCreate(final String chemin, final int modeOuverture) {
    if (estConnecte()) {
      boolean resultat = false;
      final WDHF h = getHfSession();
      try {
        resultat = h.ouvrir(getIdentifiant(), chemin, modeOuverture);
        if (!resultat) {
          WDHF_Manager.traiterErreur(h);
        }
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return resultat;
    }
    // Once opened without a connection, later calls return true without looking at the new mode.
    if (estOuvert) {
      return true;
    }
    // This is set before the connection is looked up, so it changes even if the open fails.
    byForce = (modeOuverture == 1);
    WDHF_Connexion connexion = this.getConnexion2("", true, false);
    if ( connexion == null) {
      return false;
    }
    SqlFormatter manager = connexion.getGestionnaire();
    final String cheminFichier = getPath( true , manager);
    final String requete = manager.buildUrl(connexion.getGestionnaire().getColumnList(this), cheminFichier, "", "", 1);
    if (!connexion.getGestionnaire().setAutoCommit(requete, false)) {
      this.handleError( connexion , ""  );
      // For this precision code, the data file is created when the project allows it, and then the
      // open is tried again.
      if (connexion.getGestionnaire().getPrecision() == 70018) {
        // création automatique du fichier de données si elle est autorisée
        if( WDAppelContexte.getContexte().getProjet().isCreationAutoFichierDonnees() && this.saveRecord(chemin, "", "", 1, false) )
          return openOrCreate(chemin, modeOuverture);
      }
      return false;
    }
    this.estOuvert = true;
    return true;
  }

  public long getCount() {
    if (estConnecte()) {
      WDHF h = getHfSession ();
      // The result is -1 on a native error or an exception, and 0 when not connected.
      long l = -1;
      try {
        l = h.getNbEnregistrements(handle);
        if (l == -1)
          WDHF_Manager.traiterErreur(h);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return l;
    }

    return 0L;
  }

  public long findRecordIndex(int _status, String whereClause, HFField _colum, boolean _filter) {

    if (estConnecte()) {
      WDHF h = getHfSession ();
      long index = -1;

      try {
        index = h.getIndexEnregistrement(handle, _status);
        if (index == -1)
          WDHF_Manager.traiterErreur(h);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return index;
    }

    WDHF_Connexion connection = this.getConnexion2("", true, true);
    if (connection == null) {
      return -1L;
    }

    String request = messages[69];
    String rubrique = getNomRubrique( _colum , true );
    String where;

    // A search on the given field takes precedence over the current filter. The filter is used
    // only when requested and when its condition is not empty. whereClause must not be null.
    if (whereClause.equals("") == false && _colum != null) {
      // requête de recherche sur la rubrique
      where = messages[3] + construireCondition(_colum, whereClause, 2, true, true, false);
    } else if (_filter && hasBornes() && borne.getCondition().equals("") == false) {
      // requête restreinte au filtre en cours
      where = messages[3]
          + borne.getCondition();
    } else {
      where = "";
    }

    request = connection.getGestionnaire().buildUrl(request, rubrique, where, "", -1);
    if (!connection.getGestionnaire().setAutoCommit( request , true )) {
      handleError( connection , "" );
      return -1L;
    }

    Integer result = connection.getGestionnaire().getTypeCode( 1 , true );
    if (result == null) {
      handleError( connection , "" );
      return -1L;
    }
    // The result is -1 if building or running the request fails.
    return result.intValue();
  }

  public boolean seekRecord(long _index, long _index2) {
    final boolean bEstConnecte = estConnecte();
    final long idLong = _index;
    if (bEstConnecte) {
      WDHF h = getHfSession ();
      boolean bResult = false;
      try {
        // The second argument is narrowed to int, so values outside the int range wrap.
        bResult = h.positionner( handle , _index , (int)_index2 );
        if (bResult == false)
          WDHF_Manager.traiterErreur(h);
      } catch (WDJNIException e) {
        WDHF_Manager.traiterException(e, h);
      }
      return bResult;
    } else {

      // seule la position 0 est acceptée hors connexion
      if (idLong != 0) {
        signalerErreur(MessageFormatter.formater(messages[9], String.valueOf(idLong)));
        return false;
      }
      // In forced mode an error is reported, but positioning still goes ahead.
      if (byForce) {
        signalerErreur(MessageFormatter.formater(messages[7], getNomLogique()));
      }
      if (cache == null) {
        signalerErreur(MessageFormatter.formater(messages[8], getNomLogique()));
        return false;
      }
      final boolean bRet = positionnerCache();
      // After a successful reposition, the current field's cursor is reset.
      if (bRet && ( rubCurrent !=null) && ( rubCurrent .getCurseur()!=null)) {
        rubCurrent .getCurseur().reinitialiser();
      }
      return bRet;
    }
  }

  @Override
  public WDEntier4 getNbRubriqueMemo()
  {
    // This counts only the memo fields among the registered fields.
    int iNbRub = 0;

    for( HFField col : rubs.values() )
    {
      if ( col.estMemo() )
        iNbRub++;
    }

    return new WDEntier4( iNbRub );
  }

}
