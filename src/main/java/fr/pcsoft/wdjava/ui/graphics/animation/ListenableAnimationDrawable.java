package fr.pcsoft.wdjava.ui.graphics.animation;

import android.graphics.drawable.AnimationDrawable;

/**
 * An animated drawable (an animated button icon) that tells a listener when a run starts and when a one-shot
 * run reaches its last frame, and remembers whether the code started it.
 */
public class ListenableAnimationDrawable extends AnimationDrawable
{
	private DrawableAnimationListener listener = null;
	private boolean demarreeManuellement = false;
	private boolean finie = false;

	public void setAnimationListener(DrawableAnimationListener listener)
	{
		this.listener = listener;
	}

	public DrawableAnimationListener getAnimationListener()
	{
		return listener;
	}

	public void setStartedManually(boolean manuellement)
	{
		demarreeManuellement = manuellement;
	}

	public boolean isStartedManually()
	{
		return demarreeManuellement;
	}

	/**
	 * @return true once a one-shot run has shown its last frame
	 */
	public boolean isFinished()
	{
		return finie;
	}

	@Override
	public void start()
	{
		finie = false;
		super.start();
		if (listener != null)
		{
			listener.onAnimationStart(this);
		}
	}

	@Override
	public boolean selectDrawable(int index)
	{
		boolean change = super.selectDrawable(index);
		if (isOneShot() && index == getNumberOfFrames() - 1 && !finie)
		{
			finie = true;
			if (listener != null)
			{
				listener.onAnimationEnd(this);
			}
		}
		return change;
	}
}
