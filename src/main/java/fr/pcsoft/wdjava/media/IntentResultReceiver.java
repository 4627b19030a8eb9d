package fr.pcsoft.wdjava.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the result of the scanner application (the intent it answers with) and hands it to the waiting task.
 */
class IntentResultReceiver extends BroadcastReceiver
{
	private final ActivityIntentTask task;

	IntentResultReceiver(ActivityIntentTask task)
	{
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.unregisterReceiver(this);
		ActivityIntentTask.deliverResult(task, intent);
	}
}
