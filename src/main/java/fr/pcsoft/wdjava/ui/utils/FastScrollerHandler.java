package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

/**
 * Fades a FastScroller in (while it is showing) and out (once it has been idle), a step each frame, redrawing its
 * list.
 */
class FastScrollerHandler extends Handler
{
	private static final float PAS = 0.2f;
	private static final int DELAI_PAS_MS = 16;

	private final FastScroller scroller;

	FastScrollerHandler(FastScroller scroller)
	{
		super(Looper.getMainLooper());
		this.scroller = scroller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		byte etat = FastScroller.stateOf(scroller);
		float alpha = FastScroller.alphaOf(scroller);
		if (etat == 1)
		{
			alpha = FastScroller.storeAlpha(scroller, Math.min(1f, alpha + PAS));
			if (alpha >= 1f)
			{
				// shown: fades out after a while unless the user drags it
				FastScroller.changeState(scroller, (byte) 3);
			}
			else
			{
				sendEmptyMessageDelayed(msg.what, DELAI_PAS_MS);
			}
		}
		else if (etat == 3)
		{
			alpha = FastScroller.storeAlpha(scroller, Math.max(0f, alpha - PAS));
			if (alpha <= 0f)
			{
				FastScroller.changeState(scroller, (byte) 0);
			}
			else
			{
				sendEmptyMessageDelayed(msg.what, DELAI_PAS_MS);
			}
		}
		ListView liste = FastScroller.listViewOf(scroller);
		if (liste != null)
		{
			liste.invalidate();
		}
	}
}
