package fr.pcsoft.wdjava.pdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.thread.ThreadUtils;

/**
 * Handles render requests on its looper and posts the results to the main thread.
 */
final class RenderHandler extends Handler
{
	private static final String tag = decodeString(toKeyChars(""));

	public final static int MSG_RENDER    = 1;

	final PageLayout	layout;
	private boolean     active = false;

	public RenderHandler(PageLayout layout, Looper looper)
	{
		super(looper);
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg)
	{
		DebugLog.assertEquals(msg.what, MSG_RENDER, tag);
		if (!isActive())
			return;

		if(msg.what == MSG_RENDER)
		{
			RenderTask task = (RenderTask)msg.obj;

			try
			{
				task.renderSlice();
				if(task.slice.hasBitmap() && isActive())
				{
					if(layout.listener != null)
					{
						// The slice is now ready to be drawn, pass the reference to the main thread
						ThreadUtils.getMainHandler().post(new SliceReadyTask(this, task.slice));
					}
				}
				else if(task.slice.hasBitmap())
					task.slice.recycleBitmap();
			}
			catch (final RenderException e)
			{
				if(layout.listener != null)
				{
					// An error occurred during the rendering, pass the reference to the main thread
					ThreadUtils.getMainHandler().post(new RenderErrorTask(this, e));
				}
			}
		}
	}

	public final void pause()
	{
		active = false;
	}

	public final void resume()
	{
		active = true;
	}

	public final boolean isActive()
	{
		return active;
	}

	private static String decodeString(char[] str)
	{
		final int ln = str.length;
		for(int i = 0; ln > i; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 42; break;
				case 1: key = 83; break;
				case 2: key = 24; break;
				case 3: key = 34; break;
				default: key = 120; break;
			}
			str[i] = (char)(str[i] ^ key);
		}
		return new String(str).intern();
	}

	private static char[] toKeyChars(String str)
	{
		final char[] b = str.toCharArray();
		if(b.length == 1)
			b[0] ^= 120;
		return b;
	}
}
