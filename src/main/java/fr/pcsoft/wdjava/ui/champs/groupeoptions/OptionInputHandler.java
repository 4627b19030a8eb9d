/*
 * Declares the hooks an option view exposes: default drawing, default touch dispatch, key-event
 * handling and switching its active state.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface OptionInputHandler {

  void onDrawDefault(Canvas canvas);

  boolean dispatchTouchEventDefault(MotionEvent event);

  boolean onKeyEvent(KeyEvent event);

  void setActif(boolean actif);
}
