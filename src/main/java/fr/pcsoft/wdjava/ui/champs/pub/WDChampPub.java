/*
 * Abstract ad field that owns one AdBannerView, whose AdSize the constructor picks from the
 * subclass code returned by getTailleBanniere. terminerInitialisation registers the view as an
 * activity listener of the parent window, initialiserObjet starts a load if the field is visible,
 * and release unregisters and destroys it and drops the error callback. The field holds no value:
 * getValeur and setValeur raise errors. Load results arrive as processes 1133 and 1134, which
 * reach overridable hooks, and the banner's state is read back as WDBooleen.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.view.View;

import com.google.android.gms.ads.AdSize;

import fr.pcsoft.wdjava.core.IPublicite;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class WDChampPub extends ChampEtatAbstrait implements IPublicite
{

	private static final int SIZE_CODE_BANNER = 1;
	private static final int SIZE_CODE_MEDIUM_RECTANGLE = 2;
	private static final int SIZE_CODE_BANNER_LARGE = 3;
	private static final int SIZE_CODE_LEADERBOARD = 4;
	
	protected abstract int getTailleBanniere();

	/**
	 * Checks Play services at class load; a WDException2 is caught here and handed to
	 * WDErreurManager.
	 */
	static
	{
		try
		{
			DeviceInfo.checkPlayServices();
		}
		catch (WDException2 e1)
		{
			WDErreurManager.traiterException(e1);
		}
	}

	private static final int SIZE_CODE_BANNER_DEFAULT = 1;
	private static final int SIZE_CODE_MEDIUM_RECTANGLE_ALT = 2;
	private static final int SIZE_CODE_BANNER_ALT = 3;
	private static final int SIZE_CODE_LEADERBOARD_ALT = 4;
	
	/**
	 * Error texts and the type name, indexes 0 to 6, each computed at class load by this class's
	 * own prepareKey and decodeString.
	 */
	private static final String[] messages = new String[] {
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
	};

	private AdBannerView	adView	= null;

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		// adView is set in the constructor, so it is non-null here unless release has already run.
		adView.setOnTouchListener(null);
		// A hidden field sends no ad request here.
		if (_isVisible())
		{
			adView.loadAd();
		}
	}

	@Override
	public void release()
	{
		// Unregisters before the view is destroyed, so the window stops forwarding lifecycle calls
		// to a banner whose AdView is about to be nulled.
		WDFenetre fenMere = (WDFenetre) getFenetreMere();
		if (fenMere != null)
		{
			fenMere.supprimerEcouteurActivite(adView);
		}
		super.release();
		if (adView != null)
		{
			adView.destroy();
			adView = null;
		}
		if (pCodeErrorCallback != null)
		{		
			pCodeErrorCallback.clear();
			pCodeErrorCallback	= null;
		}
	}

	public WDChampPub()
	{
		super();

		// getTailleBanniere runs from this constructor before subclass fields are initialised, so
		// implementations cannot rely on them. Codes 1 and 3 give BANNER, 2 gives MEDIUM_RECTANGLE
		// and 4 gives LEADERBOARD; any other code logs messages[3] and keeps BANNER.
		AdSize adSize = AdSize.BANNER;
		switch (getTailleBanniere())
		{
			case SIZE_CODE_BANNER_DEFAULT:
			case SIZE_CODE_BANNER_ALT:
				adSize = AdSize.BANNER;
				break;
			case SIZE_CODE_MEDIUM_RECTANGLE_ALT:
				adSize = AdSize.MEDIUM_RECTANGLE;
				break;
			case SIZE_CODE_LEADERBOARD_ALT:
				adSize = AdSize.LEADERBOARD;
				break;
			default:
				DebugLog.erreur(messages[3]);
				break;
		}
		adView = new AdBannerView(this, ActivityProvider.getActiviteCourante(), adSize);
	}

	@Override
	public WDObjet getValeur()
	{
		// Always raises an error built from messages 5 and 4 with the type name, then returns
		// null.
		WDErreurManager.declencherErreur(MessageFormatter.formaterMessage(messages[5], getNomType())
				+ "\n" + MessageFormatter.formaterMessage(messages[4], getNomType()));

		return null;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Always raises an error built from messages 2, 0 and 1 with the field and type names; the
		// value is ignored.
		WDErreurManager.declencherErreur(MessageFormatter.formaterMessage(messages[2], getNomType())
				+ "\n"
				+ MessageFormatter.formaterMessage(messages[0], getName(), getNomType())
				+ " " + MessageFormatter.formaterMessage(messages[1], new String[0]));
	}

	@Override
	protected void appliquerCouleur(int c)
	{
	}

	@Override
	protected void appliquerTransparent()
	{
	}

	@Override
	public View getCompPrincipal()
	{
		// on retourne l'adview
		return adView;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.formaterLibelle(messages[6], new String[0]);
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	@Override
	protected WDObjet executerTraitement(int noTraitement)
	{
		// Processes 1133 and 1134 end here and return null; every other number goes to the
		// superclass.
		switch (noTraitement)
		{
			case 1133:
				chargementPublicite();
				break;
			case 1134:
				erreurChargementPublicite();
				break;

			default:
				return super.executerTraitement(noTraitement);
		}
		return null;
	}

	protected void chargementPublicite()
	{
	}

	protected void erreurChargementPublicite()
	{
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	/**
	 * Tries sizes in the order LEADERBOARD, BANNER, MEDIUM_RECTANGLE and returns the first that
	 * fits. At 400 by 300, 400 is below 728, but 400 ≥ 320 and 300 ≥ 50, so it returns 3. Only
	 * something like 310 by 260, too narrow for BANNER, returns 2. Anything smaller returns 1.
	 */
	protected int calculerTailleBanniere(int w, int h)
	{
		if (w >= AdSize.LEADERBOARD.getWidth()
				&& h >= AdSize.LEADERBOARD.getHeight())
		{
			return SIZE_CODE_LEADERBOARD_ALT;
		}
		if (w >= AdSize.BANNER.getWidth() && h >= AdSize.BANNER.getHeight())
		{
			return SIZE_CODE_BANNER_ALT;
		}
		if (w >= AdSize.MEDIUM_RECTANGLE.getWidth()
				&& h >= AdSize.MEDIUM_RECTANGLE.getHeight())
		{
			return SIZE_CODE_MEDIUM_RECTANGLE_ALT;
		}
		return SIZE_CODE_BANNER;
	}

	private WDCallback	pCodeErrorCallback	= null;
	
	/**
	 * The callback is looked up by name only on the first call, but each call adds it to the
	 * callback manager again.
	 */
	protected void setCallbackPCodeErrChargementPub(String libCallBack)
	{
		if (pCodeErrorCallback==null)
		{
			pCodeErrorCallback	= WDCallback.getCallbackByName(libCallBack, -1);
		}
		WDAppelContexte.getContexte().getGestionnaireCallbacks().ajouter(pCodeErrorCallback);
	}
	
	@Override
	public void terminerInitialisation()
	{
		// Registers the banner for activity lifecycle calls; without a parent window it never
		// receives pause, resume or destroy.
		WDFenetre fenMere = (WDFenetre) getFenetreMere();
		if (fenMere != null)
		{
			fenMere.ajouterEcouteurActivite(adView);
		}
	}

	@Override
	public WDBooleen getPubliciteChargee()
	{
		// False until BannerAdListener.onAdLoaded has run.
		return new WDBooleen(adView.isAdLoaded());
	}

	@Override
	public WDBooleen getModeTest()
	{
		return new WDBooleen(adView.isTestDevice());
	}

	@Override
	public View getCompConteneur()
	{
		return adView;
	}
	
	/**
	 * Same in-place scheme as AdBannerView with other constants: each char is XORed with one of
	 * five values chosen by i % 5, so index 6 uses 40.
	 */
	private static String decodeString(char[] data)
	{
		int s = data.length;
		for (int i = 0; s > i; i++)
		{
			int k;
			switch (i % 5) {
				case 0:
					k	= 124;
					break;
				case 1:
					k	= 40;
					break;
				case 2:
					k	= 111;
					break;
				case 3:
					k	= 77;
					break;
				default:
					k	= 45;
					break;
			}
			data[i]	= (char) (data[i] ^ k);
		}
		return new String(data).intern();
	}

	/**
	 * Only a one-char input is changed, XORed with 45, which decodeString then XORs again with 124
	 * at index 0.
	 */
	private static char[] prepareKey(String keyStr)
	{
		char[] key	= keyStr.toCharArray();
		if (key.length == 1)
		{
			key[0]	= (char) (key[0] ^ 45);
		}
		return key;
	}	
	
}
