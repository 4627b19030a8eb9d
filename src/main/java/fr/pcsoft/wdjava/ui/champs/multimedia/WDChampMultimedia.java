package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;

/**
 * The multimedia control: it shows the video of its value (a file or an address), played at once when it loads in
 * auto play; a tap on it runs its click event (1128).
 */
public class WDChampMultimedia extends ChampEtatAbstrait
{
	VideoHolder videoHolder;
	private String source = "";
	private boolean lectureAuto = false;

	public WDChampMultimedia()
	{
		videoHolder = new VideoHolder(ActivityProvider.getCurrentActivity());
		videoHolder.setOnClickListener(new VideoClickListener(this));
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getString());
	}

	@Override
	public void setValeur(String valeur)
	{
		source = valeur != null ? valeur : "";
		if (source.length() == 0)
		{
			videoHolder.getVideoView().stopPlayback();
			return;
		}
		Uri uri = source.indexOf("://") > 0 ? Uri.parse(source) : Uri.fromFile(RuptureLiaison.resolve(source));
		try
		{
			new VideoSetupTask(this, lectureAuto, uri).execute(0, "", 0);
		}
		catch (Exception e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(source);
	}

	/** The video is ready: it starts when asked. */
	void prepareVideo(MediaPlayer lecteur, boolean lectureAuto)
	{
		if (lectureAuto)
		{
			lecteur.start();
		}
	}

	@Override
	public View getCompPrincipal()
	{
		return videoHolder;
	}

	@Override
	public void release()
	{
		if (videoHolder != null)
		{
			videoHolder.getVideoView().stopPlayback();
		}
		super.release();
		videoHolder = null;
	}
}
