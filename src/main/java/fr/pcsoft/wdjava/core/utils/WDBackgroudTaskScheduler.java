package fr.pcsoft.wdjava.core.utils;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PersistableBundle;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

public class WDBackgroudTaskScheduler {

	private static final String NAME_KEY;
	private static final String ARGS_KEY;
	private static final String FLAG_KEY;
	private static final String ALT_KEY;
	private static final String TIME_KEY;

	private static final String[] lookupNames;

	static {
		NAME_KEY = decode(encodeToChars(""));
		ARGS_KEY = decode(encodeToChars(""));
		FLAG_KEY = decode(encodeToChars(""));
		ALT_KEY = decode(encodeToChars(""));
		TIME_KEY = decode(encodeToChars(""));
		lookupNames = (new String[] { decode(encodeToChars("")), decode(encodeToChars("")) });
	}

	/**
	 * @param pFrequency Fréquence en minutes
	 */
	public static final int scheduleTask(final WDCallback2 pCallback, final int pFrequency, final boolean pEvenWhenClosed) {
		return scheduleCallback(WDCallback.getCallbackWithFlags(pCallback, 0, 3), pFrequency, pEvenWhenClosed);
	}

	public static final int scheduleCallback(final WDCallback pCallback, final int pFrequency, final boolean pEvenWhenClosed) {
		final int lCallbackId = pCallback.getName().hashCode();
		final long lFrequency = pFrequency * 60 * 1000l;
		final JobScheduler lJobScheduler = getJobScheduler();
		for (final JobInfo lScheduledJob : lJobScheduler.getAllPendingJobs()) {
			if (lScheduledJob.getId() == lCallbackId) {
				if (lScheduledJob.getIntervalMillis() == lFrequency) {
					return lCallbackId;
				}
			}
		}
		final JobInfo.Builder lBuilder = new JobInfo.Builder(lCallbackId, new ComponentName(ApplicationRuntime2.getInstance().getContext(), BackgroundTaskService.class));
		final PersistableBundle lExtras = new PersistableBundle();
		lExtras.putString(NAME_KEY, pCallback.getName());
		lExtras.putString(ARGS_KEY, pCallback.getMethodName());
		lExtras.putInt(FLAG_KEY, pEvenWhenClosed ? 1 : 0);
		lExtras.putLong(TIME_KEY, System.currentTimeMillis());
		lBuilder.setExtras(lExtras);
		lBuilder.setPersisted(true);
		lBuilder.setPeriodic(Math.max(getMinPeriod(), lFrequency));
		if (lJobScheduler.schedule(lBuilder.build()) == JobScheduler.RESULT_SUCCESS) {
			return lCallbackId;
		}				
		return 0;
	}

	public static final boolean cancelTask(final WDCallback2 pCallback) {
		final WDCallback lCallback = WDCallback.getCallbackWithFlags(pCallback, 0, 1);
		final JobScheduler lJobScheduler = getJobScheduler();
		final int lCallbackId = lCallback.getName().hashCode();
		for (final JobInfo lScheduledJob : lJobScheduler.getAllPendingJobs()) {
			if (lScheduledJob.getId() == lCallbackId) {
				lJobScheduler.cancel(lCallbackId);
				return true;
			}
		}
		return false;
	}

	public static final String listPendingJobs() {
		final StringBuilder lBuilder = new StringBuilder();
		for (final JobInfo lScheduledJob : getJobScheduler().getAllPendingJobs()) {
			if (lBuilder.length() > 0) {
				lBuilder.append(lookupNames[0]);
			}
			lBuilder.append(lScheduledJob.getId());
			lBuilder.append("\t");
			lBuilder.append(lScheduledJob.getExtras().getString(ARGS_KEY));
			lBuilder.append("\t");
			lBuilder.append(lScheduledJob.getIntervalMillis() / (60 * 1000l));
			lBuilder.append("\t");
			lBuilder.append(lScheduledJob.getExtras().getInt(FLAG_KEY) > 0);
		}
		return lBuilder.toString();
	}

	static final JobScheduler getJobScheduler() {
		return ((JobScheduler) ApplicationRuntime2.getInstance().getSystemService(lookupNames[1]));
	}

	static final long getMinPeriod() {
		return DeviceInfo.isVersionAtLeast(AndroidVersion.NOUGAT) ? JobInfo.getMinPeriodMillis() : 15 * 60 * 1000l;
	}

	private static String decode(char[] values) {
		for (int i = 0, length = values.length; length > i; i++) {
			char value = values[i];
			values[i] = (char) (value ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? (int) 't' : (int) '2') : (int) '_') : (int) '\u0012') : (int) '\u001d'));
		}
		return new String(values).intern();
	}
	private static char[] encodeToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (int) 't';
		}
		return chars;
	}

	public static final class BackgroundTaskService extends JobService {

		private static final String RECEIVER_ACTION = decode(encodeToChars(""));
		private static String decode(char[] values) {
			for (int i = 0, length = values.length; length > i; i++) {
				char value = values[i];
				values[i] = (char) (value ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? (int) 's' : (int) ')') : (int) '\u000b') : (int) '&') : (int) '\u0017'));
			}
			return new String(values).intern();
		}
		private static char[] encodeToChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= (int) 's';
			}
			return chars;
		}

		@Override
		public boolean onStartJob(final JobParameters pJobInfo) {
			final ApplicationRuntime2 lApp = ApplicationRuntime2.getInstance();
			final BackgroudJobTask lTask = new BackgroudJobTask(this, pJobInfo);
			if (!lApp.isStartedOrLater()) {
				final Context lContext = ApplicationRuntime2.getInstance().getContext();
				final SingleTaskReceiver lReceiver = new SingleTaskReceiver(this, lTask);
				final boolean lStandalone = lApp.isStandalone();
				final Intent lIntent = new Intent(RECEIVER_ACTION);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				{
					lContext.registerReceiver(lReceiver, new IntentFilter(RECEIVER_ACTION), Context.RECEIVER_NOT_EXPORTED);
				}
				else
				{
					lContext.registerReceiver(lReceiver, new IntentFilter(RECEIVER_ACTION));
				}
				lApp.addPendingIntent(PendingIntent.getBroadcast(lContext, 0, lIntent, 0));
				if (!lApp.isLaunched()) {
					lApp.setLoaded();
					if (!lStandalone) {
						final Intent lTmp = lApp.getPackageManager().getLaunchIntentForPackage(lContext.getPackageName());
						lTmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						lContext.startActivity(lTmp);
					}
				}
			} else {
				if (lApp.isRunning()) {
					lTask.execute(new Void[0]);
				}
			}
			return true;
		}	

		@Override
		public boolean onStopJob(final JobParameters pJobInfo) {
			// On ne tente pas d'inhiber l'exécution puisque de toute façon, elle sera relancée
			return true;
		}
	}

}
