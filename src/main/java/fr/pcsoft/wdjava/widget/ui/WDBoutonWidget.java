/*
 * A push-button field drawn in a widget through RemoteViews instead of a live View. Text, text
 * color, font and click action are all written to the parent window's RemoteViews, cast from
 * fenetreMere to WDFenetreWidget, at the id from getViewId. Value and initial value both end in
 * setLibelle, which keeps the raw text and shows a copy that may be converted. Most position,
 * size, image, state, font-attribute and menu properties are refused through
 * WidgetHelper.reportPropertyError, and their getters return null.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.bouton.OnOffButton;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.widget.WidgetHelper;

public class WDBoutonWidget extends ChampBase implements OnOffButton, IWDChampWidget
{
	/**
	 * Built once at class load: each literal goes through toXorKeyedChars and then decode;
	 * getNomType reads entry 0.
	 */
	private final static String[] lookupNames = { decode(toXorKeyedChars("")), decode(toXorKeyedChars("")) };

	/**
	 * Raw label exactly as last passed to setLibelle, before any label conversion; getLibelle and
	 * getValeur return this, not the text shown in the view.
	 */
	private String libelleText = "";
	/**
	 * Only read back by getValeurInitiale; setting it also changes the label.
	 */
	private String valeurInitialeText = "";

	public WDBoutonWidget()
	{
	}

	@Override
	public void release()
	{
		super.release();
		// After release both texts are null, so getLibelle or getValeurInitiale would then wrap
		// null in a WDChaine.
		libelleText = null;
		valeurInitialeText = null;
	}

	@Override
	public boolean isBouton()
	{
		return true;
	}

	@Override
	public boolean isOnOff()
	{
		// A plain push button: it never reports on/off behaviour, matching applyState doing
		// nothing.
		return false;
	}

	@Override
	public boolean isChampFocusable()
	{
		return true;
	}

	@Override
	protected void applyState(int state)
	{
		// Aucun état pour les boutons Widget
	}

	@Override
	protected void appliquerTransparent()
	{
		// Color int 0 is fully transparent ARGB, so the text vanishes while the view keeps its
		// place.
		getRemoteViews().setTextColor(getViewId(), 0);
	}

	@Override
	protected void appliquerCouleur(int iCouleur)
	{
		// iCouleur is in the framework's own color encoding and must go through ColorUtils2 before
		// RemoteViews can use it.
		getRemoteViews().setTextColor(getViewId(), ColorUtils2.toAndroidColor(iCouleur));
	}

	/**
	 * Only the color and the font are applied; style and couleurEtat are not used, as a widget
	 * button has no states.
	 */
	protected void setStyleLibelleRepos(int couleur, FontImpl fontImpl, int style, int couleurEtat)
	{
		setCouleur(couleur);
		// The font is pushed directly onto the RemoteViews entry of this button rather than onto a
		// View.
		fontImpl.applyTo(getRemoteViews(), getViewId());
	}

	@Override
	public WDChaine getImage()
	{
		// Image properties cannot be set on a widget button: the error is reported and null is
		// returned, as in every refused getter below.
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
		return null;
	}

	@Override
	public void setImage(String sPath)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
	}

	@Override
	public WDEntier4 getEtat()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
		return null;
	}

	@Override
	public void setEtat(int etat)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
	}

	@Override
	public WDEntier4 getImageFondEtat()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
		return null;
	}

	@Override
	public void setImageFondEtat(int iValue)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
	}

	@Override
	public void setImageEtat(int iIndiceImage)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
	}

	@Override
	public WDEntier4 getImageEtat()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
		return null;
	}

	/**
	 * Same refusal pattern for the background image: report the property error, return null from
	 * the getter.
	 */
	@Override
	public void setDelai(int delaiEnMillisecondes)
	{
		// Pas de d\u00E9lai suportabl\u00E9 pour les boutons
	}

	@Override
	public WDChaine getImageFond()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
		return null;
	}

	@Override
	public void setImageFond(String sImageFond)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
	}

	@Override
	public void setPresenceLibelle(boolean _bPresenceLibelle)
	{
		// The parent keeps the flag; only hiding touches the view, where the text is blanked.
		// Setting it back to true leaves the view as it is until the next setLibelle call writes
		// text again.
		super.setPresenceLibelle(_bPresenceLibelle);
		if (!_bPresenceLibelle)
			getRemoteViews().setTextViewText(getViewId(), "");
	}

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(libelleText);
	}

	@Override
	public void setLibelle(String sLibelle)
	{
		// Stored before conversion, so a later getLibelle returns what the caller passed, not the
		// converted form.
		libelleText = sLibelle;
		// labelConversion comes from ChampBase; when set, StringUtils.convertLabel writes the
		// rewritten label into sb, and only that copy is displayed.
		if (labelConversion)
		{
			StringBuffer sb = new StringBuffer();
			StringUtils.convertLabel(sLibelle, sb);
			sLibelle = sb.toString();
		}
		getRemoteViews().setTextViewText(getViewId(), sLibelle);
	}

	@Override
	public WDEntier4 getEtatInitial()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
		return null;
	}

	@Override
	public void setEtatInitial(int etatInitial)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDChaine(valeurInitialeText);
	}

	@Override
	public void setValeurInitiale(String sValeurInitiale)
	{
		valeurInitialeText = sValeurInitiale;
		// La valeur initiale du champ doit s'afficher dans le label du bouton
		setLibelle(valeurInitialeText);
	}

	@Override
	public void setValeurInitiale(WDObjet valeurInitiale)
	{
		// The WDObjet is reduced to its string form and goes down the same path as the String
		// overload.
		setValeurInitiale(valeurInitiale.getString());
	}

	/*
	 * Les m\u00E9thodes suivantes ne sont pas op\u00E9rationnelles en widget.
	 */

	@Override
	public View getCompPrincipal()
	{
		// No real View exists for a widget field, so both view getters hand back the shared
		// WidgetHelper.errorView.
		return WidgetHelper.errorView;
	}

	@Override
	public View getCompConteneur()
	{
		return WidgetHelper.errorView;
	}

	@Override
	public int getViewId()
	{
		// Every RemoteViews call in this class addresses the button by this id; here it is the
		// fixed value 0.
		int idd = 0;
		return idd;
	}

	@Override
	public Class getClasseWidgetProvider()
	{
		// fenetreMere must be a WDFenetreWidget; any other window type makes this cast throw
		// ClassCastException.
		return ((WDFenetreWidget) fenetreMere).getClasseWidgetProvider();
	}

	@Override
	public RemoteViews getRemoteViews()
	{
		// The button holds no RemoteViews of its own: each call fetches the parent window's, so
		// all changes made here go into that window's object.
		return ((WDFenetreWidget) fenetreMere).getRemoteViews();
	}

	@Override
	public WDEntier4 getX()
	{
		// Position and size cannot be read or changed on a widget button; each accessor from here
		// to the size limits only reports the property.
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
		return null;
	}

	@Override
	public void setX(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
	}

	@Override
	public WDEntier4 getY()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
		return null;
	}

	@Override
	public void setY(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
	}

	@Override
	public WDEntier4 getXInitial()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
		return null;
	}

	@Override
	public void setXInitial(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
	}

	@Override
	public WDEntier4 getYInitial()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
		return null;
	}

	@Override
	public void setYInitial(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
	}

	@Override
	public WDEntier4 getLargeur()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
		return null;
	}

	@Override
	public void setLargeur(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
	}

	@Override
	public WDEntier4 getHauteur()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
		return null;
	}

	@Override
	public void setHauteur(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
	}

	@Override
	public WDEntier4 getLargeurInitiale()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
		return null;
	}

	@Override
	public void setLargeurInitiale(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
	}

	@Override
	public WDEntier4 getHauteurInitiale()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
		return null;
	}

	@Override
	public void setHauteurInitiale(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
	}

	@Override
	public WDBooleen getPoliceGras()
	{
		// Font attributes are refused one by one even though setStyleLibelleRepos can apply a
		// whole FontImpl.
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
		return null;
	}

	@Override
	public void setPoliceGras(boolean value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
	}

	@Override
	public WDBooleen getPoliceItalique()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
		return null;
	}

	@Override
	public void setPoliceItalique(boolean value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
	}

	@Override
	public WDBooleen getPoliceSoulignee()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
		return null;
	}

	@Override
	public void setPoliceSoulignee(boolean value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
	}

	@Override
	public WDBooleen getPoliceBarree()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
		return null;
	}

	@Override
	public void setPoliceBarree(boolean value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
	}

	@Override
	public WDChaine getPoliceNom()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
		return null;
	}

	@Override
	public void setPoliceNom(String value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
	}

	@Override
	public WDEntier4 getPoliceTaille()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
		return null;
	}

	@Override
	public void setPoliceTaille(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
	}

	@Override
	public WDChaine getMenuContextuel()
	{
		// Context menu and right-click settings are refused the same way.
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
		return null;
	}

	@Override
	public void setMenuContextuel(WDObjet value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
	}

	@Override
	public WDChaine getClicDroit()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
		return null;
	}

	@Override
	public void setClicDroit(String value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
	}

	@Override
	public WDEntier4 getLargeurMax()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
		return null;
	}

	@Override
	public void setLargeurMax(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);

	}

	@Override
	public WDEntier4 getHauteurMax()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
		return null;
	}

	@Override
	public void setHauteurMax(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
	}

	@Override
	public WDEntier4 getLargeurMin()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
		return null;
	}

	@Override
	public void setLargeurMin(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
	}

	@Override
	public WDEntier4 getHauteurMin()
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
		return null;
	}

	@Override
	public void setHauteurMin(int value)
	{
		WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
	}

	@Override
	public WDObjet getValeur()
	{
		// A widget button's value is its label: getValeur returns the raw stored text, and both
		// setValeur overloads end in setLibelle.
		return getLibelle();
	}

	@Override
	public void setValeur(WDObjet value)
	{
		setValeur(value.getString());
	}

	@Override
	public void setValeur(String sValeur)
	{
		setLibelle(sValeur);
	}

	@Override
	public String getNomType()
	{
		// Formats the first name from lookupNames with an empty argument array.
		return MessageFormatter.formatMessage(lookupNames[0], new String[0]);
	}

	/**
	 * Activation des écouteurs sur le clic du bouton pour le widget
	 */
	@Override
	public void activerEcouteurClic()
	{
		// The click is bound as a PendingIntent built from the field's full name and the provider
		// class, so the provider can tell which button was pressed. The button's RemoteViews must
		// be in place before this runs.
		getRemoteViews().setOnClickPendingIntent(getViewId(), WidgetHelper.createNamedPendingIntent(getFullName(false), getClasseWidgetProvider()));
	}

	/**
	 * Changes only a one-character input, XORing it with 123; any other length, including zero, is
	 * returned unchanged. The array is fresh, so the literal itself is never touched.
	 */
	private static char[] toXorKeyedChars(String text)
	{
		char[] result = text.toCharArray();
		if (result.length == 1)
			result[0] ^= 123;
		return result;
	}

	/**
	 * XORs each char in place with a mask picked by index modulo 5, cycling through 34, 115, 88,
	 * 51, 123. Index 7 gives 7 % 5 = 2, so mask 88. The argument array is overwritten, and the
	 * interned result is shared by equal strings.
	 */
	private static String decode(char[] keyed)
	{
		int length = keyed.length;
		for (int i = 0; length > i; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 51;
					break;
				default:
					mask = 123;
			}

			keyed[i] = (char) (keyed[i] ^ mask);
		}

		return new String(keyed).intern();
	}
}
