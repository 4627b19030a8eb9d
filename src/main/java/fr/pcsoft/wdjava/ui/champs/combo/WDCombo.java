/*
 * Runs a drop-down list control on top of an Android Spinner: WDComboSpinner is its main view and
 * WDComboRenderer draws each item. After setup, the spinner's internal ListPopupWindow is found by
 * reflection and given a selector color. Each touch-down then sizes that popup to the room below
 * or above the control and posts a WDComboPCodeRunnable. Border frames from appliquerCadreInterne
 * and setStyleBouton are kept in package fields that WDComboSpinner reads while drawing, and
 * release clears them. Selection changes are pushed to the spinner and, when present, to the
 * binding manager.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.CadreStyleBouton;
import fr.pcsoft.wdjava.ui.champs.ChampFenetre;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.theme.ThemeManager;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.lang.reflect.Field;

public class WDCombo
		extends ChampFenetre
		implements WDComboControl
{
	/**
	 * Built once at class load through decode(prepare(...)); index 0 is the message logged when
	 * the popup lookup fails, and index 2 feeds getNomType.
	 */
	private static final String[] encodedStrings;

	static
	{
		encodedStrings = new String[] {
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare(""))
				};
	}

	/**
	 * Décodage des chaînes : XOR cyclique sur 5 clés.
	 */
	private static String decode(char[] chars)
	{
		for(int n = 0, max = chars.length; max > n; n++)
		{
			final int nb = n % 5;
			chars[n] = (char) (chars[n] ^ (nb==0?16:nb==1?111:nb==2?19:nb==3?78:126));
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String value)
	{
		final char[] chars = value.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x7e;
		}
		return chars;
	}

	/**
	 * Largeur de la zone du bouton style bouton
	 */
	static final int arrowAreaWidth = UnitConverter.convert(22.0F, 2);
	/**
	 * Taille de la flèche du bouton
	 */
	static final int arrowIconSize = UnitConverter.iconSize;

	private ListPopupWindow popupWindow = null;
	private static final int defaultIndex = 0;

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		try
		{
			// Accès par réflexion à la popup interne du Spinner (trouvée par son type) pour appliquer la couleur de sélection des éléments de la liste
			for (final Field comboField : Spinner.class.getDeclaredFields())
			{
				comboField.setAccessible(true);
				// Every declared field is read, so if more than one holds a ListPopupWindow the
				// last one wins; any exception here is caught below and logged.
				if (comboField.get(composantPrincipal) instanceof ListPopupWindow)
					popupWindow = (ListPopupWindow) comboField.get(composantPrincipal);
			}
			// When style 3 is absent, the popup keeps its default list selector.
			final ColorInfo cs = (ColorInfo) styles.getStyle(3);
			if (cs != null)
			{
				popupWindow.setListSelector(new ColorDrawable(cs.getColor()));
			}
		}
		catch (Exception e)
		{
			DebugLog.logError(encodedStrings[0], e);
		}
	}

	@Override
	public void setLibelle(String value)
	{
		super.setLibelle(value);
		value = value.trim();
		// (the suffix compared here is a hidden string of the first commit, so it reads as "": the
		// test holds for any caption, and an empty caption has nothing to cut)
		if (value.length() > 0 && value.endsWith(""))
		{
			value = value.substring(0, value.length() - 1);
		}
		((Spinner) composantPrincipal).setPrompt(value);
	}

	public void release()
	{
		super.release();
		if(backgroundFrame != null)
		{
			backgroundFrame.release();
			backgroundFrame = null;
		}
		if(buttonFrame != null)
		{
			buttonFrame.release();
			buttonFrame = null;
		}
		// Dropping these references makes WDComboSpinner stop drawing the frames; arrowPaint is
		// created again lazily on the next draw.
		popupWindow = null;
		arrowPaint = null;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		switch(motionEvent.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// In state 1 the touch is consumed here and never reaches super.onTouch.
				if(state == 1)
				{
					return true;
				}
				if (popupWindow != null)
				{
					final int[] viewCoords = new int[2];
					composantPrincipal.getLocationOnScreen(viewCoords);
					final DisplayMetrics metrics = new DisplayMetrics();
					((Activity)composantPrincipal.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// For example, with a 1920 px screen and the view at y=1000 with height 100,
					// the room below is 820, which beats 1000/2, so it is kept; with too little
					// room below, the space above (viewCoords[1]) is used instead.
					int height = metrics.heightPixels - (viewCoords[1] + composantPrincipal.getHeight());
					if(height <= (viewCoords[1] / 2))
					{
						height = viewCoords[1];
					}
					height -= UnitConverter.screenMargin;
					final int itemHeight = (Integer) dimensions.getDimension(10);
					// Rounds down to whole items: after the margin, 800 px with 96 px items gives
					// 8*96=768.
					final int popupHeight = (int)Math.floor((double)height / (double)itemHeight) * itemHeight;
					// Ten items need 960 px, which is more than 768, so the popup is capped at 768
					// and scrolls; with fewer items it wraps its content.
					if (getItemCount() * itemHeight > popupHeight)
					{
						popupWindow.setHeight(popupHeight);
					}
					else
					{
						popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
					}
					// The runnable calls appelPCode(15) on this combo; it is queued through
					// ThreadUtils rather than called during the touch event.
					ThreadUtils.post(new WDComboPCodeRunnable(this));
				}
				break;
		}
		return super.onTouch(view, motionEvent);
	}

	@Override
	protected AdapterView creerComposantPrincipal()
	{
		return new WDComboSpinner(this, ActivityProvider.getActivity(), Spinner.MODE_DROPDOWN);
	}

	@Override
	protected ItemRenderer creerRenderer(Context context)
	{
		return new WDComboRenderer(this, context);
	}

	@Override
	protected void appliquerCadreInterne(BorderSnapshot cadre)
	{
		if(cadre instanceof CadreStyleBouton)
		{
			final CadreStyleBouton cadreStyleBouton = (CadreStyleBouton) cadre;
			final String fond = cadreStyleBouton.getBackgroundImage();
			final int taillePadding = cadreStyleBouton.getPadding();

			// Backgrounds that start with the theme prefix are left to the theme; an empty name or
			// a failed load clears the background.
			if(!ThemeManager.startsWithPrefix(fond, getFenetreMere()))
			{
				Drawable background=null;
				if(!fond.equals(""))
					background = ImageLoader.load(fond);
				if (background != null)
				{
					composantPrincipal.setBackgroundDrawable(background);
					composantPrincipal.setPadding(taillePadding, 0, taillePadding, 0);
				}
				else
				{
					composantPrincipal.setBackgroundDrawable(null);
				}
			}
		}
		else
		{
			// Clearing the Android background lets WDComboSpinner.dispatchDraw, which only paints
			// backgroundFrame when getBackground() is null, draw this frame.
			backgroundFrame = cadre;
			composantPrincipal.setBackgroundDrawable(null);
			composantPrincipal.setPadding(0, 0, 0, 0);
		}
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3)
	{
		if (itemClickListener != null)
		{
			// The extra listener is notified before the inherited click handling runs.
			itemClickListener.onItemClick(parent, arg1, arg2, arg3);
		}
		super.onItemClick(parent, arg1, arg2, arg3);
	}

	@Override
	public void onValueChanged()
	{
		super.onValueChanged();
		// Only acts when the Spinner and selectedIndex disagree; the Spinner is moved first, then
		// the binding gets the model index as both the start and the end of the selection.
		if(((Spinner) composantPrincipal).getSelectedItemPosition()!=selectedIndex)
		{
			positionnerSurIndice(selectedIndex);
			if(bindingManager==null
			|| selectedIndex<0)
				return;

			final int indice = convertirIndiceVueVersModele(selectedIndex);
			bindingManager.updateSelection(indice, indice, true);
		}
	}

	/**
	 * Cadre de fond du champ.
	 */
	BorderSnapshot backgroundFrame = null;
	/**
	 * Cadre de fond du bouton flèche.
	 */
	BorderSnapshot buttonFrame = null;
	/**
	 * Couleur de la flèche du combo.
	 */
	int buttonColor = Color.BLACK;
	/**
	 * Objet Paint pour la flèche du bouton.
	 */
	Paint arrowPaint = null;

	protected void setStyleBouton(BorderSnapshot borderSnapshot, int color)
	{
		// Once buttonFrame is set, WDComboSpinner draws the arrow button area in buttonColor over
		// the right edge.
		buttonFrame		= borderSnapshot;
		buttonColor		= ColorUtils2.convertColor(color);
	}

	@Override
	public Object creerItem(String libelle, String image)
	{
		return new ListItem(this,libelle,image);
	}

	public void getPosition(int position)
			throws WDException
	{
		// NA
	}

	public AbsListView getListView()
	{
		// Le spinner ne permet pas d'avoir ce composant
		return null;
	}

	/**
	 * A Spinner has no scroll position, so the element is selected instead, without animation.
	 */
	@Override
	public void setFirstVisibleElement(int indice)
	{
		((Spinner) composantPrincipal).setSelection(indice,false);
	}

	public void deroule()
	{
		// Goes through WDComboSpinner.performClick, which attaches the list adapter before the
		// popup opens.
		composantPrincipal.performClick();
	}

	@Override
	public void enroule()
	{
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.format(encodedStrings[2],new String[0]);
	}

	public boolean isCombo()
	{
		return true;
	}

	protected boolean isMultiselection()
	{
		return false;
	}
	
	public WDCombo()
	{
		super();
		options.enable(3);
	}

	public boolean restaurerValeur()
	{
		boolean bResu = super.restaurerValeur();
		if(bResu)
		{
			try
			{
				// Runs only after the inherited restore succeeds; a WDException is rethrown
				// unchanged.
				appelPCode(33);
			}
			catch(WDException e)
			{
				throw e;
			}
		}
		return bResu;
	}

	public boolean setTailleChamp(int nLargeur, int nHauteur, int nOption)
	{
		boolean bResu = super.setTailleChamp(nLargeur, nHauteur, nOption);
		if(bResu)
		{
			try
			{
				// After a successful resize, Material Design combos on Jelly Bean or later get
				// their drop-down offset recomputed from the new view size.
				if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN) && isMaterialDesign())
				{
					((Spinner)composantPrincipal).setDropDownVerticalOffset(EditTextUtils.getDropDownVerticalOffset(composantPrincipal));
				}
			}
			catch(WDException e)
			{
				throw e;
			}
		}
		return bResu;
	}
}
