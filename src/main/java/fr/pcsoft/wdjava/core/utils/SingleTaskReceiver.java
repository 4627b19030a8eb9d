/*
 * Runs one background job task when a broadcast arrives, then unregisters itself from the
 * receiving context in a finally block. It unregisters even if the task throws, so one
 * registration runs the task only once.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SingleTaskReceiver extends BroadcastReceiver {
	final WDBackgroudTaskScheduler.BackgroundTaskService service;
	final BackgroudJobTask task;

	SingleTaskReceiver(WDBackgroudTaskScheduler.BackgroundTaskService p_service, BackgroudJobTask p_task) {
		super();
		service = p_service;
		task = p_task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			task.execute();
		}
		finally{
			context.unregisterReceiver(this);
		}
	}
}
