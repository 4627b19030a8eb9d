package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * A pull-to-refresh view whose touches, while it refreshes, may go on to its content (locked: its header stays shown
 * without swallowing the content's touches).
 */
public interface PullLockable
{
	void setPullLocked(boolean lock);
}
