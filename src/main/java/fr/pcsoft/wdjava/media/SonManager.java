package fr.pcsoft.wdjava.media;

/**
 * Plays the sounds of Son(): one sound at a time, synchronous (the call returns at its end), asynchronous or in a loop.
 */
public class SonManager
{
	private static SonManager instance = null;

	private PlayerController courant = null;

	public static synchronized SonManager getInstance()
	{
		if (instance == null)
		{
			instance = new SonManager();
		}
		return instance;
	}

	/**
	 * Stops the sound being played, then plays a sound (none for an empty name).
	 * @param synchrone the call returns at the end of the sound
	 * @param boucle the sound starts again at its end until the next call
	 */
	public synchronized void jouer(String nom, boolean synchrone, boolean boucle) throws MediaException
	{
		arreter();
		if (nom == null || nom.length() == 0)
		{
			return;
		}
		PlayerController lecteur = new PlayerController(nom);
		courant = lecteur;
		if (synchrone)
		{
			try
			{
				new MediaPlaybackTask(lecteur).executeSimple();
			}
			catch (Exception e)
			{
				throw new MediaException(e.getMessage());
			}
			finally
			{
				arreter();
			}
			return;
		}
		lecteur.player.setLooping(boucle);
		lecteur.player.start();
	}

	public synchronized boolean isPlaying()
	{
		return courant != null && courant.player.isPlaying();
	}

	private void arreter()
	{
		if (courant != null)
		{
			courant.release();
			courant = null;
		}
	}
}
