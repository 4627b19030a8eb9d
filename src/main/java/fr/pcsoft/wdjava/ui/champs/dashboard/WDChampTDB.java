/*
 * Dashboard field that keeps a widget model and a layout view in step and exposes them to the
 * application language. Design-time calls fill the model and display settings. finInit then
 * snapshots the model as the initial configuration, may replace it with a layout stored in the
 * session, hands it to the view and marks the field initialized. Widget events from the view are
 * forwarded to the UI thread, where tasks run the PCode handlers for add, remove, move and resize.
 * Refreshes are posted to the UI handler, and each new one cancels any still queued.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.config.ProjectContext;
import fr.pcsoft.wdjava.core.LayoutPropertyHolder;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.CadreFontStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

@WDAPIClass(api = WDAPITdb.class)
public class WDChampTDB extends ChampBase2 implements WidgetListener2, LayoutPropertyHolder {
    
    private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    
    private final static String persistenceKey = decode("");
    
    /**
     * Edition modes 0, 1 and 2; setModeEdition turns the view's focus state off for MODE_NONE and
     * passes any other value through with focus on.
     */
    public final static int MODE_NONE=0;
    
    public final static int MODE_SINGLE=MODE_NONE+1;
    
    public final static int MODE_MULTIPLE=MODE_SINGLE+1;
    
    /**
     * Set at the end of finInit; before that, get raises an error, and after it
     * setInitialWidgetConfiguration does.
     */
    private boolean initialized=false;
    
    /**
     * Serialized model taken in finInit before any persisted layout is loaded;
     * restoreInitialConfiguration reloads it.
     */
    private String savedConfiguration = null;
    
    /**
     * Each PCode callback is created on its first registration, reused afterwards, and cleared and
     * nulled in release.
     */
    private WDCallback addWidgetCallback=null;
    
    private WDCallback removeWidgetCallback=null;
    
    private WDCallback resizeWidgetCallback=null;
    
    private WDCallback moveWidgetCallback=null;
    
    /**
     * Last refresh runnable posted to the UI handler, shared by updateWidgets and scheduleUpdate;
     * a new post or release removes it from the queue first.
     */
    private Runnable pendingUpdate=null;
    
    /**
     * Frame, font and colors for widgets in normal and edition mode; getNormalCadre and
     * getEditionCadre read property 1 of these as the frame.
     */
    private Style normalStyle=null,editionStyle=null;
    
    WidgetLayoutManager widgetModel=new WidgetLayoutManager();
    
    /**
     * Built with the current activity when the field is created and added to the field's container
     * in the constructor.
     */
    DashboardLayout layoutView=new DashboardLayout(ActivityProvider.getCurrentActivity(), this);
    
	public WDChampTDB() {
		ViewGroup container=(ViewGroup) getCompConteneur();
		container.addView( layoutView );
	}
	
	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		layoutView.setCallback(this);
		layoutView.createViews();
	}
	
	public final WidgetLayoutManager getModel() {
		return widgetModel;
	}
	
	/**
	 * Height, line spacing and both margins are converted from the field's display unit to pixels;
	 * the width margin and the maximum width go to the view unconverted, and bEditable sets the
	 * drag handle.
	 */
	protected final void setParamAffichage(int i_margeLargeur,int i_largeurMax,int i_maxHauteur,int i_interligne,int i_margeX,int i_margeY,boolean bEditable) {
		layoutView.setSpacing(i_margeLargeur);
		layoutView.setRowCount(i_largeurMax);
		
		final int iUnit=getDisplayUnit();
		layoutView.setElementWidth( UnitConverter.toPixels( i_maxHauteur, iUnit ) );
		layoutView.setGapValue( UnitConverter.toPixels( i_interligne, iUnit ) );
		
		layoutView.setGap( UnitConverter.toPixels( i_margeX, iUnit ), UnitConverter.toPixels( i_margeY, iUnit ) );
		layoutView.setDragHandleEnabled(bEditable);
	}
	
	/**
	 * During a layout change only the font of the existing normal style is replaced and the field
	 * repainted, so this branch needs normalStyle built by an earlier call through the other
	 * branch.
	 */
	protected void setStyleWidget(final BorderSnapshot i_cadre,final int i_colorBackGround,final int i_colorText,final FontImpl i_font) {
		if(isChangementAgencementEnCours()) {
			normalStyle.setProperty(4, i_font);
			repeindreChamp();
    	} else {
    		ColorInfo cBack=ColorUtils2.fromInt( i_colorBackGround);
    		ColorInfo cText=ColorUtils2.fromInt( i_colorText);
    		normalStyle = new CadreFontStyle(i_cadre, i_font, cText,cBack);
    	}
	}
	
	/**
	 * Reports the drag-handle state, which setCompacteOption and setParamAffichage both write.
	 */
	@Override
	public WDObjet getCompacteOption() {
		return new WDBooleen(layoutView.isDragHandleEnabled());
	}
	
	
	/**
	 * Empty hooks run by executerTraitement for codes 194 to 197; subclasses override them to
	 * react to widget events.
	 */
	protected void trtAjoutWidget() {
		// à redéfinir
	}
	protected void trtSuppressionWidget() {
		// à redéfinir
	}
	protected void trtDeplacementWidget() {
		// à redéfinir
	}
	protected void trtRedimensionnementWidget() {
		// à redéfinir
	}
	/**<p>
 	 * Procédure interne.<br>
 	 * Permet d'initialiser les propriétés d'un widget à partir de l'agencement de conception.<br>
	 * </p>
	 */
	protected final void ajouterWidgetConfigInitial(String i_id,boolean bSelect,int i_x,int i_y,int i_largeur,int i_hauteur,String i_zTitle) {
		// Design-time widgets get flag 1, whereas addWidget marks widgets added at run time with
		// flag 2.
		DashboardItem widget = widgetModel.addWidget(i_id, i_zTitle);
		widget.setSelected(bSelect);
		widget.setPosition(ValueConverter.decrementIfPositive( i_x), ValueConverter.decrementIfPositive( i_y));
		widget.setSize(i_largeur, i_hauteur);
		widget.addFlag(1);
	}				
	/**<p>
	 * Procédure interne.<br>
	 * Permet d'initialiser la position et la taille d'un widget à partir de l'agencement de conception.<br>
	 * </p>
	 * @param i_position La position du widget dans la liste.<br>
	 */
	public final void setInitialWidgetConfiguration(int i_position,int i_ordinal,int i_x,int i_y,int i_largeur) {
		// Only allowed before finInit; once initialized, an error is raised.
		if(initialized) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(messages[3]));
		}
		DashboardItem widget = getWidget( i_position );
		widget.setSelected(true);
		widget.setSize(i_y, i_largeur);
		widget.setPosition(i_ordinal, i_x);
	}
	
	/**
	 * Resolves the widget by title through findWidget, which raises an error when no title
	 * matches.
	 */
	public final void setInitialWidgetConfiguration(String i_nomWidget,int i_ordinal,int i_x,int i_y,int i_largeur) {
		setInitialWidgetConfiguration(widgetModel.indexOf( findWidget(i_nomWidget)), i_ordinal, i_x, i_y, i_largeur);
	}
	
	/**
	 * Codes 194 to 197 run the add, remove, move and resize hooks and return null; every other
	 * code goes to the base class.
	 */
	@Override
	protected WDObjet executerTraitement(int i_code) {
		WDObjet retour = null;
		switch(i_code) {
			case 194:this.trtAjoutWidget();break;
			case 195:	this.trtSuppressionWidget();break;
			case 196:		this.trtDeplacementWidget();break;
			case 197:		this.trtRedimensionnementWidget();break;
			default:retour=super.executerTraitement(i_code);break;
		}
		return retour;
	}
	
	/**
	 * Each view event is handed to the UI thread as a task that runs the matching PCode; add uses
	 * code 194, as WidgetAddedRunnable shows.
	 */
	@Override
	public void onWidgetAdded(final DashboardItem i_item) {
		ThreadUtils.runOnUiThread(new WidgetAddedRunnable(this,i_item));		
	}
	
	@Override
	public void onWidgetRemoved(final DashboardItem i_item) {
		ThreadUtils.runOnUiThread(new WidgetPCode195Task(this,i_item));
	}
	
	@Override
	public void onWidgetMoved(final DashboardItem i_item) {
		ThreadUtils.runOnUiThread(new WidgetPCode196Task(this,i_item));
	}
	
	@Override
	public void onWidgetResized(final DashboardItem i_item) {
		ThreadUtils.runOnUiThread(new WidgetPCode197Task(this,i_item));
	}
	
	
	/**
	 * Procédure interne.<br>
	 * Enregistre le callback PCode de l'ajout d'un widget.<br>
	 */
	protected final void setCallbackPCodeAjoutWidget(String i_pcode) {
		// The callback is created only on the first call; later calls register the same object
		// again and ignore any new i_pcode.
		if( addWidgetCallback==null) addWidgetCallback=WDCallback.create( i_pcode,-1);
		WDAppelContexte.getContexte().getCallbackRegistry().register( addWidgetCallback );
	}
	/**
	 * Procédure interne.<br>
	 * Enregistre le callback PCode du déplacement d'un widget.<br>
	 */
	protected final void setCallbackPCodeDeplacementWidget(String i_pcode) {
		if( moveWidgetCallback==null) moveWidgetCallback=WDCallback.create( i_pcode,-1);
		WDAppelContexte.getContexte().getCallbackRegistry().register( moveWidgetCallback );
	}
	/**
	 * Procédure interne.<br>
	 * Enregistre le callback PCode de la suppression d'un widget.<br>
	 */
	protected final void setCallbackPCodeSuppressionWidget(String i_pcode) {
		if( removeWidgetCallback==null) removeWidgetCallback=WDCallback.create( i_pcode,-1);
		WDAppelContexte.getContexte().getCallbackRegistry().register( removeWidgetCallback );
	}
	/**
	 * Procédure interne.<br>
	 * Enregistre le callback PCode du redimensionnement d'un widget.<br>
	 */
	protected final void setCallbackPCodeRedimensionnementWidget(String i_pcode) {
		if( resizeWidgetCallback==null) resizeWidgetCallback=WDCallback.create( i_pcode,-1);
		WDAppelContexte.getContexte().getCallbackRegistry().register( resizeWidgetCallback );
	}
	
	@Override
	public void finInit() {
		super.finInit();
		// The snapshot is taken before the persisted layout is applied, so
		// restoreInitialConfiguration returns to the design-time arrangement.
		savedConfiguration=widgetModel.serialize();
		if(isPersistant()) {
			String strConf=ProjectContext.getSession().readValue(this,persistenceKey);
			// An empty or missing stored value keeps the design-time model; a LayoutParseException
			// from loadLayout is caught and initialization goes on.
			if(!StringUtils.isEmpty(strConf)) {
				try {
					widgetModel.loadLayout( strConf );
				} catch(LayoutParseException e) {}
			}
		}
		// The view gets the model only after any stored layout is loaded, and only then is the
		// field marked initialized.
		layoutView.setModel(widgetModel);
		initialized=true;
	}
	
	/**
	 * Writes the current model under the same session key that finInit reads, only when the field
	 * is persistent.
	 */
	@Override
	public void sauverValeur() {
		if(isPersistant()) {
			ProjectContext.getSession().writeValue(this,persistenceKey,widgetModel.serialize());
		}
	}
	
	@Override
	protected void setPersistant(boolean i_b) {
		this.persistant=i_b;
	}
	
	@Override
	public String getNomType() {		
		return MessageFormatter.getText(messages[2]);
	}
	@Override
	public boolean isEvaluable() {		
		return false;
	}
	/**
	 * The field holds no value: setting or reading it raises an error, and getValeur returns null
	 * if raiseError returns.
	 */
	@Override
	public void setValeur(WDObjet i_objet) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(messages[8], getNomType())+"\n"+MessageFormatter.getMessage(messages[9], getName(), getNomType())+" "+MessageFormatter.getMessage(messages[7]));
	}
	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError(MessageFormatter.getMessage(messages[4], getNomType())+"\n"+MessageFormatter.getMessage(messages[5], getNomType()));
		return null;
	}
	@Override
	protected void appliquerTransparent() {
		// Rien à faire
		
	}
	@Override
	protected void appliquerCouleur(int i_couleur) {
		// Rien à faire
	}
	@Override
	protected void activerEcouteurTouch() {
		// Rien à faire
	}
	@Override
	public boolean isChampFocusable() {
		return false;
	}
	@Override
	public boolean restaurerValeur() {
		return false;
	}
	
	@Override
	public final View getCompPrincipal() {
		return layoutView;
	}
	/**
	 * Base release runs first, then views, model, both styles, the four PCode callbacks and any
	 * queued refresh; styles, callbacks and the refresh are nulled, so a second call skips them.
	 */
	@Override
	public void release() {
		super.release();
		if(layoutView!=null) layoutView.releaseViews();
		if(widgetModel!=null) widgetModel.release();
		if(normalStyle!=null) {
			normalStyle.release();
			normalStyle=null;
		}
		if(editionStyle!=null) {
			editionStyle.release();
			editionStyle=null;
		}
		if( addWidgetCallback!=null) {
			addWidgetCallback.clear();
			addWidgetCallback=null;
		}
		if( removeWidgetCallback!=null) {
			removeWidgetCallback.clear();
			removeWidgetCallback=null;
		}
		if( moveWidgetCallback!=null) {
			moveWidgetCallback.clear();
			moveWidgetCallback=null;
		}
		if( resizeWidgetCallback!=null) {
			resizeWidgetCallback.clear();
			resizeWidgetCallback=null;
		}
		// Removing the queued refresh keeps it from running against views and a model that were
		// just released.
		if(pendingUpdate!=null) {
			ThreadUtils.getUiHandler().removeCallbacks( pendingUpdate );
			pendingUpdate=null;
		}
	}

	/**
	 * The position is passed through decrementIfPositive before lookup, while the uninitialized
	 * error shows the number as given; getWidget runs before the initialized check, so a bad
	 * position reports first.
	 */
	@Override
	public WDObjet get(int i_position) {
		WDObjet retour=null;
		DashboardItem widget=getWidget( ValueConverter.decrementIfPositive( i_position));
		
		if(!initialized) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(messages[0], String.valueOf( i_position ) ));
		}
		retour=new WidgetPropertyAdapter(this,widget);
		return retour;
	}

	@Override
	public void setCompacteOption(boolean i_bCompacteOption) {
		layoutView.setDragHandleEnabled(i_bCompacteOption);		
	}

	@Override
	public WDObjet getMargeLargeur() {
		return WDObjectFactory.createEntier4( layoutView.getGapY());
	}	

	@Override
	public WDObjet getLargeurElement() {
		return WDObjectFactory.createEntier4( layoutView.getPadding() );
	}
	
	/**
	 * On an out-of-range position, raises an error and returns null; the message shows the
	 * position through incrementIfNonNegative along with the model size, so index 4 in a 3-widget
	 * model reports 5 and 3.
	 */
	private DashboardItem getWidget(int i_position) {
		DashboardItem retour=widgetModel.getWidget(i_position);
		if(retour==null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1], String.valueOf(ValueConverter.incrementIfNonNegative( i_position)), getName(),"",String.valueOf(widgetModel.size())));
		}
		return retour;
	}

	@Override
	public WDObjet getMargeHauteur() {
		return WDObjectFactory.createEntier4( layoutView.getGapX());
	}

	@Override
	public void setMargeHauteur(int i_hauteurMarge) {
		layoutView.setGap(i_hauteurMarge, layoutView.getGapY());
	}

	@Override
	public WDObjet getHauteurElement() {
		return WDObjectFactory.createEntier4( layoutView.getGapValue());
	}

	@Override
	public void setHauteurElement(int i_hauteur) {
		layoutView.setGapValue(i_hauteur);
	}

	@Override
	public WDEntier4 getNombreColonne() {
		return WDObjectFactory.createEntier4( layoutView.getContentWidth());		
	}

	@Override
	public void setNombreColonne(int i_nombre) {
		layoutView.setRowCount(i_nombre);
	}

	@Override
	public void setLargeurElement(int i_largeur) {
		layoutView.setElementWidth(i_largeur);
	}

	public final int getOptionsModeEdition() {
		return layoutView.getVisibilityMode();
	}
	
	@Override
	public void setMargeLargeur(int i_largeurMarge) {
		layoutView.setGap(layoutView.getGapX(), i_largeurMarge);
	}

	public final void setModeEdition(int i_iOption) {
		if(i_iOption==MODE_NONE) {
			layoutView.setFocusState(false,MODE_NONE);
		} else {
			layoutView.setFocusState(true,i_iOption);
		}
	}
	
	/**
	 * Option bit 1 converts pixel values to cell counts on each axis, and bit 2 turns on
	 * propagation: options 3 does both, while options 2 keeps x and y as cell values and
	 * propagates.
	 */
	public final void setWidgetLocation(int i_position,int i_x,int i_y,int i_options) {
		boolean bPropagation = false;
		if((i_options & 1)>0) {
			i_x=layoutView.computeCellCount(i_x,true);
			i_y=layoutView.computeCellCount(i_y,false);
		}
		bPropagation = (i_options & 2)>0;
		layoutView.setCellPosition(getWidget( i_position ),i_x,i_y,bPropagation);
	}
	
	/**
	 * Resolves the item to its index and reuses the index form, so the indexOf result goes through
	 * getWidget's range check.
	 */
	public final void setWidgetLocation(DashboardItem i_item,int i_x,int i_y,int i_options) {
		setWidgetLocation(widgetModel.indexOf( i_item), i_x, i_y, i_options);
	}
	
	/**
	 * Same option bits as setWidgetLocation, applied to width and height.
	 */
	public final void setWidgetSize(int i_position,int i_cx,int i_cy,int i_options) {
		boolean bPropagation = false;
		if((i_options & 1)>0) {
			i_cx=layoutView.computeCellCount(i_cx,true);
			i_cy=layoutView.computeCellCount(i_cy,false);
		}
		bPropagation = (i_options & 2)>0;
		layoutView.setCellSize(getWidget( i_position ),i_cx,i_cy,bPropagation);
	}
	
	public final void setWidgetSize(DashboardItem i_item,int i_cx,int i_cy,int i_options) {
		setWidgetSize(widgetModel.indexOf(i_item), i_cx, i_cy, i_options);
	}
	
	/**
	 * Returns the model index of the widget under the point, or -1 when the view finds no item
	 * there.
	 */
	public final int getWidgetIndexForPoint(int i_x,int i_y) {
		DashboardItem item = layoutView.getItemAt(i_x, i_y);
		return item!=null?widgetModel.indexOf( item ):-1;
	}
	
	/**
	 * Cancels a refresh that is still queued before posting a full one, so calls made before the
	 * queue runs collapse into the last.
	 */
	public final void updateWidgets() {
		Handler h=ThreadUtils.getUiHandler();
		if(pendingUpdate!=null) {
			h.removeCallbacks(pendingUpdate);
		}
		pendingUpdate=new WidgetRefreshRunnable(this);
		h.post( pendingUpdate );
	}
	
	/**
	 * Shares pendingUpdate with updateWidgets, so a single-widget refresh cancels a queued full
	 * refresh and the reverse.
	 */
	private void scheduleUpdate(DashboardItem i_item) {
		Handler h=ThreadUtils.getUiHandler();
		if(pendingUpdate!=null) {
			h.removeCallbacks(pendingUpdate);
		}
		pendingUpdate=new WidgetRefreshTask(this,i_item);
		h.post( pendingUpdate );		
	}
	
	public final void updateWidget(int i_position) {
		scheduleUpdate(getWidget( i_position ));
	}
	
	
	public final void updateWidget(String i_nomWidget) {
		scheduleUpdate(findWidget(i_nomWidget));
	}
	
	
	/**
	 * Ajoute un widget au modèle et positionne ses informations principales.<br>
	 */
	public final int addWidget(String i_nomWidget,String i_caption,WDObjet... i_infosWidget) {
		DashboardItem i_item = widgetModel.addWidget(i_nomWidget, i_caption, i_infosWidget);
		i_item.addFlag(2);
		// On renvoie l'index du widget dans le champ.
		return widgetModel.indexOf(i_item);
	}
	public final void removeAllWidgets() {
		widgetModel.removeAll();
	}
	public final void removeWidget(int i_iPosition) {
		widgetModel.removeWidget(getWidget( i_iPosition));
	}
	
	/**
	 * Reloads the snapshot taken in finInit; before finInit it is null and nothing happens, and a
	 * parse failure is caught and ignored.
	 */
	public final void restoreInitialConfiguration() {
		if(!StringUtils.isEmpty(savedConfiguration)) {
			try {
				widgetModel.loadLayout( savedConfiguration );
			} catch(LayoutParseException e) {}
		}
	}
	
	/**
	 * Matches on titles, not ids, after normalize(…, 20, 0) on both sides, and returns the first
	 * match in index order; with no match, an error names the normalized text and null is
	 * returned.
	 */
	private DashboardItem findWidget(final String i_sNomWidget) {
		String sNomChamp=StringUtils.normalize(i_sNomWidget, 20, 0);
		DashboardItem retour=null;
		final int iCount=widgetModel.size();
		DashboardItem item=null;
		for(int i=0;i<iCount;i++) {
			item=widgetModel.getWidget( i );
			if(sNomChamp.equals(StringUtils.normalize( item.getTitle(), 20, 0))) {
				retour=item;
				break;
			}
		}		
		if(retour==null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(messages[6], sNomChamp));
		}
		return retour;
	}
	
	final BorderSnapshot getNormalCadre() {
		return (BorderSnapshot)normalStyle.getProperty(1);
	}
	
	final BorderSnapshot getEditionCadre() {
		return (BorderSnapshot)editionStyle.getProperty(1);
	}
	
	/**
	 * Mirrors setStyleWidget for edition mode: during a layout change only the font is swapped;
	 * otherwise the given frame's options are set before it goes into a new style.
	 */
	protected void setStyleWidgetModeEdition(BorderSnapshot i_cadreSelected, int i_iCouleurFond,int i_iCouleurF,FontImpl i_fontSurvol) {
		if(isChangementAgencementEnCours()) {
			editionStyle.setProperty(4, i_fontSurvol);
			repeindreChamp();
		} else {
    		ColorInfo cBack=ColorUtils2.fromInt( i_iCouleurFond);
    		ColorInfo cText=ColorUtils2.fromInt( i_iCouleurF);
    		i_cadreSelected.setOptions((int) Math.ceil(204.0));
    		editionStyle = new CadreFontStyle(i_cadreSelected, i_fontSurvol, cText,cBack);
		}
	}
	
	private static char[] stringToChars(String i_s) {
		char[] retour=i_s.toCharArray();
		if(retour.length==1) retour[0]=(char)(retour[0] ^ 0x35);
		return retour;
	}
	
	/**
	 * Each character is XORed in place with one of five fixed values picked by its index modulo 5,
	 * and the result is interned so equal strings share one instance.
	 */
	private static String decodeChars(char[] i_c) {
		int iLen=i_c.length;
		for(int i=0;iLen>i;i++) {
			switch(i % 5) {
				case 0:i_c[i]=(char)(i_c[i] ^ 0x6a);break;
				case 1:i_c[i]=(char)(i_c[i] ^ 0x67);break;
				case 2:i_c[i]=(char)(i_c[i] ^ 0x7f);break;
				case 3:i_c[i]=(char)(i_c[i] ^ 0x71);break;
				default:i_c[i]=(char)(i_c[i] ^ 0x35);break;
			}
		}
		return new String(i_c).intern();
	}
	
	private static String decode(String i_s) {
		return decodeChars(stringToChars(i_s));
	}	

}
