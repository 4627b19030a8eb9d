/*
 * Receives Google Mobile Ads events for one AdBannerView and turns them into processes of its
 * WDChampPub. A successful load marks the view loaded, removes the spinner and runs process 1133.
 * A failure removes the spinner, maps the SDK code to 1 to 4 and runs process 1134 with it.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class BannerAdListener extends AdListener
{
	final AdBannerView	adBannerView;
	final WDChampPub	champPub;

	BannerAdListener(AdBannerView _adView, WDChampPub _pub)
	{
		super();
		adBannerView	= _adView;
		champPub		= _pub;
	}

	@Override
	public void onAdLoaded()
	{
		adBannerView.adLoaded	= true;

		adBannerView.hideProgressBar();

		// WDChampPub.executerTraitement routes 1133 to chargementPublicite.
		adBannerView.champPub.appelPCode(1133);
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		adBannerView.hideProgressBar();
		// SDK codes not listed keep 1, the same as an internal error; NO_FILL, for example, gives
		// 4.
		int codeErreur = 1;
		switch (errorCode)
		{
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				codeErreur = 1;
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				codeErreur = 2;
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				codeErreur = 3;
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				codeErreur = 4;
				break;
		}
		adBannerView.champPub.appelPCode(1134,
				new WDEntier4(codeErreur));
	}

	@Override
	public void onAdLeftApplication()
	{
		// On tapotte sur la publi
		if (adBannerView.champPub._getEtat()==0)
		{
			// Runs process 18 only when the field state is 0.
			adBannerView.champPub.appelPCode(18);
		}
	}

}
