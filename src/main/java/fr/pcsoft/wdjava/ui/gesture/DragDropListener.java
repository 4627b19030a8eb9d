/*
 * Receives the start of a drag at a position and its drop onto a target position.
 */
package fr.pcsoft.wdjava.ui.gesture;

public interface DragDropListener {
  public boolean onDrag(int position);

  public boolean onDrop(int position, int target);
}
