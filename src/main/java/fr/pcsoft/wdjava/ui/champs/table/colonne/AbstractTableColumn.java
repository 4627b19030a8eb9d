package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.binding.HFLiaison;
import fr.pcsoft.wdjava.database.hf.binding.ItemBinding;
import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.saisie.BaseChampSaisie;
import fr.pcsoft.wdjava.ui.champs.table.TableRowView;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.menu.MenuContainer;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionChamp;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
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
	
	protected MenuContainer menuContextuel=null;
	private String nomMenuContextuel="";
	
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
	
	public final void setNote(String note)
	{
		this.note=note;
	}
	
	public final WDBooleen getMultiligne()
	{
		return new WDBooleen((flags&FLAG_MULTILINE)==FLAG_MULTILINE);
	}

	public final WDBooleen getModifie()
	{
		return new WDBooleen((flags&FLAG_MODIFIED)==FLAG_MODIFIED);
	}
	
	public final void setPoliceTaille(int taille)
	{
		if(isFenetreCree())
		    onColumnPropertyChanged(EWDPropriete.PROP_POLICETAILLE, new WDEntier4(taille));
		else
			setChampProperty(EWDPropriete.PROP_POLICETAILLE, new WDEntier4(taille));
	}

	
	public final void setFont(FontImpl font) 
	{
		View compPrincipal=champ.getCompPrincipal();
		if(font!=null && compPrincipal instanceof TextView) {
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
    public final WDObjet getValeurAffichee() 
    {		
		int rowIndex=table.getIndiceElementCourant();
		if(rowIndex>=0)
			return getProxy(ValueConverter.toInternalIndex(rowIndex)).getValeurAffichee();
		return new WDChaine("");
    }
	
	public boolean isEnabled()
	{
	    return etat!=4 && table!=null && table._getEtat()!=4;
	}
	
	@Override
	public boolean isEditable()
	{
		return etat == 0;
	}
	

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
		if(liaison!=null)
    		attribut.setLiaisonDataBinding(liaison);
        
        // On déclare à la table que la colonne a été correctement initialisée
        table.onColumnInitialized(this);
	}	
	
	/** The mouse cursor over the column (no mouse cursor on a touch screen). */
	public void setCurseurSouris(String valeur)
	{
	    curseurSouris=valeur;
	}
	
	public void setCurseurSouris(int valeur)
	{
	    curseurSouris=String.valueOf(valeur);
	    champ.setCurseurSouris(valeur);
	}
	
	public final void setCadrageHorizontal(int typeCadrage)
	{
        View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			TextView texte=(TextView)compPrincipal;
			texte.setGravity((texte.getGravity()&Gravity.VERTICAL_GRAVITY_MASK)|horizontalGravity(typeCadrage));
		}
		table.updateContenu();
	}

	
    public final WDEntier4 getCadrageVertical()
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			return new WDEntier4(verticalAlignment(((TextView)compPrincipal).getGravity()));
		} else {
			return new WDEntier4(0);
		}
	}
	
	public final WDChaine getFormatMemorise()
	{ 
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_FORMATMEMORISE);
		return (prop instanceof WDChaine)?(WDChaine)prop:new WDChaine(prop.getString()); 
	}
	
	public final void setMasqueAffichage(WDObjet valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_MASQUEAFFICHAGE,valeur);
		else
			setChampProperty(EWDPropriete.PROP_MASQUEAFFICHAGE, valeur);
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
			try
			{
				// Pendant l'ajout, la colonne se comporte comme si la fenêtre n'était pas créée
				colonne.ajoutEnCours=true;
				table.ajouterColonne(nomColonne, colonne);
				// Initalisation minimale de la colonne
				colonne.initialiserObjet();
				// Définir le nom de la colonne
				colonne.setNom(nomColonne);
				table.onColumnCloned(colonne);
			} finally
			{
				colonne.ajoutEnCours=false;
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
    	if(table.getTableView()!=null)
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
		if(this.etat==etat) {
			if(!isFenetreCree() && table!=null && table._getEtat()==4)
				applyState(etat);
		} else {
			super.setEtat(etat);
		}
	}
	
	@Override
	public final WDEntier4 getEtat()
	{
		return new WDEntier4(etat);
	}
	
	public final void setPoliceSoulignee(boolean souligne)
	{

		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICESOULIGNEE,new WDBooleen(souligne));
	    else
	    	setChampProperty(EWDPropriete.PROP_POLICESOULIGNEE, new WDBooleen(souligne));
		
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

	public void setVerifieOrthographe(boolean valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_VERIFIEORTHOGRAPHE,new WDBooleen(valeur));
	    else
	    	setChampProperty(EWDPropriete.PROP_VERIFIEORTHOGRAPHE, new WDBooleen(valeur));
	}
	
	
	@Override
	public final void setVisible(boolean valeur)
	{		
		if(valeur && etat==4)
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
	
	
	public final WDChaine getPoliceNom()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICENOM);
		return prop instanceof WDChaine?(WDChaine)prop:new WDChaine(prop.getString());
	} 
	
	public final WDEntier4 getCadrageHorizontal()
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			return new WDEntier4(horizontalAlignment(((TextView)compPrincipal).getGravity()));
		} else {
			return new WDEntier4(0);
		}
	}

	/** The item of the browsed file the column shows (its value attribute's link), or null. */
	public final Binding getLiaisonDataBinding(){
		WDAttributZR attribut=getAttibuteForValue();
		Binding liaison=attribut!=null?attribut.getLiaisonDataBinding():this.liaison;
		if(liaison instanceof ItemBinding && "".equals(((ItemBinding)liaison).getFileName())){
			// La source de la liaison n'est pas précisée : on récupère donc le fichier parcouru
			((ItemBinding)liaison).setFileName(table.getFichierParcouru().getString());
		}
		return liaison;
	}
	
    public final void setFormatMemorise(String value) 
    {	        
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_FORMATMEMORISE,new WDChaine(value));
		else
			setChampProperty(EWDPropriete.PROP_FORMATMEMORISE, new WDChaine(value));
    }

	public void setMenuContextuel(WDObjet menu) 
	{
		if(menu==null)
			return;		
		
		if(menu instanceof MenuContainer) {
			menuContextuel=(MenuContainer)menu;
			nomMenuContextuel=menu instanceof ObjetFils?((ObjetFils)menu).getName():menu.getString();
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
	
	public final void setMasqueSaisie(WDObjet valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_MASQUESAISIE,valeur);
		else
			setChampProperty(EWDPropriete.PROP_MASQUESAISIE, valeur);
	}

	/**
	 * Renvoie le filtre de la table.
	 */
	public WDChaine getFiltre()
	{
		return table.getFiltre();
	} 
	
	public final void setTriable(boolean valeur)
	{ 
		if(valeur) {
			flags|=FLAG_SORTABLE;
		} else {
			flags&=~FLAG_SORTABLE;
		}
		table.updateContenu();
	} 
	
	
    public WDChaine getMenuContextuel() 
    {	 
		WDChaine resultat=new WDChaine();
		if(!menuActif)
            resultat.setValeur(libelles[0]);
		else if(menuContextuel!=null)
			resultat.setValeur(nomMenuContextuel);  
		return resultat;
	}  
	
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
    public final void initLiaison(BindingManager accesseur) 
    {
        if(accesseur==null)
            return;
        if(accesseur.getAccessMode() != AccessMode.DIRECT_ACCESS)
        	return;
               
        ChampBase champCol=getChamp();
        if(champCol != null)
        {
	        Binding liaisonChamp=getLiaisonDataBinding();
	        if(liaisonChamp instanceof ItemBinding)
	        {
	        	Object rubrique=((ItemBinding)liaisonChamp).getItem();
	        	HFField info=rubrique instanceof HFField?(HFField)rubrique:null;
	        	if(info!=null)
	        	{
		        	// only a key of the file can be searched and sorted on in direct access
		        	if(!info.isKey())
		        	{
		        		setAvecRecherche(false); 
		        		setTriable(false);
	        		}
		        	
		            if(info.isNumeric())
		            {
		                if(etat != 4)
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
	public final WDBooleen getPoliceBarree()
	{ 
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEBARREE);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
	}

	/** The column shows a variable (..LiaisonVariable). */
	public void setLiaisonVariable(String variable){
		this.liaisonVariable=variable;
	}	
	
	/**
	 * Contenu de la bulle associé au contrôle.
	 * @return contenu de la bulle du contrôle.
	 */
	@Override
	public final WDObjet getBulle() 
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
	 * @param generique 1 : recherche générique (commence par), 0 : recherche exacte.
	 * @param debut Numéro (à partir de 1) de la ligne de départ de la recherche.
	 * @return le numéro (à partir de 1) de la ligne trouvée, ou -1.
	 */
	public int seek(String searchedValue,int generique,int debut)
	{				
		WDAttributZR attribut=getAttibuteForValue();
		if(attribut!=null) {
			// générique : les valeurs qui commencent par la valeur cherchée (0), sinon l'égalité (1)
			int indice=table.chercherElementSurAttribut(attribut, searchedValue, generique!=0?0:1, Math.max(0,debut-1));	
			return indice>=0?indice+1:-1;
		}
		return -1;
	}
	
	
	@Override
	public final void setLargeur(int largeur)
	{
		setWidth(UnitConverter.toPixels(largeur,table.getDisplayUnit()),false);
	}
	
	
	 
	public final void setTaille(int taille)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_TAILLE,new WDEntier4(taille));
		else
			setChampProperty(EWDPropriete.PROP_TAILLE, new WDEntier4(taille));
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
	
	public final void setEllipse(int valeur)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_ELLIPSE,new WDEntier4(valeur));
		else
			setChampProperty(EWDPropriete.PROP_ELLIPSE, new WDEntier4(valeur));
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
			        table.getSelectionModel().setSelection(rowIndex,rowIndex);  
			    if(rowIndex<table.getFirstVisibleElement() || rowIndex>table.getLastVisibleElement())
				        table.setFirstVisibleElement(rowIndex);
			    // Activation de l'édition de la cellule
			    table.getEditor().startEdit(rowIndex,null,getChamp());
			    return true;
	        }
		}
		return false;
	}

	/**
	 * The column shows an item of a file (its file and item names; the browsed file when the file is empty). A
	 * bound table reads it through its binding manager.
	 */
	protected final void setLiaisonFichier(String fichier, String rubrique)
	{
		setLiaison(new HFLiaison(fichier, rubrique));
	}

	/** The column's link to an item (its value attribute's, once the column is initialised). */
	private void setLiaison(HFLiaison liaison)
	{
		this.liaison=liaison;
		WDAttributZR attribut=getAttibuteForValue();
		if(attribut!=null)
			attribut.setLiaisonDataBinding(liaison);
	}

	/** Through a link (fichier, rubrique, then the linked file, its key and the shown item). */
	protected final void setLiaisonFichier(String fichier, String rubrique, String fichierLie, String cle, String rubriqueAffichee)
	{
		setLiaisonFichier(fichier,rubrique);
	}

	protected final void setLiaisonFichier(String fichier, String rubrique, String fichierLie, String cle, String rubriqueAffichee,String fichierLie2,String cle2,String rubriqueAffichee2)
	{
		setLiaisonFichier(fichier,rubrique);
	}

	
	/**
	 * Propriété renvoyant le masque de saisie de la colonne.
	 * @return WDObjet masque de saisie.
	 */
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
    		return getChampProperty(prop);	
    	}
    }

	public final void setTypeSaisie(int type)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_TYPESAISIE,new WDEntier4(type));
		else
			setChampProperty(EWDPropriete.PROP_TYPESAISIE, new WDEntier4(type));
	}

	
	@Override
	public final void setLargeurInitiale(int largeurInit)
	{
		largeurInitiale=UnitConverter.toPixels(largeurInit,table.getDisplayUnit());
		// Applique directement la modification à la colonne si la fenêtre n'est pas créée
		if(!isFenetreCree())
			setWidth(largeurInitiale,false);
	}
	
	public final WDBooleen getPoliceGras()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICEGRAS);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
	}
	
	public final WDBooleen getPoliceSoulignee()
	{
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_POLICESOULIGNEE);
		return prop instanceof WDBooleen?(WDBooleen)prop:new WDBooleen(prop.getBoolean());
		
	}
	
	
	public WDObjet getRetraitGauche() {
		return new WDEntier4(0);
	}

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

	public final WDChaine getPropLiaisonFichier()
	{
		Binding lien=getLiaisonDataBinding();
	    return new WDChaine(lien!=null?lien.toString():"");
	}

	public final void setPropLiaisonFichier(String valeur)
	{
	    setLiaison(valeur!=null && !valeur.isEmpty()?HFLiaison.parse(valeur):null);
	}

	public final void setPoliceBarree(boolean barre)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICEBARREE,new WDBooleen(barre));
		else
			setChampProperty(EWDPropriete.PROP_POLICEBARREE, new WDBooleen(barre));
	}

	public final void setPoliceItalique(boolean italique)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICEITALIQUE,new WDBooleen(italique));
		else
			setChampProperty(EWDPropriete.PROP_POLICEITALIQUE, new WDBooleen(italique));
	}

	public final void setPoliceGras(boolean gras)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICEGRAS,new WDBooleen(gras));
		else
			setChampProperty(EWDPropriete.PROP_POLICEGRAS, new WDBooleen(gras));
	}
	
	/**
	 * Renvoie le taux d'ancrage en largeur de la colonne.
	 */
	public final WDEntier4 getTauxAncrageLargeur()
	{
		return new WDEntier4(tauxAncrageLargeur);
	}

	/**
	 * Positionne le taux d'ancrage en largeur de la colonne.
	 * @param prop nouveau taux d'ancrage.
	 */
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
		return getTitre();
	}

	public final String getTitle()
	{
		return title;
	}

	@Override
	public final WDObjet getHauteur()
	{
		return table.getHauteur(); // autant utiliser la hauteur de la table
	}

	public WDChaine getCurseurSouris()
	{
		return new WDChaine(curseurSouris);
	}

	public final void setDeplacable(boolean valeur)
	{
		if(valeur) {
			flags|=FLAG_DRAGGABLE;
		} else 
			flags&=~FLAG_DRAGGABLE;
	}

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
	
	public final WDEntier4 getTypeSaisie()
	{ 	
		WDObjet prop=getColumnPropertyValue(EWDPropriete.PROP_TYPESAISIE);
		return prop instanceof WDEntier4?(WDEntier4)prop:new WDEntier4(prop.getInt());
	}

	public final int getAnchroRateWidth()
	{
			return tauxAncrageLargeur;
	}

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
	
	public final void setCadrageVertical(int cadrage)
	{
		View compPrincipal=champ.getCompPrincipal();
		if(compPrincipal instanceof TextView) {
			TextView texte=(TextView)compPrincipal;
			texte.setGravity((texte.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK)|verticalGravity(cadrage));
		} else {
			champ.setCadrageVertical(cadrage);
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
		return (flags&FLAG_SEARCH_FILTER)==FLAG_SEARCH_FILTER && etat!=4;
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

	public final WDObjet getMasqueAffichage() { 
		return getColumnPropertyValue(EWDPropriete.PROP_MASQUEAFFICHAGE);
	}
	
	
	@Override
	public final void setCouleur(int couleur)
	{
		 this.couleur = ColorUtils2.convertColor(couleur);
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
		 couleurFond = ColorUtils2.convertColor(couleur);
		 table.updateContenu();
	}

	@Override
	public final WDEntier4 getCouleurFond()
	{
		return new WDEntier4(couleurFond!=0?ColorUtils2.toWLColor(couleurFond):champ.getCouleurFond().getInt());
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

	public final WDObjet getMotDePasse()
	{
		return getChampProperty(EWDPropriete.PROP_MOTDEPASSE);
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

	public final WDEntier4 getCurseur()
	{
		EditText saisie=getEditText();
		return new WDEntier4(saisie!=null?saisie.getSelectionStart()+1:0);
	}

	public WDObjet getMonParent()
    {
		return table.getPere();
    }

	public final WDEntier4 getFinCurseur()
	{
		EditText saisie=getEditText();
		return new WDEntier4(saisie!=null?saisie.getSelectionEnd()+1:0);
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
	public void setFiltre(WDObjet filtre)
	{
		table.setFiltre(filtre);
	}

	public final WDBooleen getTriable()
	{
		return new WDBooleen((flags&FLAG_SORTABLE)==FLAG_SORTABLE);
	}

	public final void setTitreNote(String valeur)
	{
		titleNote=valeur;
	}

	public final WDChaine getTitreNote()
	{
		return new WDChaine(titleNote);
	}
	
	public final void setFinCurseur(int fin)
	{
		EditText saisie=getEditText();
		if(saisie!=null) {
			int longueur=saisie.length();
			saisie.setSelection(Math.max(0,Math.min(saisie.getSelectionStart(),longueur)),Math.max(0,Math.min(fin-1,longueur)));
		}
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

	public final void setCurseur(int valeur)
	{
		EditText saisie=getEditText();
		if(saisie!=null)
			saisie.setSelection(Math.max(0,Math.min(valeur-1,saisie.length())));
	}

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

	public final void setPoliceNom(String nomPolice)
	{
		if(isFenetreCree())
	        onColumnPropertyChanged(EWDPropriete.PROP_POLICENOM,new WDChaine(nomPolice));
		else
			setChampProperty(EWDPropriete.PROP_POLICENOM, new WDChaine(nomPolice));
	}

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
	 
	/**
	 * A property set once the window shows: the column's control and the copies its rows show take it.
	 */
	protected void onColumnPropertyChanged(EWDPropriete prop,WDObjet value)
	{
	    setChampProperty(prop,value);
	    android.view.ViewGroup liste=table.getListView();
	    for(int i=0;liste!=null && i<liste.getChildCount();i++) {
	    	android.view.View ligne=liste.getChildAt(i);
	    	ChampBase copie=ligne instanceof WDAbstractZRRenderer.AbstractRepetitionView && ((WDAbstractZRRenderer.AbstractRepetitionView)ligne).getCellGroup() instanceof TableRowView
	    			? ((TableRowView)((WDAbstractZRRenderer.AbstractRepetitionView)ligne).getCellGroup()).findCellForColumn(this) : null;
	    	if(copie!=null)
	    		applyProperty(copie,prop,value);
	    }
	    table.updateContenu();
	}
	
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

	// ---- the column's control (the template its cells copy) ----

	/** While the column is being added (cloneColumn), it sets its control as before its window shows. */
	boolean ajoutEnCours=false;
	private String curseurSouris="";
	/** The link given before the column's value attribute exists (setLiaisonFichier in its initialisation). */
	private HFLiaison liaison=null;
	private String liaisonVariable="";

	/** The window shows: a property then goes to the copies the rows show too. */
	protected final boolean isFenetreCree()
	{
		return !ajoutEnCours && table!=null && table.isFenetreCree();
	}

	public final String getLiaisonVariable()
	{
		return liaisonVariable;
	}

	/** The column's control takes a property. */
	protected final void setChampProperty(EWDPropriete prop, WDObjet valeur)
	{
		applyProperty(champ, prop, valeur);
	}

	/**
	 * Gives a property to the column's control or to a copy of it: the font and the alignment of the text it
	 * shows, the input type and masks of an input control, the display mode of an image; the control's own
	 * properties otherwise.
	 */
	static void applyProperty(ChampBase cible, EWDPropriete prop, WDObjet valeur)
	{
		View vue=cible.getCompPrincipal();
		TextView texte=vue instanceof TextView?(TextView)vue:null;
		switch(prop)
		{
			case PROP_POLICETAILLE:
				if(texte!=null) {
					texte.setTextSize(TypedValue.COMPLEX_UNIT_PT,valeur.getInt());
					return;
				}
				break;
			case PROP_POLICEGRAS:
				if(texte!=null) {
					setTypefaceStyle(texte,Typeface.BOLD,valeur.getBoolean());
					return;
				}
				break;
			case PROP_POLICEITALIQUE:
				if(texte!=null) {
					setTypefaceStyle(texte,Typeface.ITALIC,valeur.getBoolean());
					return;
				}
				break;
			case PROP_POLICESOULIGNEE:
				if(texte!=null) {
					setPaintFlag(texte,Paint.UNDERLINE_TEXT_FLAG,valeur.getBoolean());
					return;
				}
				break;
			case PROP_POLICEBARREE:
				if(texte!=null) {
					setPaintFlag(texte,Paint.STRIKE_THRU_TEXT_FLAG,valeur.getBoolean());
					return;
				}
				break;
			case PROP_POLICENOM:
				if(texte!=null) {
					Typeface actuelle=texte.getTypeface();
					texte.setTypeface(Typeface.create(valeur.getString(),actuelle!=null?actuelle.getStyle():Typeface.NORMAL));
					return;
				}
				break;
			case PROP_ELLIPSE:
				if(texte!=null) {
					texte.setEllipsize(valeur.getInt()!=0?TextUtils.TruncateAt.END:null);
					return;
				}
				break;
			case PROP_MOTDEPASSE:
				if(vue instanceof EditText) {
					((EditText)vue).setInputType(InputType.TYPE_CLASS_TEXT|(valeur.getBoolean()?InputType.TYPE_TEXT_VARIATION_PASSWORD:0));
					return;
				}
				break;
			case PROP_TYPESAISIE:
				if(cible instanceof BaseChampSaisie) {
					((BaseChampSaisie)cible).setTypeSaisie(valeur.getInt());
					return;
				}
				break;
			case PROP_MASQUESAISIE:
				if(cible instanceof BaseChampSaisie) {
					((BaseChampSaisie)cible).setMasqueSaisie(valeur);
					return;
				}
				break;
			case PROP_IMAGEMODE:
				if(cible instanceof WDChampImage) {
					((WDChampImage)cible).setParamImage(valeur.getInt(),0,false,100);
					return;
				}
				break;
			case PROP_RETRAITGAUCHE:
				if(vue!=null) {
					vue.setPadding(UnitConverter.toPixels(valeur.getInt(),cible.getDisplayUnit()),vue.getPaddingTop(),vue.getPaddingRight(),vue.getPaddingBottom());
					return;
				}
				break;
			default:
				break;
		}
		cible.setProp(prop,valeur);
	}

	/** Reads a property of the column's control (see {@link #applyProperty}). */
	protected final WDObjet getChampProperty(EWDPropriete prop)
	{
		View vue=champ.getCompPrincipal();
		if(vue instanceof TextView)
		{
			TextView texte=(TextView)vue;
			Typeface police=texte.getTypeface();
			int style=police!=null?police.getStyle():Typeface.NORMAL;
			switch(prop)
			{
				case PROP_POLICETAILLE:
					return new WDEntier4(Math.round(texte.getTextSize()*72f/texte.getResources().getDisplayMetrics().xdpi));
				case PROP_POLICEGRAS:
					return new WDBooleen((style&Typeface.BOLD)!=0);
				case PROP_POLICEITALIQUE:
					return new WDBooleen((style&Typeface.ITALIC)!=0);
				case PROP_POLICESOULIGNEE:
					return new WDBooleen((texte.getPaintFlags()&Paint.UNDERLINE_TEXT_FLAG)!=0);
				case PROP_POLICEBARREE:
					return new WDBooleen((texte.getPaintFlags()&Paint.STRIKE_THRU_TEXT_FLAG)!=0);
				case PROP_ELLIPSE:
					return new WDEntier4(texte.getEllipsize()!=null?1:0);
				case PROP_MOTDEPASSE:
					return new WDBooleen((texte.getInputType()&InputType.TYPE_MASK_VARIATION)==InputType.TYPE_TEXT_VARIATION_PASSWORD);
				case PROP_RETRAITGAUCHE:
					return new WDEntier4(UnitConverter.fromPixels(texte.getPaddingLeft(),champ.getDisplayUnit()));
				default:
					break;
			}
		}
		if(prop==EWDPropriete.PROP_TYPESAISIE && champ instanceof BaseChampSaisie)
			return ((BaseChampSaisie)champ).getTypeSaisie();
		return champ.getProp(prop);
	}

	private static void setTypefaceStyle(TextView texte, int bit, boolean actif)
	{
		Typeface police=texte.getTypeface();
		int style=police!=null?police.getStyle():Typeface.NORMAL;
		style=actif?style|bit:style&~bit;
		texte.setTypeface(Typeface.create(police,style));
	}

	private static void setPaintFlag(TextView texte, int flag, boolean actif)
	{
		texte.setPaintFlags(actif?texte.getPaintFlags()|flag:texte.getPaintFlags()&~flag);
	}

	/** WL alignment (0 left, 1 centre, 2 right) as a gravity, and back. */
	private static int horizontalGravity(int cadrage)
	{
		return cadrage==1?Gravity.CENTER_HORIZONTAL:cadrage==2?Gravity.RIGHT:Gravity.LEFT;
	}

	private static int horizontalAlignment(int gravity)
	{
		int h=gravity&Gravity.HORIZONTAL_GRAVITY_MASK;
		return h==Gravity.CENTER_HORIZONTAL?1:(h==Gravity.RIGHT||h==Gravity.END)?2:0;
	}

	/** WL alignment (0 top, 1 centre, 2 bottom) as a gravity, and back. */
	private static int verticalGravity(int cadrage)
	{
		return cadrage==1?Gravity.CENTER_VERTICAL:cadrage==2?Gravity.BOTTOM:Gravity.TOP;
	}

	private static int verticalAlignment(int gravity)
	{
		int v=gravity&Gravity.VERTICAL_GRAVITY_MASK;
		return v==Gravity.CENTER_VERTICAL?1:v==Gravity.BOTTOM?2:0;
	}

	/** The text being typed in the column: its edited cell's copy, else its control. */
	private EditText getEditText()
	{
		ChampBase edite=table!=null && table.isEditing() && table.getEditor().getEditedField()==champ?champ.getCloneForEdition():null;
		View vue=edite!=null?edite.getCompPrincipal():champ.getCompPrincipal();
		return vue instanceof EditText?(EditText)vue:null;
	}
}
