package fr.pcsoft.wdjava.thread;

/**
 * A named semaphore: a number of free places that threads take (acquire) and give back (release).
 * A maximum of 0 means no maximum.
 */
public class Semaphore
{
	private int count;
	private final int maximumCount;
	private boolean released = false;

	public Semaphore(int initialCount, int maximumCount)
	{
		this.count = initialCount;
		this.maximumCount = maximumCount;
	}

	/**
	 * Takes a place, waiting for one at most the time given (ms; negative: no limit, 0: no wait).
	 * @return true when a place was taken; false on time out or once the semaphore is destroyed.
	 */
	public synchronized boolean acquire(int timeOut) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeOut;
		while (count <= 0 && !released)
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
		if (released)
			return false;
		count--;
		return true;
	}

	/**
	 * Gives back n places and wakes the waiting threads.
	 * @return the number of free places before the call.
	 * @throws IllegalArgumentException when the places would go beyond the maximum.
	 */
	public synchronized int release(int n) throws IllegalArgumentException
	{
		if (n < 0 || (maximumCount > 0 && count + n > maximumCount))
			throw new IllegalArgumentException("semaphore: " + (count + n) + " places, maximum " + maximumCount);
		int previous = count;
		count += n;
		notifyAll();
		return previous;
	}

	/** Destroys the semaphore: the waiting threads leave without a place. */
	public synchronized void release()
	{
		released = true;
		notifyAll();
	}
}
