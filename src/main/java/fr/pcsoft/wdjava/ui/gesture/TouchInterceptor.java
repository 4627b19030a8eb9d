package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>Classe pour gérer l'interception d'appui tactile.</p>    
 */
public interface TouchInterceptor {
	public boolean dispatchTouchEvent(View imageView, MotionEvent event);
	public void reset();
}
