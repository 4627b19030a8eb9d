package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;

/**
 * <p>Classe de gestion utilitaire pour les coordonnées tactiles.</p>     
 */
public class MotionEventUtils {
	public static final float getPointerY(MotionEvent event, int pointerIndex) {
		float posy = -1;
		if (event != null && pointerIndex >= 0 && pointerIndex < event.getPointerCount()) {
			posy = event.getY(pointerIndex);
			if (!(posy >= 0)) {
				posy = 0;
			}
		}
		return posy;
	}

	public static final float getPointerX(MotionEvent event, int pointerIndex) {
		float posx = -1;
		if (event != null && pointerIndex >= 0 && pointerIndex < event.getPointerCount()) {
			posx = event.getX(pointerIndex);
			if (!(posx >= 0)) {
				posx = 0;
			}
		}
		return posx;
	}

	public static final int getActivePointerCount(MotionEvent event) {
		int count = event.getPointerCount();
		int upDown = event.getActionMasked();
		if (upDown == MotionEvent.ACTION_UP || upDown == MotionEvent.ACTION_POINTER_UP) {
			// Le pointeur relâché est encore compté dans l'événement
			count--;
		}
		return count;
	}

	public static final int getActionPointer(MotionEvent event) {
		int action = -1;
		if (event != null) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_POINTER_DOWN:
					// Dans le cas d'un doigt retiré ou ajouté
					// On le retourne comme étant le pointeur associé (donc l'index est 0 based d'où le +1)
					action = event.getActionIndex() + 1;
					break;
				default:
					action = 1;
					break;
			}
		}
		return action;
	}

	public static final int getToolTypeCode(MotionEvent event, int pointerIndex) {
		int toolType = -1;
		if (event != null && pointerIndex >= 0 && pointerIndex < event.getPointerCount()) {
			switch (event.getToolType(pointerIndex)) {
				case MotionEvent.TOOL_TYPE_FINGER:
					toolType = 1;
					break;
				case MotionEvent.TOOL_TYPE_STYLUS:
				case MotionEvent.TOOL_TYPE_ERASER:
					toolType = 3;
					break;
				case MotionEvent.TOOL_TYPE_MOUSE:
					toolType = 2;
					break;
			}
		}
		return toolType;
	}
}
