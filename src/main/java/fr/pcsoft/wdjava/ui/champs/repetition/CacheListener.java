package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

/**
 * Drops the rows' pictures when they no longer show what the application shows (its language changed) or when
 * the application is released.
 */
class CacheListener extends ApplicationComponent
{
	final CachedRepetitionRenderer renderer;

	CacheListener(CachedRepetitionRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public void onLanguageChanged(int langue)
	{
		if (renderer.cache != null)
		{
			renderer.cache.clear();
		}
	}

	@Override
	public void release()
	{
		if (renderer.cache != null)
		{
			renderer.cache.flush();
		}
	}
}
