package fr.pcsoft.wdjava.ui.animation;

/**
 * An animation of one row of a list (a swipe): the row's position, and whether it was stopped before its end.
 */
public interface RowAnimator
{
	int getPosition();

	boolean isCancelled();
}
