package fr.pcsoft.wdjava.ui.champs.pdf;

import android.view.View;

import fr.pcsoft.wdjava.api.WDAPILecteurPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.pdf.PdfDocument;
import fr.pcsoft.wdjava.pdf.PdfSource;
import fr.pcsoft.wdjava.pdf.RenderRequest;
import fr.pcsoft.wdjava.pdf.SearchCursor;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollHandler;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.gesture.ScrollGestureDetector;

/** 
 * Gestionnaire des champs de type 'Visionneuse PDF'.
 */
@WDAPIClass(api = WDAPILecteurPDF.class)
public class WDChampLecteurPDF extends ChampEtatAbstrait implements ActionBarScrollHandler {

	private static final String[] STRINGS=new String[]{decodeChars(toScrambledChars("")),decodeChars(toScrambledChars("")),decodeChars(toScrambledChars("")),decodeChars(toScrambledChars(""))};
	private String initialValue=null;
	private SearchCursor searchCursor=null;
	PdfSource documentSource=null;
	private PdfPageView pdfView=null;
	
	public WDChampLecteurPDF() {
		super();
		pdfView=new PdfPageView(ActivityProvider.getCurrentActivity());
		pdfView.setDrawFilterFlag(true);
	}
	
	@Override
	public View getCompPrincipal() {
		return getView();
	}
	@Override
	public View getCompConteneur() {
		return getView();
	}
	
	public final PdfPageView getView() {
		return pdfView;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(STRINGS[1], new String[0]);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		((WDFenetre) fenetreMere).requestActionBarVisibilityControlOnScroll(this);
		setCouleurFond(backgroundStyle);
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}
	
	@Override
	public void setProp(EWDPropriete process,WDObjet value) {
		switch (process) {
			case PROP_NUMEROPAGEAFFICHEE:
			case PROP_ZOOM:
				setPropInt(process,value.getInt());
				break;
			case PROP_CHEMINFICHIER:
			case PROP_NOMBREPAGE:
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[0],process.getNom()));
				break;
			default:
				super.setProp(process,value);
		}
	}
	
	@Override
	protected void setPropInt(EWDPropriete process,int value) {
		switch (process) {
			case PROP_NUMEROPAGEAFFICHEE:
				pdfView.scrollToPage(ValueConverter.toInternalIndex(value));
				break;
			case PROP_ZOOM:
				pdfView.setZoomMode(value);
				break;
			default:
				super.setProp(process,value);
		}
	}
	
	@Override
	public WDObjet getProp(EWDPropriete process) {
		switch (process) {
			case PROP_CHEMINFICHIER:
				return new WDChaine(documentSource!=null?documentSource.location:"");
			case PROP_NOMBREPAGE:
				return new WDEntier4(pdfView.getPageCount());
			case PROP_NUMEROPAGEAFFICHEE:
				return new WDEntier4(ValueConverter.toExternalIndex(pdfView.getCurrentPage()));
			case PROP_ZOOM:
				return new WDEntier4(pdfView.getZoomPercent());
		}
		return super.getProp(process);		
	}
	
	@Override
	protected WDObjet executerTraitement(int traitement) {
		switch (traitement) {
			case 273: // avant fermeture du document
				return trtAvantFermetureDocument();
			case 272: // après chargement du document
				trtApresChargementDocument();
				break;
			default:
				return super.executerTraitement(traitement);
		}
		return null;
	}
	
	protected WDObjet trtAvantFermetureDocument() {
		return null;
	}	
	protected void trtApresChargementDocument() {
	}
	
	@Override
	public void setValeurInitiale(WDObjet valeur) {
		if (isFenetreCree()) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[2],EWDPropriete.PROP_VALEURINITIALE.getNom()));
		}
		initialValue=valeur.getString();
		setValeur(valeur);
	}
	
	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(initialValue);
	}
	
	@Override
	public void setValeur(WDObjet valeur) {
		try {
			openDocument(valeur, "", false);
		} catch (PdfException e) {
			DebugLog.logException(STRINGS[3],e);
		}
	}
	
	@Override
	public WDObjet getValeur() {
		if (documentSource!=null&&documentSource.bytes!=null) {
			return new WDBuffer(documentSource.bytes);
		}
		if (documentSource!=null&&documentSource.location!=null) {
			return new WDChaine(documentSource.location);
		}
		return new WDChaine();
	}

	@Override
	public void release() {
		super.release();
		if (pdfView!=null) {
			pdfView.releaseResources();
			pdfView=null;
		}
		if (searchCursor!=null) {
			searchCursor.release();
			searchCursor=null;
		}
		initialValue=null;
		documentSource=null;
		
	}

	@Override
	protected void appliquerCadreExterieur(BorderSnapshot cadreExt) {
		cadreExterieur=cadreExt;
		if (cadreExterieur!=null) {
			pdfView.setBackground(new BorderDrawable(cadreExterieur,true));
		}
	}
	
	@Override
	protected void appliquerTransparent() {
	}

	@Override
	protected void appliquerCouleur(int couleur) {
	}

	@Override
	public final void setStyleFond(int style) {
		backgroundStyle=style;
	}
	
	/**
	 * Permet d'ouvrir un document PDF
	 * @param doc le document PDF
	 * @param password le mot de passe pour un document protegé par mot de passe
	 * @param decrypted est-ce que c'est un document encrypté ?
	 * @throws PdfException en cas d'erreur lors de l'ouverture du document PDF
	 */
	public final void openDocument(WDObjet doc,String password,boolean decrypted) throws PdfException {
		PdfSource src=new PdfSource();
		if (doc.isMemoBinaire()) {
			src.bytes=doc.getDonneeBinaire();
		} else {
			src.location=doc.getString();
		}
		src.password=password;
		src.encrypted=decrypted;
		pdfView.loadDocument(src);
		documentSource=src;
	}
	
	/**
	 * Permet de fermer le document PDF.
	 */
	public final void closeDocument() {
		documentSource=null;
		pdfView.resetDocument();
		pdfView.invalidate();
	}

	/**
	 * Permet d'effectuer une recherche de texte au sein des pages du PDF
	 * @param text le texte à rechercher
	 * @param matchCase est-ce qu'il faut tenir compte de la différence minuscule/majuscule lors de la recherche du texte ?
	 * @return <code>true</code> si une occurrence au moins a été trouvée et <code>false</code> en cas d'échec de la recherche
	 */
	public final boolean searchFirst(String text,int matchCase) {
		if (searchCursor!=null) {
			searchCursor.release();
			searchCursor=null;
		}
		if (StringUtils.isEmpty(text)) {
			return false;
		}
		PdfDocument doc=pdfView.getDocument();
		if (doc==null) {
			return false;
		}
		int idx=pdfView.getCurrentCharIndex();
		searchCursor=new SearchCursor(doc,text,matchCase,pdfView.getCurrentPage(),idx>=0?idx:0);
		RenderRequest match=searchCursor.findNext();
		if (match!=null) {
			pdfView.selectRange(match.getPageIndex(),match.getGeneration(),match.getPriority());
		} else if (!StringUtils.isEmpty(text)) {
			pdfView.resetGestures();
		}
		return match!=null;
	}
	
	/**
	 * Permet d'effectuer une recherche de texte au sein des pages du PDF
	 * @param text le texte à rechercher
	 * @param matchCase est-ce qu'il faut tenir compte de la différence minuscule/majuscule lors de la recherche du texte ?
	 * @return le nombre de fois qu'a été trouvé le texte mis en surbrillance dans le document
	 */
	public final int highlightText(String text,int matchCase, int color) {		
		PdfDocument doc=pdfView.getDocument();
		if (doc==null) {
			return 0;
		}
		int idx=0;
		if (!StringUtils.isEmpty(text)) {
			SearchCursor cursor=new SearchCursor(doc,text,matchCase,0,0);
			RenderRequest match=cursor.findNext();
			while (match!=null) {
				idx++;
				pdfView.addHighlight(match.getPageIndex(),match.getGeneration(),match.getPriority(),color);
				match=cursor.moveNext();
			}
		} else {
			pdfView.clearAnnotations();
		}
		return idx;
	}
	
	/**
	 * Permet d'aller au résultat précédent de la recherche en cours
	 * @return <code>true</code> si le résultat a bien été défini ou <code>false</code> sinon
	 */
	public final boolean searchPrevious() {
		if (searchCursor==null) {
			return false;
		}
		if (pdfView.getDocument()!=searchCursor.getDocument()) {
			searchCursor.release();
			searchCursor=null;
			return false;
		}
		RenderRequest item=searchCursor.movePrevious();
		if (item!=null) {
			pdfView.selectRange(item.getPageIndex(),item.getGeneration(),item.getPriority());
		}
		return item!=null;
	}
	
	/**
	 * Permet d'aller au résultat suivant de la recherche en cours
	 * @return <code>true</code> si le résultat a bien été défini ou <code>false</code> sinon
	 */
	public final boolean searchNext() {
		if (searchCursor==null) {
			return false;
		}		
		if (pdfView.getDocument()!=searchCursor.getDocument()) {
			searchCursor.release();
			searchCursor=null;
			return false;
		}
		RenderRequest item=searchCursor.moveNext();
		if (item!=null) {
			pdfView.selectRange(item.getPageIndex(),item.getGeneration(),item.getPriority());
		}
		return item!=null;
	}
	
	/** The window watches the document's scrolling (to hide its action bar): the view's touches go to its detector too. */
	@Override
	public void setHideActionBarOnScrollGestureDetector(final ScrollGestureDetector detecteur) {
		pdfView.setOnTouchListener(detecteur==null?null:(v,ev)->{detecteur.onTouchEvent(ev);return false;});
	}

	private static String decodeChars(char[] chars){for(int index=0,length=chars.length;length>index;++index)chars[index]=(char)(chars[index]^(new char[]{'B',14,'N','Q','&'})[index%5]);return new String(chars).intern();}
	private static char[] toScrambledChars(String s) {
		final char[] array=s.toCharArray();
		if (array.length == 1) {
			array[0]^=38; // Scrambling chars
		}
		return array;
	}
	
}
