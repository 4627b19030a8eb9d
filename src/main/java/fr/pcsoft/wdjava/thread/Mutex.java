package fr.pcsoft.wdjava.thread;

/**
 * The lock of a named critical section: held by one thread at a time, which may take it again
 * (each take is given back by a release).
 */
public class Mutex
{
	private Thread owner = null;
	private int holdCount = 0;

	/**
	 * Takes the lock, waiting for it at most the time given (ms; negative: no limit, 0: no wait).
	 * @return true when the lock is held.
	 */
	public synchronized boolean acquire(int timeOut) throws InterruptedException
	{
		Thread current = Thread.currentThread();
		long end = System.currentTimeMillis() + timeOut;
		while (owner != null && owner != current)
		{
			if (timeOut < 0)
			{
				wait();
			}
			else
			{
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return false;
				wait(left);
			}
		}
		owner = current;
		holdCount++;
		return true;
	}

	/**
	 * Gives back n takes of the lock; the lock is free once all are given back.
	 * @return the takes still held by the thread.
	 * @throws IllegalStateException when the current thread does not hold the lock.
	 */
	public synchronized int release(int n) throws IllegalStateException
	{
		if (owner != Thread.currentThread())
			throw new IllegalStateException("critical section not held by " + Thread.currentThread().getName());
		holdCount = Math.max(0, holdCount - n);
		if (holdCount == 0)
		{
			owner = null;
			notifyAll();
		}
		return holdCount;
	}
}
