/*
 * Fixed-size thread pool, created lazily as one shared instance, that runs parallel tasks and lets
 * callers wait on them or chain continuations. Tasks are wrapped by newTaskFor into
 * ParallelFutureTask objects. beforeExecute binds each task to its thread, and afterExecute calls
 * notifyListeners, which fires and drops the listeners registered for that task and detaches the
 * thread. waitForAll and submitWithContinuation register listeners under the same lock that
 * notification takes, so registration and notification cannot interleave.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.MultiValueMap;
import fr.pcsoft.wdjava.thread.ThreadTarget;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {
	private static final int DEFAULT_POOL_SIZE=16;
	private static final String[] messages;

	static {
		final String[] s = new String[4];
		int i = 0;
		char[] c;
		c = prepareChars("");
		s[i++] = decodeString(c);
		c = prepareChars("");
		s[i++] = decodeString(c);
		c = prepareChars("");
		s[i++] = decodeString(c);
		c = prepareChars("");
		s[i++] = decodeString(c);
		messages = s;
	}

	/**
	 * Maps each unfinished task to the listeners waiting on it. Every access synchronizes on this
	 * map.
	 */
	private MultiValueMap<WDTacheParallele,TaskCompletionListener> listenersByTask=new MultiValueMap<>();
	private static TaskExecutor instance=null;
    /**
     * Raises an error for a task with no callback or with a status above 1.
     */
    public final WDTacheParallele submitTask(final WDTacheParallele task) {
        if(task.getCallback()==null) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(messages[2],new String[0]));
        }
    	if(task.getStatus()>1) {
    		WDErreurManager.raiseError(MessageFormatter.getMessage(messages[3],new String[0]));
    	}
    	// When flag bit 1 is set, raises error 2940 in task-context mode unless cancellation was
    	// requested, then runs the future through ThreadUtils.executeFuture instead of the pool.
    	if((task.getFlags()&1)>0) {
    		if(ThreadUtils.isTaskContextEnabled() && !task.isCancelRequested()) {
    			WDErreurManager.raiseErrorCode(2940,new String[]{MessageFormatter.getMessage(messages[0],new String[0])});
    		}
    		ThreadUtils.executeFuture(newTaskFor(task));
    	} else {
    		// submit goes through the overridden newTaskFor, so the pool runs a ParallelFutureTask
    		// and both hooks see the task.
    		submit(task);
    	}
    	return task;
	}

	public final boolean waitForAll(WDTacheParallele[] taskCollection, int timeout) throws WDException2
    {
		CountDownLatch latch;
		synchronized (listenersByTask) {
			// The latch starts at the number of tasks. Finished tasks count it down at once, and
			// unfinished ones share one listener. Example: with 3 tasks, 1 already finished, the
			// latch stays at 2 until both others notify.
			latch=new CountDownLatch(taskCollection.length);
			CountDownTaskListener taskListener=new CountDownTaskListener(this,latch);
			for(WDTacheParallele task:taskCollection) {
				if(!task.isFinished()) {
					if((task.getFlags()&1)>0 && ThreadUtils.isTaskContextEnabled()) {
						WDErreurManager.raiseErrorCode(2940,new String[]{MessageFormatter.getMessage(messages[0],new String[0])});
					}
					listenersByTask.add2(task,taskListener);
				} else {
					latch.countDown();
				}
			}
		}

		Thread currentThread=Thread.currentThread();
		// With the default 16 threads, inline execution applies once getActiveCount reaches 12
		// (16*0.7 = 11.2). Pools of 5 threads or fewer always qualify.
		int poolSize=getCorePoolSize();

		// From a task thread, run the pending tasks inline when the pool is small or busy
		if(currentThread instanceof ThreadTarget && ((ThreadTarget)currentThread).getTarget()!=null  && (poolSize<=5 || getActiveCount()>=poolSize*0.7) )
        {
			for(WDTacheParallele task:taskCollection) {

				TaskState taskState=task.getTaskState();
				// Only tasks without flag bit 1 and with status 0 or 2 run inline. Any queued
				// future is cancelled and removed from the pool queue first, so the pool does not
				// also run the task.
				if(taskState!=null && ((task.getFlags()&1)==0)) {
					synchronized (taskState) {
						int status=task.getStatus();
						if(status<=2 && status!=1 ) {
							if(taskState.future!=null) {
								taskState.future.cancel(true);
								remove(taskState.future);
								taskState.future=null;
							}
							((ParallelTaskThread)currentThread).runTask(task);
						}
					}
				}
			}
		}

		try {
			boolean completed;
			// A positive timeout waits at most that many milliseconds; zero or a negative value
			// waits without limit. The method returns false on timeout or interruption, and throws
			// error 2939 when any task ended stopped.
			if(timeout>0) {
				completed=latch.await(timeout,TimeUnit.MILLISECONDS);
			} else {
				latch.await();
				completed=true;
			}
			if(completed) {
				for(WDTacheParallele task:taskCollection) {
					if(task.isStopped()) {
						throw new WDException2(MessageFormatter.getMessage(messages[1],new String[0]),2939);
					}
				}
				return true;
			}
		} catch (InterruptedException e) {
		}
		return false;
	}

	public final WDTacheParallele submitWithContinuation(WDTacheParallele[] antecedentTasks,WDTacheParallele continuationTask,boolean bAfterOne) {
		synchronized (listenersByTask) {
			List lstAntecedentTasks=Arrays.asList(antecedentTasks);
			ContinuationTaskListener taskListener=new ContinuationTaskListener(this,continuationTask,bAfterOne,lstAntecedentTasks);

			// The continuation is marked with requestCancel before any listener can submit it.
			continuationTask.requestCancel();

			int i=0;
			for(WDTacheParallele task:(List<WDTacheParallele>)lstAntecedentTasks) {
				if(task.getCallback()==null) {
					WDErreurManager.raiseError(MessageFormatter.getMessage(messages[2],new String[0]));
				}
				// The loop stops at the first stopped antecedent. Already finished antecedents are
				// reported to the listener directly, and the rest get it registered.
				if(task.isStopped()) {
					break;
				}
				if(task.isFinished()) {
					taskListener.onTaskDone(task);
				} else {
					listenersByTask.add2(task,taskListener);
				}
			}

			if(i==lstAntecedentTasks.size()) {
				return submitTask(continuationTask);
			}
			return continuationTask;
		}
	}

	public static final TaskExecutor getInstance() {
		if(instance==null) {
			instance=new TaskExecutor();
		}
		return instance;
	}

	/**
	 * Core and maximum sizes both start at 16, with an unbounded queue and zero keep-alive. A
	 * shutdown hook is registered with the application runtime.
	 */
	private TaskExecutor() {
		super(	DEFAULT_POOL_SIZE,
				DEFAULT_POOL_SIZE,
				0L,
				TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new ParallelThreadFactory());
		ApplicationRuntime2.getInstance().addShutdownHook(new ShutdownHook(this));
	}

	public final WDTacheParallele submitDescribedWithContinuation(WDTacheParallele[] previousTasks,
			WDDescriptionTacheParallele taskDescription, boolean bRunAtLastBound) {
		return submitWithContinuation(previousTasks, new WDTacheParallele(taskDescription), bRunAtLastBound);
	}

	public final WDTacheParallele submitCallWithContinuation(WDTacheParallele[] previousTasks, WDCallback2 task,
			WDObjet[] argsMap, int flags, boolean bRunAtLastBound) {
		return submitWithContinuation(previousTasks, new WDTacheParallele(task, argsMap, flags), bRunAtLastBound);
	}

	@Override
	protected void afterExecute(Runnable runnable, Throwable throwable) {
		super.afterExecute(runnable,throwable);
		if(runnable instanceof ParallelFutureTask) {
			notifyListeners(((ParallelFutureTask)runnable).getTask());
		}
	}

	/**
	 * Each registered listener sees the task once. The key is then removed, so a later
	 * notification for the same task finds no listeners. The thread is detached even when no
	 * listener was registered.
	 */
	void notifyListeners(WDTacheParallele taskParallele) {
		synchronized(listenersByTask) {
			List<TaskCompletionListener> listeners=listenersByTask.get(taskParallele);
			if(listeners!=null) {
				for(TaskCompletionListener listener:listeners) {
					listener.onTaskDone(taskParallele);
				}
				listenersByTask.removeKey(taskParallele);
			}
			taskParallele.detachThread();
		}
	}

	@Override
	protected RunnableFuture newTaskFor(Callable callable) {
		if(callable instanceof WDTacheParallele) {
			return new ParallelFutureTask(Objects.requireNonNull((WDTacheParallele)callable));
		}
		return super.newTaskFor(callable);
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		super.beforeExecute(thread,runnable);
		if(runnable instanceof ParallelFutureTask) {
			((ParallelFutureTask)runnable).getTask().attachThread(thread);
		}
	}

	/**
	 * Values below 1 become 1. When growing, the maximum is raised first so the core size never
	 * exceeds it. When shrinking, the maximum is lowered after the core. Example: going from 16 to
	 * 4 keeps the maximum at 16, sets the core to 4, then drops the maximum to 4. Returns the
	 * previous maximum.
	 */
	public final int setPoolSize(int poolSize) {
		if(poolSize<1) {
			poolSize=1;
		}
		int oldSize=getMaximumPoolSize();
		setMaximumPoolSize(Math.max(getCorePoolSize(),poolSize));
		setCorePoolSize(poolSize);
		if(getMaximumPoolSize()>poolSize) {
			setMaximumPoolSize(poolSize);
		}
		return oldSize;
	}

	public final WDTacheParallele submitDescription(final WDDescriptionTacheParallele task) {
		return submitTask(new WDTacheParallele(task));
	}

	public final WDTacheParallele submitCall(final WDCallback2 task,final WDObjet[] argsMap,final int flags) {
		return submitTask(new WDTacheParallele(task,argsMap,flags));
	}

	// XOR-decodes an obfuscated string
	private static String decodeString(char[] c){
		for(int i=0,l=c.length;l>i;i++) {
			c[i]^= switch(i%5) {
				case 0->'-';
				case 1->'\t';
				case 2->(char)15;
				case 3->'_';
				default->'@';
			};
		}
		return new String(c).intern();
	}

	private static char[] prepareChars(String s) {
		char[] c=s.toCharArray();
		if(c.length==1) {
			c[0]^=0x40;
		}
		return c;
	}
}
