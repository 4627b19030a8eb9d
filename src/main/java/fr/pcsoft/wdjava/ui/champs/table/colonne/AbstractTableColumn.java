package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.navigation.Accessor;
import fr.pcsoft.wdjava.core.navigation.Path2;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDType;
import fr.pcsoft.wdjava.database.hf.HFInfo2;
import fr.pcsoft.wdjava.database.hf.liaison.LiaisonFichierHF;
import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionChamp;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.databinding.accessor.ChampAccessor;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.menu.MenuContextuel;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public abstract class AbstractTableColumn<T extends ChampBase> extends FocusableChamp implements ColumnApi
{	
	private String	title;
	
	/**
	 * Indicateurs de la colonne (voir les constantes FLAG_*).
	 */
	int flags;
	
	private static final int FLAG_MULTILINE=0x01;
	private static final int FLAG_INVISIBLE=0x02;
	private static final int FLAG_HIDDEN_INITIAL=0x04;
	private static final int FLAG_SORTABLE=0x08;
	private static final int FLAG_DRAGGABLE=0x10;
	private static final int FLAG_ADJUSTABLE=0x20;
	private static final int FLAG_SEARCH_FILTER=0x40;
	private static final int FLAG_MODIFIED=0x80;
	private static final int FLAG_NOT_DRAWN=0x100;
	private static final int FLAG_NUMERIC_VALUES=0x200;
	private static final int FLAG_CUSTOM_BACKGROUND=0x400;
	
	@Override
	public WDObjet getVerifieOrthographe() {
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_VERIFIEORTHOGRAPHE);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
	}
	
	/**
	 * Stocke le champ associé à la colonne.
	 */
	protected T champ;
	/**
	 * Permet de définir la table parente.
	 */
	protected WDTable table=null;
	/**
	 * Cet index indique le numéro de la colonne dans l'ordre de création.
	 */
	private int creationIndex=0;
	
	private String note=null;
	private String titleNote=null;
	
	/**
	 * Largeur actuelle de la colonne en pixels.
	 */
	private int largeur=0;
	/**
	 * Largeur initiale de la colonne en pixels.
	 */
	private int largeurInitiale=0;
	/**
	 * Permet de stocker la largeur minimum de la colonne en pixels.
	 */
	private int largeurMinimum=0;
	/**
	 * Position X de la colonne.
	 */
	private int positionX=0;
	/**
	 * Taux d'ancrage en largeur.
	 */
	private int tauxAncrageLargeur=0;
	
	protected MenuContextuel menuContextuel=null;
	
	protected boolean menuActif=true;
	
	private static final String[] libelles=new String[]{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};

	/**
	 * Couleur actuelle du texte, -9999 si aucune couleur n'est spécifiée.
	 */
	private int couleur=-9999;
	/**
	 * Couleur actuelle du fond.
	 */
	private int couleurFond=0;
	/**
	 * Style du fond des cellules (mode d'affichage). 
	 */
	private int styleFond=0;

	public AbstractTableColumn()
	{			
		super();
		champ=createChamp();
	}
	
	protected abstract T createChamp();
	
	protected final void setNote(String titre,String note)
	{
		this.note=note;
		titleNote=titre;
	}
	
	@Override
	public final void setNote(String note)
	{
		this.note=note;
	}
	
	@Override
	public final WDBooleen getMultiligne()
	{
		return new WDBooleen((flags&FLAG_MULTILINE)==FLAG_MULTILINE);
	}

	@Override
	public final WDBooleen getModifie()
	{
		return new WDBooleen((flags&FLAG_MODIFIED)==FLAG_MODIFIED);
	}
	
	@Override
	public final void setPoliceTaille(int taille)
	{
		if(isFenetreCree())
		    onColumnPropertyChanged(EWDPropriete.PROP_POLICETAILLE, new WDEntier4(taille));
		else
			champ.setPoliceTaille(taille);
	}

	
	public final void setFont(FontImpl font) 
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			font.applyToTextView((TextView)compPrincipal);
		}
	}
	
	@Override
	public final void setLargeurMin(int largeurMin)
	{
		largeurMinimum = UnitConverter.toPixels(largeurMin,table.getDisplayUnit());
        if(largeurMinimum>largeur)
        	setWidth(largeurMinimum,false);
	}
	
	@Override
    public final WDType getValeurAffichee() 
    {		
		int rowIndex=table.getIndiceElementCourant();
		if(rowIndex>=0)
			return getProxy(ValueConverter.toInternalIndex(rowIndex)).getValeurAffichee();
		return new WDChaine("");
    }
	
	public boolean isEnabled()
	{
	    return nativeMode!=4 && table!=null && table._getEtat()!=4;
	}
	
	@Override
	public boolean isEditable()
	{
		return nativeMode == 0;
	}
	

	@Override
    public final WDEntier4 getTaille() 
	{			
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_TAILLE);
		return prop instanceof WDEntier4?(WDEntier4)prop:new WDEntier4(prop.getInt());
	}
	
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();			
		if(champ!=null)
			champ.terminerInitialisation();
        // Création de l'attribut associé à la colonne servant à stocker sa valeur.
		WDAttributZR attribut=table.creerAttribut(libelles[6]+champ.getName(), EWDPropriete.PROP_VALEUR, champ);
		if(champ.getLiaisonDataBinding()!=null)
    		attribut.setLiaisonDataBinding(champ.getLiaisonDataBinding());
        
        // On déclare à la table que la colonne a été correctement initialisée
        table.onColumnInitialized(this);
	}	
	
	@Override
	public void setCurseurSouris(String valeur)
	{
	    champ.setCurseurSouris(valeur);
	}
	
	@Override
	public void setCurseurSouris(int valeur)
	{
	    champ.setCurseurSouris(valeur);
	}
	
	@Override
	public final void setCadrageHorizontal(int typeCadrage)
	{
        View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			EditTextUtils.setHorizontalAlignment((TextView)compPrincipal, typeCadrage);
		} else {
			super.setCadrageHorizontal(typeCadrage);
		}
		table.updateContenu();
	}

	
	@Override
    public final WDEntier4 getCadrageVertical()
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			return new WDEntier4(EditTextUtils.getVerticalAlignment((TextView)compPrincipal));
		} else {
			return super.getCadrageVertical();
		}
	}
	
	@Override
	public final WDChaine getFormatMemorise()
	{ 
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_FORMATMEMORISE);
		return (prop instanceof WDChaine)?(WDChaine)prop:new WDChaine(prop.getString()); 
	}
	
	@Override
	public final void setMasqueAffichage(WDObjet valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_MASQUEAFFICHAGE,valeur);
		else
			champ.setMasqueAffichage(valeur);
	}
	

	@Override
	public final ColumnApi cloneColumn(String nomColonne)
	{
		try{	
		
			AbstractTableColumn<?> colonne;
			// Vérification que la colonne à créer n'existe pas déjà. 
			if(table.getColumnByName(nomColonne)!=null)
				throw new IllegalArgumentException(MessageFormatter.formatMessage(libelles[3],nomColonne));
			// Création d'une nouvelle colonne du même type que la colonne courante
			try {
				colonne=(AbstractTableColumn<?>)ReflectionUtils.newInstanceSingleArg(getClass(), table.getClass(), table);
			} catch (Exception e) {
				DebugLog.error(libelles[2] +getName(),e);
				return null;
			}
			// Sauvegarde l'état actuel de la fenêtre parente 
			boolean fenetreCree=owner.isFenetreCree();
			try
			{
				// Indique provisoirement que la fenêtre n'est pas créée pendant l'ajout de la colonne
				owner.setFenetreCree(false);
				table.ajouterColonne(nomColonne, colonne);
				// Initalisation minimale de la colonne
				colonne.initialiserObjet();
				// Définir le nom de la colonne
				colonne.setNom(nomColonne);
				table.onColumnCloned(colonne);
			} finally
			{
				// Rétablit l'état de la fenêtre
				owner.setFenetreCree(fenetreCree);
			}
	        colonne.appelPCode(14);
			return colonne;
			
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	@Override
	public final void setVisibleInitial(boolean vi)
	{
		if(isFenetreCree())
	        WDErreurManager.raiseError(MessageFormatter.formatMessage(libelles[1], MessageFormatter.getMessage(libelles[4])));
		setVisible(vi);
		if(!vi)
			flags|=FLAG_HIDDEN_INITIAL;
		else
			flags&=~FLAG_HIDDEN_INITIAL;
	}
	
	
	public void setCellValue(String value, int index)
	{
		WDAttributZR attribut=getAttibuteForValue();
		if(attribut != null) {
			attribut.get(index).setValeur(value);
		}
	}
	

	@Override
	protected void applyState(int etat)
	{
        if(this.table!=null && this.table._getEtat()==4)
        	etat=4;
    	champ.setEtat(etat);
    	// Indicateur que la colonne est activée
    	table.getTableView().setColumnEnabled(this,isEnabled());
		table.updateContenu();
	}
	
	public final void onTableStateChanged(int etat)
	{
		applyState(etat);
	}
	
	@Override
	public final void setEtat(int etat)
	{
		if(nativeMode==etat) {
			if(!isFenetreCree() && table!=null && table._getEtat()==4)
				applyState(nativeMode);
		} else {
			super.setEtat(etat);
		}
	}
	
	@Override
	public final WDEntier4 getEtat()
	{
		return new WDEntier4(nativeMode);
	}
	
	@Override
	public final void setPoliceSoulignee(boolean souligne)
	{

		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICESOULIGNEE,new WDBooleen(souligne));
	    else
	    	champ.setPoliceSoulignee(souligne);
		
	}

	
	@Override 
	public final void setFenetre(WindowInfo fenetre)
	{
		super.setFenetre(fenetre);
		champ.setFenetre(fenetre);
		
	}
	
	@Override
	public ChampBase createChampForColumn()
	{
		return createChamp();
	}
	
	
	@Override
    public final WDObjet getValeur() 
    {
		int rowIndex=table.getIndiceElementCourant();
		if(rowIndex>=0)
				return getProxy(ValueConverter.toInternalIndex(rowIndex)).getValeur();	                                	  
		return new WDChaine("");
    }

	@Override
	public void setVerifieOrthographe(boolean valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_VERIFIEORTHOGRAPHE,new WDBooleen(valeur));
	    else
	    	champ.setVerifieOrthographe(valeur);
	}
	
	
	@Override
	public final void setVisible(boolean valeur)
	{		
		if(valeur && displayState==4)
			valeur=false;
		if(isVisible()!=valeur) {
			if(!valeur)
				flags|=FLAG_INVISIBLE;
			else 
				flags&=~FLAG_INVISIBLE;
			getView().setVisibility(valeur?View.VISIBLE:View.GONE);
			table.onColumnVisibilityChanged(this);
		}
	}
	
	
	@Override
	public final WDChaine getPoliceNom()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICENOM);
		return prop instanceof WDChaine?(WDChaine)prop:new WDChaine(prop.getString());
	} 
	
	@Override
	public final WDEntier4 getCadrageHorizontal()
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			return new WDEntier4(EditTextUtils.getHorizontalAlignment((TextView)compPrincipal));
		} else {
			return super.getCadrageHorizontal();
		}
	}

	public final Path2 getLiaisonDataBinding(){
		Path2 liaison=champ.getLiaisonDataBinding();
		if(liaison instanceof LiaisonFichierHF && ((LiaisonFichierHF)liaison).getSource().equals("")){
			// La source de la liaison n'est pas précisée : on récupère donc le fichier parcouru
			((LiaisonFichierHF)liaison).setSource(table.getFichierParcouru().getString());
		}
		return liaison;
	}
	
	@Override
    public final void setFormatMemorise(String value) 
    {	        
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_FORMATMEMORISE,new WDChaine(value));
		else
			champ.setFormatMemorise(value);
    }

	@Override
	public void setMenuContextuel(WDObjet menu) 
	{
		if(menu==null)
			return;		
		
		if(menu.isMenuContextuel()) {
			menuContextuel=(MenuContextuel)menu;
			menuActif=true;
			table.activerEcouteurClic();
		} else {
			String nomMenu=menu.getString();
			if(nomMenu.equals(libelles[0])) {
				menuContextuel=null;
				menuActif=false; //n'afficher aucun menu
			} else {
				menuContextuel=null;
				menuActif=true;
			}
		}
	}
	
	@Override
	public final void setMasqueSaisie(WDObjet valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_MASQUESAISIE,valeur);
		else
			champ.setMasqueSaisie(valeur);
	}

	/**
	 * Renvoie le filtre de la table.
	 */
	@Override
	public WDChaine getFiltre()
	{
		return table.getFiltre();
	} 
	
	@Override
	public final void setTriable(boolean valeur)
	{ 
		if(valeur) {
			flags|=FLAG_SORTABLE;
		} else {
			flags&=~FLAG_SORTABLE;
		}
		table.updateContenu();
	} 
	
	
	@Override
    public WDChaine getMenuContextuel() 
    {	 
		WDChaine resultat=new WDChaine();
		if(!menuActif)
            resultat.setValeur(libelles[0]);
		else if(menuContextuel!=null)
			resultat.setValeur(menuContextuel.getNomMenu());  
		return resultat;
	}  
	
	@Override
	public final void setMultiligne(boolean valeur)
	{
		if(valeur)
			flags|=FLAG_MULTILINE;
		else 
			flags&=~FLAG_MULTILINE;
		table.updateContenu();
	}
	
	/**
	 * Initialise la liaison d'une colonne.
	 * @param accesseur
	 */
    public final void initLiaison(Accessor accesseur) 
    {
        if(accesseur==null || !(accesseur instanceof ChampAccessor))
            return;
        if(accesseur.getNode() != AccessMode.DIRECT_ACCESS)
        	return;
               
        ChampBase champCol=getChamp();
        if(champCol != null)
        {
	        Path2 liaisonChamp=champCol.getLiaisonDataBinding();
	        if(liaisonChamp instanceof LiaisonFichierHF)
	        {
	        	HFInfo2 info=((LiaisonFichierHF)liaisonChamp).getItemInfo();
	        	if(info!=null)
	        	{
		        	if(!info.isSearchable())
		        	{
		        		setAvecRecherche(false); 
		        		setTriable(false);
	        		}
		        	
		            if(info.isNumeric())
		            {
		                if(nativeMode != 4)
		                	setEtat(1);
		            	flags|=FLAG_NUMERIC_VALUES;
		            }
                	else
                	{
                		flags&=~FLAG_NUMERIC_VALUES;
                	}
	        	}
	        }
        }
    }
	
	public final WDAttributZR getAttibuteForValue()
	{
		return (WDAttributZR) champ.getPremierAttribut();
	}
	
	/**
	 * Propriété indiquant si le texte de la colonne est barré.
	 * @return vrai si le texte de la colonne est barré.
	 */
	@Override
	public final WDBooleen getPoliceBarree()
	{ 
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEBARREE);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
	}

	public void setLiaisonVariable(String variable){
		this.champ.setLiaisonVariable(variable);
	}	
	
	/**
	 * Contenu de la bulle associé au contrôle.
	 * @return contenu de la bulle du contrôle.
	 */
	@Override
	public final WDChaine getBulle() 
	{
		return champ.getBulle();
	}

	@Override
	public void release()
	{
		super.release();
		table=null;
		if(champ!=null)	{
			champ.release();
			champ=null;			
		}
		note=null;
		titleNote=null;
	}

	
	/**
	 * Recherche la valeur spécifiée par <tt>searchedValue</tt> dans la colonne.
	 * @param searchedValue La valeur à rechercher.
	 * @param from Indice de départ de la recherche.
	 * @param to Indice de fin de la recherche.
	 * @return le résultat de la recherche dans la table, ou -1 si la colonne n'a pas d'attribut de valeur.
	 */
	public int seek(String searchedValue,int from,int to)
	{				
		WDAttributZR attribut=getAttibuteForValue();
		if(attribut!=null) {
			return table.chercherElementSurAttribut(attribut, searchedValue, from, to);	
		}
		return -1;
	}
	
	
	@Override
	public final void setLargeur(int largeur)
	{
		setWidth(UnitConverter.toPixels(largeur,table.getDisplayUnit()),false);
	}
	
	
	 
	@Override
	public final void setTaille(int taille)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_TAILLE,new WDEntier4(taille));
		else
			champ.setTaille(taille);
	} 
	
	protected final void setDessinBandeauSelection(boolean montrer)
	{
		if(!montrer)
			flags|=FLAG_NOT_DRAWN;
		else
			flags&=~FLAG_NOT_DRAWN;
	}
	
	public final boolean isSelectorNotDrawn()
	{
		return (flags&FLAG_NOT_DRAWN)==FLAG_NOT_DRAWN;
	}
	
	/**
	 * Permet de récupérer la position Y du curseur de la souris dans la zone associé à la colonne.
	 * @return position Y de la souris
	 */
	@Override
	public int getSourisPosY()
	{
		return table.getSourisPosY();
	}
	
	public View getView()
	{
	    return champ.getCompPrincipal();
	}
	
	@Override
	public final void setEllipse(int valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_ELLIPSE,new WDEntier4(valeur));
		else
			champ.setEllipse(valeur);
	}
	
	/**
	 * Lance l'édition de la cellule de la colonne à la ligne indiquée (ligne courante si l'indice est négatif).
	 */	
	@Override
	public boolean editCell(int rowIndex)
	{
		if(rowIndex<0) {
			// Détermine l'indice de l'élément en cours
			rowIndex=ValueConverter.toInternalIndex(table.getIndiceElementCourant());
        }
		// On vérifie que l'indice de l'élément soit valide
		if(rowIndex>=0 && rowIndex<table.getItemCount())
		{
			// On vérifie que l'édition est activée et que la colonne n'est pas toggle
	        if(isEditable() && !isToggleValueOnClick())
	        {	
	            // Si l'élément n'est pas sélectionné encore on le sélectionne
			    if(!table.getSelectionModel().isSelected(rowIndex))
			        table.getSelectionModel().selectRange(rowIndex,rowIndex);  
			    if(rowIndex<table.getFirstVisibleElement() || rowIndex>table.getLastVisibleElement())
				        table.getPosition(ValueConverter.toExternalIndex(rowIndex));
			    // Activation de l'édition de la cellule
			    table.getEditor().startEditing(rowIndex,null,getChamp());
			    table.getEditor().activate();	
			    return true;
	        }
		}
		return false;
	}

	protected final void setLiaisonFichier(String prefixParam1, String prefixParam2)
	{
		champ.setLiaisonFichier(prefixParam1,prefixParam2);
	}

	protected final void setLiaisonFichier(String prefixParam1, String prefixParam2, String prefixParam3, String prefixParam4, String prefixParam5)
	{
		champ.setLiaisonFichier(prefixParam1,prefixParam2,prefixParam3,prefixParam4,prefixParam5);
	}

	protected final void setLiaisonFichier(String prefixParam1, String prefixParam2, String prefixParam3, String prefixParam4, String prefixParam5,String prefixParam6,String prefixParam7,String prefixParam8)
	{
		champ.setLiaisonFichier(prefixParam1,prefixParam2,prefixParam3,prefixParam4,prefixParam5,prefixParam6,prefixParam7,prefixParam8);
	}

	
	/**
	 * Propriété renvoyant le masque de saisie de la colonne.
	 * @return WDObjet masque de saisie.
	 */
	@Override
	public final WDObjet getMasqueSaisie()
	{
		return getColumnPropertyValue(EWDPropriete.PROP_MASQUESAISIE);
	}
	
	@Override
    public final void setValeur(WDObjet valeur)
    { 
        int rowIndex=table.getIndiceElementCourant();
		if(rowIndex>=0)
	        getProxy(ValueConverter.toInternalIndex(rowIndex)).setValeur(valeur);
    }

	
    @Override
	public final void setHauteur(int valeur)
	{
        WDErreurManager.raiseError(MessageFormatter.formatMessage(libelles[1], EWDPropriete.PROP_HAUTEUR.getNom()));
	}
    
    protected final WDObjet getColumnPropertyValue(EWDPropriete prop)
    {
    	AttributeBinding attribut=champ.getAttribut(prop);
    	if(attribut != null)
    	{
    		return attribut.getValeurDefautAttribut();
    	}else
    	{
    		return champ.getProp(prop);	
    	}
    }

	@Override
	public final void setTypeSaisie(int type)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_TYPESAISIE,new WDEntier4(type));
		else
			champ.setTypeSaisie(type);
	}

	
	@Override
	public final void setLargeurInitiale(int largeurInit)
	{
		largeurInitiale=UnitConverter.toPixels(largeurInit,table.getDisplayUnit());
		// Applique directement la modification à la colonne si la fenêtre n'est pas créée
		if(!isFenetreCree())
			setWidth(largeurInitiale,false);
	}
	
    @Override
	public final WDBooleen getPoliceGras()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEGRAS);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
	}
	
	@Override
	public final WDBooleen getPoliceSoulignee()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICESOULIGNEE);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
		
	}
	
	
	@Override
	public WDObjet getRetraitGauche() {
		return new WDEntier4(0);
	}

	@Override
	public void setRetraitGauche(int retrait) {
	}

	/**
	 * Appelé lorsque la colonne est ajoutée à la table.
	 * @param table
	 */
	public final void onColumnAdded(WDTable table)
	{
        this.table=table;		
        this.creationIndex= this.table.getColumnCount()-1;
        champ.setNom(libelles[5]+this.creationIndex);
        setFont(table.getColumnFont());
	}
	
	public final boolean isResizing()
	{
		return table.getResizingColumn()==this;
	}

	public final boolean isSortable()
	{
		return (flags&FLAG_SORTABLE)==FLAG_SORTABLE;
	}

	@Override
	public final WDChaine getPropLiaisonFichier()
	{
	    return champ.getPropLiaisonFichier();
	}

	@Override
	public final void setPropLiaisonFichier(String valeur)
	{
	    champ.setPropLiaisonFichier(valeur);
	}

	@Override
	public final void setPoliceBarree(boolean barre)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICEBARREE,new WDBooleen(barre));
		else
			champ.setPoliceBarree(barre);
	}

	@Override
	public final void setPoliceItalique(boolean italique)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICEITALIQUE,new WDBooleen(italique));
		else
			champ.setPoliceItalique(italique);
	}

	@Override
	public final void setPoliceGras(boolean gras)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICEGRAS,new WDBooleen(gras));
		else
			champ.setPoliceGras(gras);
	}
	
	/**
	 * Renvoie le taux d'ancrage en largeur de la colonne.
	 */
	@Override
	public final WDEntier4 getTauxAncrageLargeur()
	{
		return new WDEntier4(tauxAncrageLargeur);
	}

	/**
	 * Positionne le taux d'ancrage en largeur de la colonne.
	 * @param prop nouveau taux d'ancrage.
	 */
	@Override
	public final void setTauxAncrageLargeur(int prop)
	{
		tauxAncrageLargeur=prop;
	}
	
	@Override
	public final void setModifie(boolean modifie)
	{
		if(modifie)
			flags|=FLAG_MODIFIED;
		else 
			flags&=~FLAG_MODIFIED;
	}

	@Override
	public final void setStyleFond(int valeur)
	{
		styleFond=valeur;
	}

	@Override
	public final WDChaine getTitre()
	{
		return new WDChaine(getTitle());
	}

	@Override
	public final WDChaine getLibelle()
	{
		return super.getTitre();
	}

	public final String getTitle()
	{
		return title;
	}

	@Override
	public final WDEntier4 getHauteur()
	{
		return table.getHauteur(); // autant utiliser la hauteur de la table
	}

	@Override
	public WDChaine getCurseurSouris()
	{
		return champ.getCurseurSouris();
	}

	@Override
	public final void setDeplacable(boolean valeur)
	{
		if(valeur) {
			flags|=FLAG_DRAGGABLE;
		} else 
			flags&=~FLAG_DRAGGABLE;
	}

	@Override
	public final WDEntier4 getStyleFond() 
	{
		return new WDEntier4(styleFond);
	}
	

	public boolean isWithNumericValues()
	{
		return (flags&FLAG_NUMERIC_VALUES)==FLAG_NUMERIC_VALUES;
	}
	
	public final int getBackgroundColor()
	{
		return couleurFond;
	}

	
	@Override
	public final WDBooleen getPoliceItalique()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEITALIQUE);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
	}
	
	@Override
	public void initColumnForClone(ChampBase champ)
	{
		ChampBase anciennesAnciensAttributs=this.champ;
		try {
			// Le champ de la colonne est provisoirement remplacé par le champ indiqué
			this.champ=(T)champ;
			champ.initialiserObjet();
			// Doit être exécuté une fois le champ affecté
			initChampAssocie();
			champ.setFenetre(getFenetreMere());
			// Applique la police de la table
			setFont(table.getColumnFont());
			champ.terminerInitialisation();
		} finally {
			this.champ=(T)anciennesAnciensAttributs;			
		}
	}
	
	@Override
	public final WDEntier4 getTypeSaisie()
	{ 	
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_TYPESAISIE);
		return prop instanceof WDEntier4?(WDEntier4)prop:new WDEntier4(prop.getInt());
	}

	public final int getAnchroRateWidth()
	{
			return tauxAncrageLargeur;
	}

	@Override
	public final WDEntier4 getPoliceTaille()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICETAILLE);
		return prop instanceof WDEntier4?(WDEntier4)prop:new WDEntier4(prop.getInt());
		
	}
	
	@Override
	public final void setTitre(String titre)
	{
		title=titre;
		if(isFenetreCree())
			table.setColumnTitle(this, title);
	}
	
	@Override
	public final void setCadrageVertical(int cadrage)
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			EditTextUtils.setVerticalAlignment((TextView)compPrincipal, cadrage);
		} else {
			super.setCadrageVertical(cadrage);
		}
		table.updateContenu();
	}

	
	public final int getDisplayIndex()
	{
		return table.getColumnDisplayIndex(this);
	}
	
	@Override
	public boolean isToggleValueOnClick()
	{
		return false;
	}

	public boolean isMultiline()
	{
		return false;
	}

	protected void setMenuContextuelSysteme()
	{
		// Par défaut ne fait rien.
	}
	
	protected void initChampAssocie(){
		// Par défaut ne fait rien.
	}

	@Override
	public void setAgencement(int agencement)
	{
		appliquerAgencement(agencement);
	}

	protected void appliquerAgencement(int agencement)
	{
		// Par défaut ne fait rien.
	}

	@Override
	public final WDEntier4 getLargeurMin()
	{
		return new WDEntier4(UnitConverter.fromPixels(largeurMinimum, 1, table.getDisplayUnit()));
	}

	protected final void setAvecRecherche(boolean rechercheEtFiltre)
	{
		if(rechercheEtFiltre)
			flags|=FLAG_SEARCH_FILTER;
		else
			flags&=~FLAG_SEARCH_FILTER;
	}

	public boolean isWithSearchAndFilter()
	{
		return (flags&FLAG_SEARCH_FILTER)==FLAG_SEARCH_FILTER && nativeMode!=4;
	}
	
	public final void setWidth(int largeur,boolean forceRepaint)
	{
		int largeurAncienne=this.largeur;
		this.largeur = Math.max(largeurMinimum,largeur);
		// Dans le cas où la largeur a changé, on notifie la table
		if(this.largeur!=largeurAncienne && !forceRepaint) {
			table.onColunnSizeChanged(this,largeurAncienne,largeur);
		}
	}

	public final int getCreationIndex()
	{
		return creationIndex;
	} 

	@Override
	public final WDBooleen getVisibleInitial() {
		return new WDBooleen((flags&FLAG_HIDDEN_INITIAL)!=FLAG_HIDDEN_INITIAL);
	}
	
	/**
	 * Propriété permettant de savoir si la colonne est visible dans la table.
	 * 
	 * @return <code>VRAI</code> si la colonne de la table est visible
	 */
	@Override
	public final WDBooleen getVisible()
	{
		return new WDBooleen(isVisible());
	}

	public final boolean isVisible()
	{
		return (flags&FLAG_INVISIBLE)!=FLAG_INVISIBLE;
	}
	
	@Override
	public final WDEntier4 getX() {
		return new WDEntier4(getColumnX());
	}

	@Override
	public final WDEntier4 getY() {
		return new WDEntier4(0);
	}

	@Override
	public final WDObjet getMasqueAffichage() { 
		return getColumnPropertyValue(EWDPropriete.PROP_MASQUEAFFICHAGE);
	}
	
	
	@Override
	public final void setCouleur(int couleur)
	{
		 this.couleur = ColorUtils2.toInternalColor(couleur);
		 table.updateContenu();
	}

	@Override
	public final WDEntier4 getCouleur() 
	{
		int couleur=getTextColor();
		if(couleur!=-9999)
			return new WDEntier4(ColorUtils2.toWLColor(couleur));
		else
			return table.getCouleur();
	}

	@Override
	public final void setCouleurFond(int couleur)
	{
		 couleurFond = ColorUtils2.toInternalColor(couleur);
		 table.updateContenu();
	}

	@Override
	public final WDEntier4 getCouleurFond()
	{
		return champ.getCouleurFond();
	}

	@Override
	public final WDChaine getNote() 
	{
		return new WDChaine(note);
	}

	@Override
	public final WDEntier4 getOccurrence()
	{
		return table.getOccurrence(); 
	}

	@Override
	public final WDBooleen getDeplacable()
	{
		return new WDBooleen((flags&FLAG_DRAGGABLE)==FLAG_DRAGGABLE);
	}

	public final boolean isAdjustable() {
		return (flags&FLAG_ADJUSTABLE)==FLAG_ADJUSTABLE;
	}

	@Override
	public T getChamp() {
		return champ;
	}

	@Override
	public final WDObjet getMotDePasse()
	{
		return champ.getMotDePasse();
	}

	/**
	 * Positionne la valeur de la propriété permettant d'indiquer si l'utilisateur a la possibilité de redimensionner la colonne.
	 * @param prop nouvelle valeur de la propriété
	 */
	protected final void setAjustable(boolean prop)
	{
		if(prop)
			flags|=FLAG_ADJUSTABLE;
		else 
			flags&=~FLAG_ADJUSTABLE;
	}

	@Override
	public final boolean isColonne()
	{
		return true;
	}
	
	@Override
	protected final boolean isGroupable()
	{
		return true;
	}

	@Override
	public int getSourisPosX()
	{
		return table.getSourisPosX();
	}

	@Override
	public final WDEntier4 getCurseur()
	{
		return champ.getCurseur();
	}

	@Override
	public ObjetFils getMonParent()
    {
		return table.getMonParent();
    }

	@Override
	public final WDEntier4 getFinCurseur()
	{
		return champ.getFinCurseur();
	}

	public final int getColumnX() 
	{
		return positionX;
	}

	public final int getMinWidth() 
	{
		return largeurMinimum;
	}

	public final int getWidth()
	{
		return largeur;
	}
	
	@Override
	public final WDEntier4 getLargeurInitiale()
	{
		return new WDEntier4(UnitConverter.fromPixels(largeurInitiale, 1, table.getDisplayUnit()));
	}

	public final void setColumnX(int positionX) 
	{
		this.positionX = positionX;
	}
	
	/**
	 * Applique le filtre indiqué à la table.
	 * @param filtre filtre à appliquer
	 */
	@Override
	public void setFiltre(WDObjet filtre)
	{
		table.setFiltre(filtre);
	}

	@Override
	public final WDBooleen getTriable()
	{
		return new WDBooleen((flags&FLAG_SORTABLE)==FLAG_SORTABLE);
	}

	@Override
	public final void setTitreNote(String valeur)
	{
		titleNote=valeur;
	}

	@Override
	public final WDChaine getTitreNote()
	{
		return new WDChaine(titleNote);
	}
	
    @Override
	public final void setFinCurseur(int fin)
	{
        champ.setFinCurseur(fin);
	}

	@Override
    public final WDTable getTable() 
    {
	    return table;
    }

	@Override
	public final void setLibelle(String libelle)
	{
		setTitre(libelle);
	}

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		if(champ!=null)
			champ.initialiserObjet();
	}

	@Override
	public final void setCurseur(int valeur)
	{
	    champ.setCurseur(valeur);
	}

	@Override
	public void setFichierParcouru(String path)
	{
		table.setFichierParcouru(path);
	}
	
	@Override
	public final RepetitionChamp getProxy(int row)
	{
		return new ColumnRowRenderer(this,table,champ,row);
	}

	@Override
	public final WDObjet get(int row) 
	{
		return getProxy(ValueConverter.toInternalIndex(row));
	}

	@Override
	public final String getNomType()
	{
		return MessageFormatter.formatMessageArgs(libelles[7],new String[]{});
	}
	
	@Override
	public void prendreFocus() throws WDException
	{
		editCell(-1);
	}

	@Override
	protected WDObjet executerTraitement(int indice) 
	{
        switch(indice)
        {
            case 280 :
                return trtClicEnteteColonne();
        }
        return super.executerTraitement(indice);
	}
	
	protected WDObjet trtClicEnteteColonne()
	{	
		return null;
	}

	@Override
	public final void setPoliceNom(String nomPolice)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICENOM,new WDChaine(nomPolice));
		else
			champ.setPoliceNom(nomPolice);
	}

	@Override
	public final WDEntier4 getEllipse()
	{ 
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_ELLIPSE);
		return prop instanceof WDEntier4?(WDEntier4)prop:new WDEntier4(prop.getInt());
	}

	@Override
	public final WDEntier4 getLargeur()
	{ 
		return new WDEntier4(UnitConverter.fromPixels(largeur, 1, table.getDisplayUnit()));
	}

	@Override
	public final void setBulle(String contenuBulle)
	{
		champ.setBulle(contenuBulle);
	} 
	 
	protected void onColumnPropertyChanged(EWDPropriete prop,WDObjet value)
	{
	    champ.setProp(prop,value);
	    table.onChampPropertyValueChanged(champ,prop,value);
	}
	
	@Override
	public WDChaine getFichierParcouru()
	{
		return table.getFichierParcouru();
	}
	
	public boolean isCustomCellBackgroundColor() 
	{
		return (flags&FLAG_CUSTOM_BACKGROUND)>0;
	}

	public final int getTextColor() 
	{
		return couleur;
	}

	private static String decode(char[] chars)
	{
		int length=chars.length;
		for(int i=0;length>i;i++)
		{
			int key;
			switch(i%5)
			{
				case 0:
					key=118;
					break;
				case 1:
					key=103;
					break;
				case 2:
					key=124;
					break;
				case 3:
					key=11;
					break;
				default:
					key=36;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String str)
	{
		char[] chars=str.toCharArray();
		if(chars.length==1)
			chars[0]^=0x24;
		return chars;
	}
}
