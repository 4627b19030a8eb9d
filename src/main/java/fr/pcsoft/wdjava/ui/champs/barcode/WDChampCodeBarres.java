/*
 * Barcode display field holding the text value, the ZXing format, a content type and an option.
 * Changes to any of these, or to colours, transparency or size, schedule a single reusable
 * BarcodeRenderTask on the main handler. That task starts a BarcodeBitmapTask, whose bitmap is
 * displayed in the BarcodeView, and renderTask tracks the running task. release nulls the view and
 * the runnable and cancels the task, so the task callbacks check isReleased or a null view.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import com.google.zxing.BarcodeFormat;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

public class WDChampCodeBarres extends ChampBase2 {

	private final static String typeName = decryptString(toXorChars(""));

	/**
	 * Kept apart from value so that getValeurInitiale still returns the initial string after
	 * setValeur changes the displayed value.
	 */
	private String initialValue = "";

	String value = "";
	BarcodeFormat format = BarcodeFormat.QR_CODE;

    /**
     * Shared with BarcodeRenderTask, BarcodeBitmapTask and BarcodeCancelCheck: replaced on each
     * render, and reset to null when a render completes.
     */
    BarcodeBitmapTask renderTask = null;
	private Runnable renderRunnable = null;

	int contentType = 0;
	int option = 0;

	BarcodeView barcodeView = null;

	public WDChampCodeBarres() {
		
		barcodeView = new BarcodeView(this,ActivityProvider.getCurrentActivity());
				
		((ViewGroup) getCompConteneur()).addView(barcodeView);
	}

	@Override
	protected void appliquerCouleurFondTransparent() {
        barcodeView.setBackgroundColor(Color.TRANSPARENT);
	}

	protected void setParamCodeBarres(int pTypeCodeBarre, int pOption, int pTypeContenuCB) {
		format = BarcodeUtils.getFormat(pTypeCodeBarre);
		// Only barcode type 23 uses a content type; for any other type, the previous contentType
		// is left unchanged.
		if( pTypeCodeBarre == 23 ) {	
			contentType = pTypeContenuCB;	
		}				
		// setOption re-renders only when the option actually changes, so callers that change the
		// format schedule their own render.
		setOption(pOption);
	}
	
	@Override
	public void setValeurInitiale(String pValeur) {
		initialValue = pValeur;
		setValeur(pValeur);
	}

	@Override
	public void release() {
		super.release();
		barcodeView = null;
		renderRunnable = null;
		if( renderTask != null) {
			renderTask.cancel(true);
		}
	}


	/**
	 * Modifie l'option de génération du code-barres et relance le rendu si elle change.
	 * 
	 * @param pOption La nouvelle option.
	 */
	@Override
	final public void setOption(int pOption) {
		if( option != pOption ) {
			option = pOption;
			scheduleRender();
		}
	}
    @Override
	public void setValeur(WDObjet pWDObjet) {
		// Objects that are not barcodes fall back to setValeur with their string form in the else
		// branch.
		WDCodeBarres code = pWDObjet.checkType(WDCodeBarres.class);
		if (code != null) {
			value = code.getContent();
			int e = code.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt();
			int j2 = 0;
			// For type 23 the content property is mapped: 2 gives 3, 4 gives 1, 7 gives 2, and any
			// other value gives 0.
			if (e == 23) {
				int t = code.getProp(EWDPropriete.PROP_TYPECONTENU).getInt();
				switch (t) {
					case 2:
						j2 = 3;
						break;
					case 4:
						j2 = 1;
						break;
					case 7:
						j2 = 2;
						break;
					default:
						j2 = 0;
						break;
				}
			}
			// The current option is passed, so setOption sees no change; the explicit
			// scheduleRender below does the redraw.
			setParamCodeBarres(e, option, j2);
			scheduleRender();
		} else {
			setValeur(pWDObjet.getString());
		}
	}
	
	@Override
	public void setValeur(String pValeur) {
		value = pValeur;
		scheduleRender();
	}
	
	@Override
	protected void appliquerTransparent() {
		scheduleRender();
	}
	
	@Override
	protected void appliquerCouleur(int pCouleur) {
		scheduleRender();
	}

	@Override
	public View getCompPrincipal() {
		return barcodeView;
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}

	final void scheduleRender() {
		// Requests made before the window exists are dropped; the first render then comes from
		// BarcodeLayoutListener after layout.
		if( !isFenetreCree() ) {
			return;
		}
		// The runnable is created once and reused, and any pending post is removed before
		// reposting. A value change followed by a colour change in the same UI pass therefore
		// leads to one render.
		if( renderRunnable == null) {
			renderRunnable = new BarcodeRenderTask(this);
		}
		else {
			ThreadUtils.getMainHandler().removeCallbacks(renderRunnable);
		}
		ThreadUtils.getMainHandler().post(renderRunnable);
	}

	@Override
	protected void appliquerCadreExterieur(BorderSnapshot pCadreImmediat) {
		super.appliquerCadreExterieur(pCadreImmediat);
		// The outer frame resets couleurFond to 0xFFFFFF and applies it, replacing any background
		// colour set earlier.
		couleurFond = 0xFFFFFF;
		appliquerCouleurFond(couleurFond);
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(initialValue);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(typeName, new String[0]);
	}

	@Override
	protected void appliquerCouleurFond(int pCadreImmediat) {
		barcodeView.setBackgroundColor(ColorUtils2.toAndroidColor(pCadreImmediat));
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(value);
	}

	@Override
	public boolean setTailleChamp(int pX, int pY, int pLargeur) {
		// The bitmap size comes from the view size, so a new render is needed only when the size
		// really changed.
		boolean changed = super.setTailleChamp(pX, pY, pLargeur);
		if( changed ) {
			scheduleRender();
		}
		return changed;
	}
	
	@Override
	public void setValeurInitiale(WDObjet pValeurInitiale) {
		setValeurInitiale(pValeurInitiale.getString());
	}

	@Override
	public final WDObjet getOption() {
		return new WDEntier4(option);
	}
	
	// Déchiffrement XOR des chaînes constantes
	private final static String decryptString(char[] pCrypted) {			
		for (int i = 0, k = 0, l = pCrypted.length; l > i; ++i, k = i % 5) {
			pCrypted[i] ^= k == 0 ? 24 : k == 1 ? 31 : k == 2 ? 68 : k == 3 ? 48 : 82; 
		}
		return new String(pCrypted).intern();
	}
	
	private static char[] toXorChars(String pChars)
	{
		char[] ca = pChars.toCharArray();
		if( ca.length == 1 ) {
			ca[0] ^= 0x52;
		}
		return ca;
	}
}
