package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.annotation.ApiClass;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Classe de gestion des requêtes HF.
 */
@ApiClass(api=WDAPIHF.class)
public class HFRequest extends DatabaseObject
implements HFDatabase,HFWritable,ConnexionListener
{
	// Déclaration des liste des colonnes de la requete HF en cours
	protected LinkedHashMap<String,HFField> columns = new LinkedHashMap<String,HFField>();
	
	// Position de la requete HF en cours
	protected int position = 0;
	
	protected boolean changed = false;
	protected boolean found = false;
	/** Gestion de l'execution de la requete Local */
	protected boolean actif = true;
	
	protected Object[] anciennesValeurs = null;
	protected Object[] nouvellesValeurs = null;
	
	protected Object[] cleUnique = null;
	
	protected boolean estDefini = false;

	// Filtre W-langage pour la requete HF en cours
	protected Filtre borne = null;
	protected boolean bornesActives = false;

	/**
	 * Cache des entrées, indexé par identifiant.
	 */
	protected HashMap cache = null;

	// Handle utilisé lors des appels Natifs JNI
	protected long			handle;
	private static final String[] messages;

	/**
	 * Fonction interne appelée par l'API pour fermer une requête HF
	 * @return Vrai en cas de succès.
	 */
	public boolean release2()
	{
	  boolean rc = false;
  	if( estConnecte())
  	{
      WDHF hf = getHfSession();
  		try
  		{
  			rc = getHfSession().releaseQuery( handle);
  			if( !rc)
  			{
  				WDHF_Manager.reportHandleError( hf);
  			}
  		}
  		catch(WDJNIException e)
  		{
  			WDHF_Manager.handleException(e,hf);
  		}
  	}
  	else
	  {
			// In disconnected mode, closing only switches bounds off and re-applies the filter.
			// This always succeeds.
			if(	(borne != null) &&
					hasBornes())
			{
				// Bounds are turned off before re-applying the filter so that the bound is no
				// longer taken into account.
				bornesActives = false;
				appliquerFiltre();
			}
			rc = true;
	  }
  	return rc;
	}

	/**
	 * Procedure interne à l'API permettant d'écrire un blob
	 */
	public boolean writeBlob(HFField poBlob,String fileName,int position,String password)
	{
		File file = null;
		boolean rc = false;
		// An empty file name leaves file null, so the blob value is taken from the field itself.
		if(!fileName.equals(""))
		{
			file = fr.pcsoft.wdjava.file.FileHelper.getFile(fileName);
		}
		if(poBlob.getType()!=30)
		{
			WDErreurManager.declencherErreur(MessageFormatter.format(messages[39],poBlob.getName(),getName()));
		}
		if( estConnecte())
		{
	    WDHF hf = getHfSession();
			try
			{
				rc = hf.setBlob(handle,poBlob.getNativeId(),fileName,position,password);
				if(!rc)
				{
					WDHF_Manager.reportHandleError( hf);
				}
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleException(e,hf);
			}			
		}
		else
		{
			// The first disconnected write snapshots the current values, and later writes update
			// that pending copy.
			if(nouvellesValeurs == null)
			{
				nouvellesValeurs = getValues();
			}
			if(file==null)
			{
				nouvellesValeurs[poBlob.getIndex()] = poBlob.getValue();
			}
			else
			{
				// on lit le contenu du fichier pour en faire un champ Blob
				try {
          nouvellesValeurs[poBlob.getIndex()] = new WDChaine(StreamUtils.openInputStream(file,null));
        } catch (NumberedFile e1) {
          WDErreurManager.declencherErreur(e1.getMessage());
          return false;
        }
			}
			rc = true;
		}
		return rc;
	}

	/**
	 * Suppréssion de la donnée en cours
	 */
	public final boolean removeEntry(Integer piDataID,boolean pbSupHF,boolean pbTraceExc)
	{
	  boolean bOk;
	  // The id -1 is rejected before the session or the cache is touched.
	  if(piDataID==-1) return false;
	  bOk = true;

	  // When pbSupHF is false, only the cache entry is dropped and the result is true.
	  if( pbSupHF)
	  {
	    WDHF hf = getHfSession();
			try
			{
				bOk = hf.deleteEntry(piDataID);
				if(!bOk)
				{
					if(pbTraceExc)
					{
						WDHF_Manager.reportHandleError( hf);
					}
				}
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleException(e,hf);
			}			
	  }
	  
	  // The cache entry is removed even when the deletion failed.
	  if(cache!=null)
	  {
	    cache.remove(piDataID);
	  }
	  return( bOk);
	}

	/**
	 * Parcours de la requête à partir d'une rubrique
	 * @param poChampMere Rubrique de parcours
	 * @param pbRechercheCourant Sens de parcours demandé
	 * @param pbRazRelatives Transmis lors de l'affectation des valeurs lues
	 * @param lNombre_enreg Nombre d'enregistrements à avancer
	 * @param plOffset Transmis au parcours en mode connecté
	 * @return Vrai si un enregistrement a été lu
	 */
	public boolean browse(HFField poChampMere,boolean pbRechercheCourant,
				boolean pbRazRelatives, long lNombre_enreg,long plOffset)
	{
		if(poChampMere == null) return false;

		if(estConnecte())
		{
			// In connected mode, browsing is delegated, and the offset is narrowed to int.
			return( fetchItem( poChampMere,pbRechercheCourant,
		                     pbRazRelatives, lNombre_enreg,(int)plOffset));
		}
		
		DbRecordSet recordSet = poChampMere.getRecordSet();
		
		if(recordSet == null)
		{
			signalerErreur(MessageFormatter.format(messages[12], poChampMere.getName(), this.getName()));
		}
			
		final boolean branchASC = recordSet.isAscending();
		// Direction is taken relative to the record set's stored order, so a forward request on a
		// descending set reads backward in it.
		boolean browseReq = (branchASC)?pbRechercheCourant:!pbRechercheCourant;
	
		updatePosition: 
		{		
			// The record set is behind this request's position, so its loaded rows are skipped.
			// The block is left to rebuild the query from the reference values set here.
			if(recordSet.getPosition()<position)
			{
				recordSet.setPosition(position);
				recordSet.setCursor(-1);
				recordSet.setAscending(pbRechercheCourant);
				
				// After a change, the reload is anchored on the unique key when there is one, and
				// otherwise on the values read before the change.
				if(this.changed)
				{
					if(cleUnique!=null)
					{
						recordSet.setReferenceValues(cleUnique);
					}
					else
					{
						recordSet.setReferenceValues(anciennesValeurs);
					}
				}
				break updatePosition;
			}

			// Lecture dans les lignes déjà chargées
			Object[] rows = null;

			if(lNombre_enreg == 1)
			{
				if(browseReq)
				{
					rows = recordSet.nextRow(this);
				}
				else
				{
					rows = recordSet.previousRow(this);
				}
			}
			else
			{
				if(browseReq)
				{
					rows = recordSet.skipForward((int)lNombre_enreg, this);
				}
				else
				{
					rows = recordSet.skipBackward((int)lNombre_enreg, this);
				}
			}

			if(rows != null)
			{				
				setValeurs(rows, pbRazRelatives);
				
				return true;
			}

			// Everything has been loaded and the end is reached, so no query is needed.
			if( recordSet.isComplete() && ( recordSet.isAtEnd()))
			{
				return false;
			}

			if( ((browseReq) && ( recordSet.isAtEnd()))
			    ||
			    ((!browseReq) && (recordSet.getCurrentIndex()==0))
			    ||
			    ((recordSet.isPartial()) && (!recordSet.canFetchMore()))
			  )
			{
				// At a boundary of the loaded rows, stop only if there is no condition and no more
				// partial fetch is possible. Otherwise fall through and query again.
				if( (recordSet.getCondition() == null) &&
				    !((recordSet.isPartial()) && (recordSet.canFetchMore())) )
				{
					return false;
				}
			}

			recordSet.setPosition( this.position);
			recordSet.setCursor( -1);
			recordSet.setAscending( pbRechercheCourant);
		}

		// The set is marked incomplete before it is filled again by the new query.
		recordSet.setComplete(false);
		WDHF_Connexion connexion = getConnexion2("",true,true); 

		if(connexion == null) return false;

		String tableName = connexion.getSqlFormatter().getTableName(this);
		String whereClause = getClauseRubrique(poChampMere, recordSet.isAscending());
		Object[] order = getRubriquesCle(poChampMere);
		String column = "";
		String where = "";
		
		if((order != null) && (order.length>0))
		{
		  Object[] values = null;
			if(recordSet.getKeyValues() == null)
			{
			  values = anciennesValeurs;
			}
			else
			{
			  values = recordSet.getKeyValues();
			}

			// No key values can anchor the WHERE clause, so there is nothing to browse from.
			if(values == null) return false;
			
			where = getClauseValeurs(order, recordSet.isAscending(), values);
			
			if( hasBornes() && poChampMere.isFiltered())
			{
				where+=messages[5]+borne.getSqlCondition();
			}
      column = getClauseTri(order,recordSet.isAscending());
		}

		// Nombre maximal d'enregistrements avancés par requête
		final long IN_NB = 100;
    long cursorAvance = 0;
		if(lNombre_enreg > 1)
		{
			recordSet.setBuffered(false);
      // Worked example: 5 records gives cursorAvance 4, and 250 records gives cursorAvance 100, so
      // one query never advances more than IN_NB records.
      cursorAvance = (lNombre_enreg > IN_NB)? IN_NB: lNombre_enreg-1;
		}

    String sSqlRequest;
		if(lNombre_enreg > 1)
		{
			// Number of rows to skip before the fetched block: 250 - 100 - 1 = 149, while 5 - 4 -
			// 1 = 0. With 0, no skip query is needed.
			long lOffsetFirst = lNombre_enreg - cursorAvance - 1;
			long lOffsetLast  = recordSet.getSize();

			SqlFormatter formatter = connexion.getSqlFormatter();
			if( formatter.supportsOffset())
			{
			  HFField poField;
			  
			  poField = getIndexCourant();
			  sSqlRequest = formatter.buildSelect( tableName,whereClause,where,column,
			                       lOffsetFirst,lOffsetLast,
			                       poField.getSqlName(true, formatter),
			                       pbRechercheCourant);
			}
			else
			{
        // Without offset support, a non-zero skip is done in two queries. The first reads only the
        // key columns to find the starting row, and the second filters on that row's key.
        if(lOffsetFirst != 0)
			  {
			    StringBuffer colList = new StringBuffer(" ");
			    for(int i=0;i<order.length;i++)
			    {
			      if(i>0)
			      {
			        colList.append(messages[25]);
			      }
			      colList.append(((HFField)order[i]).getSqlName(true, formatter));
			    }
			    String sSelectList = colList.toString();
		      String sSubSqlRequest = formatter.buildSelect(sSelectList,whereClause,where,column,(int)lOffsetFirst);
		      // On dégroupe en 2 requêtes.
		      // 1ère requête : on ne projette que la clé.
		      if( tryConnect(sSubSqlRequest,connexion,true) )
		      {
		        // Reconstitue le tableau de résultat
		        Object[] oRow = formatter.readKeyRow( order,columns.size(),(int)lOffsetFirst);

		        if(oRow!=null)
		        {
		          // Passe à la 2eme requête ... avec clause supplementaire
		          sSqlRequest = formatter.buildSelect(tableName,whereClause,
		                               getClauseValeurs(order,pbRechercheCourant,oRow),
		                               column,(int)lOffsetLast);
		        }
		        else
		        {
		          found = false;
		          actif = true;
		          if(formatter.getErrorCode() != 0)
		          {
		            handleError(connexion,"");
		          }
		          return false;
		        }
		      }
		      else
			    {
				    return( false);
			    }
			  }
			  else
			  {
          sSqlRequest = formatter.buildSelect(tableName,whereClause,where,column,(int)lOffsetLast);
			  }
			}
		}
		else
		{
		  sSqlRequest = connexion.getSqlFormatter().buildSelect(tableName,whereClause,where,column,recordSet.getSize());
		}

		if( tryConnect(sSqlRequest,connexion,true) )
		{					
			int nbUpdate = recordSet.getSize();

			// Recherche des données et sauvegarde en cache des valeurs recuperer pour
			// ne pas avoir à les relire une seconde fois avec NextRec
			int j = connexion.getSqlFormatter().fetchRows(this,recordSet);
			if(j < nbUpdate)
			{
				// A count of 0 or less means no row was read. Only -1 is reported as an error.
				if(j<=0)
				{
					if(j == -1)
					{
						handleError(connexion,"");
					}
					found = false;
					actif = true;
					return false;
				}

				if(cursorAvance == 0)
				{
					if(j <= 0)
					{
						actif = true;
						return false;
					}
				}
				else if(j < cursorAvance+1)
				{
					actif = true;
					return false;
				}
			}

			if(cursorAvance > 0)
			{
				// The cursor is placed one before row index cursorAvance so that the following
				// nextRow call reads that row; for example, cursorAvance 4 gives cursor 3.
				recordSet.setCursor((int)(cursorAvance - 1));
			}
			Object[] rows = recordSet.nextRow(this);
			if(rows == null) return false;

			setValeurs(rows,pbRazRelatives);

			// setValeurs decides the result through found, so a row can be read and still yield
			// false.
			return this.found;
		}
		
		return false;
	}

	  /**
	   * Parcours de la requête à partir d'une rubrique, avec prise en compte
	   * des options de sélection transmises dans plLigne.
	   * @param poChampAuto Rubrique de parcours
	   * @param pbDirectionASC Sens de parcours
	   * @param pbMemoFlag Transmis lors de l'affectation des valeurs lues
	   * @param plLigne Options de parcours
	   * @return Vrai si un enregistrement a été lu
	   */
	  public boolean browseFlagged(HFField poChampAuto, boolean pbDirectionASC,
	                            boolean pbMemoFlag, long plLigne)
	  {
   	if(poChampAuto == null) return false;
   	
   	if(estConnecte())
   	  return updateState(poChampAuto, pbDirectionASC, pbMemoFlag, (int)plLigne);
   	
   	// Both option bits are tested independently in plLigne.
   	boolean bSelection         = ((plLigne & 0x2000L) == 0x2000L);
   	boolean bSelectionFiltreToo= ((plLigne & 0x4000L) == 0x4000L);

   	if( (poChampAuto.getRecordSet() != null) )
   	{
   		DbRecordSet retour = poChampAuto.getRecordSet();
   		
   		if(bSelection)
   		{
   			// Already loaded rows are reused only without a condition, in the same direction and
   			// once the set is at its end.
   			if((retour.getCondition()==null) &&
   			   (pbDirectionASC == retour.isAscending()) &&
   			   (retour.isAtEnd()))
   			{
   				Object[] rowFlag = null;

   				if(pbDirectionASC == retour.isAscending())
   				{
   					rowFlag = retour.firstRow(this);
   				}
   				else
   				{
   					rowFlag = retour.lastRow(this);
   				}

   				if(rowFlag != null)
   				{
   					setValeurs(rowFlag,pbMemoFlag);
   					return true;
   				}
   				else return false;
	      	}
	      }
	      else
	      {
	      	// Otherwise the set is detached from the item so that a new one is built by the query
	      	// below.
	      	retour.setPosition(this.position);
	      	poChampAuto.setRecordSet(null);
	      }
	   }


	   WDHF_Connexion connexion = getConnexion2("",true,true);
	   if(connexion == null) return false;
	   String sSqlRequest = null;

	   String tableName   = connexion.getSqlFormatter().getTableName(this);
	   String whereClause = getClauseRubrique(poChampAuto,pbDirectionASC);
	   Object[] rRa     = getRubriquesCle(poChampAuto);
	   String column    = "";
	   String where     = "";

	   if((rRa != null) && (rRa.length>0))
	   {
	  	// The filter is applied when the bound is on this item, or when bit 0x4000 asks for it on
	  	// any item.
	  	if( hasBornes() &&
	  	    (borne.getItemName().equals(poChampAuto.getName()) || bSelectionFiltreToo) )
	  	{
	  		poChampAuto.setFiltered(true);
	  		where = messages[3]+borne.getSqlCondition();
	  	}
	  	else if( (borne != null) && !poChampAuto.getName().equals(borne.getItemName()) )
	  	{
	  		poChampAuto.setFiltered(false);
	  	}
	  	column = getClauseTri(rRa,pbDirectionASC);
	   }

	   DbRecordSet newRecordSet = new DbRecordSet(poChampAuto,this.position);
	   int nbLigne = newRecordSet.getSize();
	   // When the request is not defined, the row limit is -1 and the set is marked unlimited
	   // below.
	   if(!estDefini)
	   {
	   	nbLigne = -1;
	   }

	   sSqlRequest = connexion.getSqlFormatter().buildSelect(tableName,whereClause,where,column,nbLigne);
	   if( tryConnect(sSqlRequest,connexion,true) )
	   {
	  	poChampAuto.setRecordSet(newRecordSet);
	  	newRecordSet.setAscending(pbDirectionASC);

		  int nbUpdate = newRecordSet.getSize();
		  // Recherche des données et sauvegarde en cache des valeurs recuperer pour
		  // ne pas avoir à les relire une seconde fois avec NextRec
		  int j = connexion.getSqlFormatter().fetchRows(this,newRecordSet);

		  if(j < nbUpdate)
		  {
		  	if(j<=0)
		  	{
		  		if(j==-1)
		  		{
		  			handleError(connexion,"");
		  		}
		  		found = false;
		  		actif = true;
		  		return false;
		  	}
		  }
		  newRecordSet.setUnlimited(!estDefini);
		  Object[] rows = newRecordSet.firstRow(this);
		  if(rows == null) return false;
		  setValeurs(rows,pbMemoFlag);

		  return this.found;
	   }
	   
	   return false;
	}

	
	}
