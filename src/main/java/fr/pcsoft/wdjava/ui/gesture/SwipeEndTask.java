package fr.pcsoft.wdjava.ui.gesture;

class SwipeEndTask implements Runnable
	{
	final SwipeTouchListener listener;
	final int position;

	SwipeEndTask(SwipeTouchListener listener, int position)
		{
		this.listener = listener;
		this.position = position;
		}

	@Override
	public void run()
		{
		// On exécute l'action si l'élément existe encore
		if(listener.getChildView(position)!=null)
			{
			if(listener.swipeListener!=null)
				{
				listener.swipeListener.onPostSwipe(position,listener.swipeDirection);
				}

			// On ferme la ligne en forçant l'animation.
			listener.finishSwipe(position,true);
			}
		}
	}
