/*
 * Callbacks around a row swipe; SwipeDispatchTask reads onSwipe's boolean to accept or refuse it.
 */
package fr.pcsoft.wdjava.ui.gesture;

public interface SwipeListener {
  public boolean onPrepareSwipe(int position);

  public void onSwipeStart(int position, int direction);

  public boolean onSwipe(int position, int direction);

  public void onSwipeEnd(int position);

  public void onPostSwipe(int position, int direction);
}
